/*
 * Supplies device, app, session and SDK state through DeviceSnapshot, ConfigurationSetupModel and
 * UserAgent, and a Koin module registers one instance for all three. Construction looks up the
 * telephony and connectivity services and the app's PackageInfo and stores them in companion
 * fields that later reads depend on. Fixed values such as make, model and app version are computed
 * once and cached, while session, permission, network and provider state are re-read on each
 * access. The user-agent string joins SDK, OS, device and app values and passes them through
 * filterIllegalChars with an allowed character set. deviceId, orgId and userId come from the
 * stored session and become empty strings when none exists.
 */
package com.selrator.appex.log

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.filterIllegalChars
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import com.selrator.appex.core.api.CoreArityProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * [DeviceSnapshot] provider for the SDK.
 */
internal class ArityDeviceSnapshot(
    private val context: Context,
    private val provider: ArityProvider,
    private val sessionStore: SessionStore
) : DeviceSnapshot,
    ConfigurationSetupModel,
    UserAgent {

    /**
     * Class-level storage, so every instance shares these fields and each new construction
     * overwrites them.
     */
    private companion object {
        private lateinit var telephonyManager: TelephonyManager
        private lateinit var connectivityManager: ConnectivityManager
        internal lateinit var packageInfo: PackageInfo
    }

    init {
        telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // The PackageInfoFlags overload exists from TIRAMISU (API 33); older releases use the
        // int-flag overload, and 0 requests no optional package data in either case.
        packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName,
                0
            )
        }
    }

    /**
     * User Agent String
     */
    private val uaString by lazy {
        ("appex($sdkVersion, $drivingEngineVersion); " +
                "android($osVersion, $osApi, $make, $model, $carrier); " +
                "client($appPackage, $appVersion, $appVersionCode);")
            .filterIllegalChars(
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789(),;:-."
            )
    }

    /// User Agent Conformance
    override val userAgentString: String by lazy { uaString }

    /// device manufacturer
    override val make: String by lazy { BuildConfigWrapper.getPhoneManufacturer }

    /// Device model
    override val model: String by lazy { BuildConfigWrapper.getPhoneModel }

    /// Carrier (should resolve to network operator name)
    override val carrier: String by lazy { telephonyManager.networkOperatorName }

    /// Operating System Version
    override val osVersion: String by lazy { BuildConfigWrapper.getOSVersionString }

    /// Operating System API
    override val osApi: Int by lazy { BuildConfigWrapper.getOSSDKVersion }

    /// Application Package
    override val appPackage: String by lazy { context.applicationContext.packageName }

    /// Application Version
    override val appVersion: String by lazy { packageInfo.versionName ?: "" }

    /// Application Version Code
    override val appVersionCode: Long by lazy {
        // longVersionCode exists from API 28 (P); below that only the int versionCode is
        // available, widened here to Long.
        if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    }

    /// SDK Version
    override val sdkVersion: String = BuildConfigWrapper.getAritySDKVersion

    /// Driving Engine Version
    override val drivingEngineVersion: String = BuildConfigWrapper.getDrivingEngineVersion

    /// Application State
    override val applicationState: DeviceSnapshot.ApplicationState
        get() = ApplicationStateMonitor.currentState()

    /// DeviceId
    override val deviceId: String
        get() = session?.deviceId ?: ""

    /**
     * Unlike deviceId, which comes from the stored session and may be empty, this value is fetched
     * from the session store on every read.
     */
    override val id: String
        get() = sessionStore.fetchUniqueDeviceIdentifier()

    /// Language code for this device.
    override val locale: String
        /**
         * Each read goes to the provider, which can throw if the SDK is not initialized or its
         * initialization failed.
         */
        @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
        get() = provider.getLocale()

    /**
     * Location permission
     */
    override val locationPermission: String
        get() = try {
            // All three checks run before branching, so an exception from any of them yields
            // "unknown".
            val hasCoarse = PermissionWrapper.hasPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val hasFine = PermissionWrapper.hasPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            )
            val hasBackground = PermissionWrapper.hasBackgroundLocation(
                context
            )
            // Example: coarse and fine granted without background access gives "in_use"; with
            // background access it gives "always"; a single grant gives the matching restricted
            // value; neither gives "denied".
            if (hasCoarse && hasFine) {
                if (hasBackground) "always" else "in_use"
            } else if (hasCoarse) {
                "restricted_coarse"
            } else if (hasFine) {
                "restricted_fine"
            } else {
                "denied"
            }
        } catch (e: Exception) {
            "unknown"
        }

    /**
     * Motion and fitness permission
     */
    override val motionAndFitnessPermission: String
        get() = try {
            // Activity recognition is a runtime permission from API 29 (Q); below that it is
            // reported as "granted" without a check.
            if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.Q &&
                !PermissionWrapper.hasPermission(
                    context, Manifest.permission.ACTIVITY_RECOGNITION
                )
            ) {
                "denied"
            } else {
                "granted"
            }
        } catch (e: Exception) {
            "unknown"
        }

    override val networkType: String
        get() {
            // Without ACCESS_NETWORK_STATE the connectivity manager is not queried and "unknown"
            // is returned.
            return if (PermissionWrapper.hasPermission(
                    context, Manifest.permission.ACCESS_NETWORK_STATE
                )
            ) {
                // The type is inferred only from the metered flag, so an unmetered cellular link
                // reports "wifi" and a metered Wi-Fi link reports "mobile".
                if (connectivityManager.isActiveNetworkMetered)
                    "mobile"
                else
                    "wifi"
            } else {
                "unknown"
            }
        }

    /// OrgId of the registered user for this device.
    override val orgId: String
        get() = session?.orgId ?: ""

    /**
     * A registered device session if exists, null otherwise.
     */
    override val session: DeviceSnapshot.DeviceSession?
        get() = sessionStore.fetchSession()?.let {
            // Each read fetches the stored session again and copies its ids into a new
            // DeviceSession, so reading deviceId, orgId and userId fetches it three times.
            DeviceSnapshot.DeviceSession(it.orgId, it.userId, it.deviceId)
        }

    /// UserId of the registered user for this device.
    override val userId: String
        get() = session?.userId ?: ""

    /**
     * This and the three flags below are live reads from the provider, with nothing cached.
     */
    override val isEnabled: Boolean
        @Throws(ArityNotInitializedException::class)
        get() = provider.isEnabled

    override val isInATrip: Boolean
        get() = provider.isInTrip

    override val isOptedIn: Boolean
        get() = provider.isOptedIn

    override val isRunning: Boolean
        get() = provider.isRunning
}

/**
 * Koin module that provides the given [ArityProvider] and an [ArityDeviceSnapshot].
 * When [context] or [sessionStore] is null, it is resolved from the Koin scope.
 */
fun deviceSnapshotModule(
    provider: ArityProvider,
    context: Context? = null,
    sessionStore: SessionStore? = null,
) = module {
    // Registers the same provider instance under both CoreArityProvider and ArityProvider.
    single { provider } binds arrayOf(CoreArityProvider::class, ArityProvider::class)

    // As a single, the service and PackageInfo lookups in init run once per Koin container, on the
    // first request for any of the three bound types.
    single {
        ArityDeviceSnapshot(
            context ?: this.androidContext(),
            provider,
            sessionStore ?: get()
        )
    } binds arrayOf(DeviceSnapshot::class, UserAgent::class, ConfigurationSetupModel::class)
}
