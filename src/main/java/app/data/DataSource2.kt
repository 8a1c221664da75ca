package app.data

import app.codes.Flags
import app.config.ScanRecord2
import app.errors.SentRecord
import app.state.BoundedBuffer

import store.BaseStore

/**
 * Every method takes the continuation last and returns an untyped Object, so callers must cast
 * results themselves.
 */
interface DataSource2 : BaseStore {
    suspend fun createEmptyRecord(): Any?

    suspend fun findRecord(): ScanRecord2?

    suspend fun fetchPage(scanRecord2: ScanRecord2): SentRecord

    suspend fun fetchRecords(id: Long): Any?

    suspend fun listEntries(): List<Any?>

    /**
     * Implementations may return null here, as StubDataSource does.
     */
    suspend fun loadItem(flags: Flags, key: BoundedBuffer): Any?

    suspend fun loadDefault(): Any?

    suspend fun saveItem(flags: Flags, key: BoundedBuffer): Any?
}
