package app.store

import app.codes.Flags
import app.events.ScanEvent
import app.mapper.Entity

public data class BluetoothScanEvent(
  public val rowId: Long,
  override val name: String,
  override val startMillis: Long,
  public val address: String,
  public val kind: String,
  public val detail: String,
  override val endMillis: Long,
  public val active: Boolean,
  override val payload: Flags,
) : Entity(),
    ScanEvent {
  /**
   * Uses Entity's toString instead of the data class's generated one listing every field.
   */
  override fun toString(): String = super<Entity>.toString()
}
