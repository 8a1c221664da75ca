package app.cell

import app.codes.Flags
import app.state.BaseStateHolder
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The records that the sync core holds for the cell source's gate, as fetched through it. */
typealias CachedNeighbors = List<BaseStateHolder>

/** [CachedSource.fetchIfNeeded] on this source: null where a Code0 request is dropped while another runs. */
@Suppress("UNCHECKED_CAST")
suspend fun CachedSource.fetchIfNeeded(time: Long, flags: Flags): CachedNeighbors? =
    suspendCoroutineUninterceptedOrReturn<Any?> { CachedSource.fetchIfNeeded(this, time, flags, it) } as CachedNeighbors?
