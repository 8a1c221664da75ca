package beacon.scan

import activity.db.LogEventSink
import activity.db.TransitionActivityTable
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ixtaren.internal.data.db.tables.FsqTable
import com.ixtaren.internal.data.db.tables.BeaconTrailTable
import com.ixtaren.internal.data.db.tables.LocationHistoryTable
import com.ixtaren.internal.data.db.tables.WifiTrailTable
import tables.DeviceStateTable
import tables.FailedVisitsTable
import tables.RecentLocationTable

/**
 * The SDK's database, pilgrimsdk.db. Its version is the newest schema change of its tables; an
 * upgrade drops and recreates each table changed since the stored version.
 */
class Database(context: Context) : SQLiteOpenHelper(context, "pilgrimsdk.db", null, VERSION) {

    private val tables: Map<Class<*>, FsqTable> = listOf(
        LogEventSink(this), TransitionActivityTable(this), LocationHistoryTable(this), WifiTrailTable(this), BeaconTrailTable(this), FailedVisitsTable(this),
        RecentLocationTable(this), DeviceStateTable(this)
    ).associateBy { it.javaClass }

    @Suppress("UNCHECKED_CAST")
    @JvmName("get")
    fun <T : FsqTable> table(type: Class<T>): T = tables[type] as T

    override fun onCreate(db: SQLiteDatabase) {
        tables.values.forEach { db.execSQL(it.getCreateTableSQL()) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        tables.values.filter { it.getLastSchemaChangedVersion() > oldVersion }.forEach {
            db.execSQL("DROP TABLE IF EXISTS " + it.getTableName())
            db.execSQL(it.getCreateTableSQL())
        }
    }

    companion object {
        private const val VERSION = 46
    }
}
