package app.store

import app.codes.Flags
import app.events.ScanEvent
import app.mapper.Entity

public data class ScanEventFull(
  public val rowId: Long,
  override val name: String,
  override val startMillis: Long,
  public val address: String,
  public val kind: String,
  public val detail: Long?,
  public val key: Int?,
  public val quality: Int?,
  public val label: String?,
  public val status: String?,
  override val endMillis: Long,
  public val active: Boolean,
  override val payload: Flags,
) : Entity(),
    ScanEvent {
  /**
   * Uses Entity's toString; equals and hashCode still come from all thirteen constructor
   * properties.
   */
  override fun toString(): String = super<Entity>.toString()
}
