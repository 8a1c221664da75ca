package tables

import android.content.Context
import app.location3.DeviceInfoSource
import beacon.scan.Database
import com.ixtaren.internal.api.types.LocationAuthorization
import com.ixtaren.internal.data.db.tables.JsonRowTable
import com.ixtaren.internal.util.DeviceUtils
import com.ixtaren.internal.util.LocationPermission

/** The device's state as the SDK saw it at each change: location permission, battery and whether the SDK runs. */
class DeviceStateTable(db: Database) : JsonRowTable<DeviceStateTable.DeviceState>(db, "device_state", DeviceState::class.java) {

    data class DeviceState(val locationAuthorization: LocationAuthorization, val batteryLevel: Int, val started: Boolean)

    /** Keeps the state now when it differs from the last one kept. */
    fun refresh(context: Context, deviceInfo: DeviceInfoSource) {
        val state = DeviceState(LocationPermission.authorization(context), DeviceUtils.getCurrentBatteryLevel(context), deviceInfo.isRadarEnabled())
        if (read(1, true).firstOrNull() != state) {
            insert(System.currentTimeMillis(), state)
        }
    }
}
