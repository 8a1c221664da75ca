package com.example.tapestri;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import com.selrator.appex.AritySDK;
import com.selrator.appex.core.api.registration.RuntimeEnvironment;
import com.selrator.coreengine.constants.CoreEngineEnvironment;
import com.nortafen.m2m.M2MBeaconMonitor;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrimsdk.debugging.PilgrimSdkDebugActivity;
import error.reporting.AppEnvironment;
import error.reporting.JsonUtils;
import error.reporting.Logger2;
import error.reporting.SentryLogger;
import pilgrim.data.PilgrimSdkOptions;
import firebase.instanceid.FirebaseInstanceIdPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import unnamed.CytatroApi;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The app's start. The host's own sync core starts from its init providers (utils/AccountProvider,
 * utils/AnalyticsProvider); the SDKs built into the app are started here, as their callers would.
 */
public class MainApplication extends Application {

    // bridge: the Flutter engine the channel APIs talk through
    private static FlutterEngine flutterEngine;

    public static FlutterEngine flutterEngine() {
        return flutterEngine;
    }

    // bridge: the app's error reporter
    private static Logger2 errorLogger;

    public static Logger2 errorLogger() {
        return errorLogger;
    }

    // driving SDK: the app's provider of the driving SDK
    private static DrivingProvider drivingProvider;

    public static DrivingProvider drivingProvider() {
        return drivingProvider;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // host-screens: the screens whose views the view crawler describes
        registry.ActivityTracker.install(this);
        // bridge: the Flutter side's engine, with the plugins a Flutter app registers on it
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().add(new FirebaseInstanceIdPlugin());
        // bridge: the survey channels, answered by the survey SDK over the survey server given by "server.url"
        CytatroApi.Companion.setUp(flutterEngine.getDartExecutor(), new SurveyApi(this, System.getProperty("server.url")));
        // bridge: the error reporter; reports go over HTTPS to the error-report server when one is set
        errorLogger = new SentryLogger(new AppEnvironment(this), "tapestri", "debug,info,warning,error,fatal");
        if (System.getProperty("server.tls.url") != null) {
            JsonUtils.endpoint = System.getProperty("server.tls.url") + "/errors/store";
        }
        // pilgrim: the location SDK, with its options and its foreground service's notification; its
        // server is the replacement server when set, and the exceptions it meets go to the error reporter
        PilgrimSdk.with(this, new PilgrimSdkOptions.Builder()
                .setExceptionHandler(e -> errorLogger.error("pilgrim", String.valueOf(e.getMessage()), e))
                .setForegroundNotification("pilgrim", R.string.pilgrim_foreground_text, R.string.pilgrim_foreground_title,
                        R.drawable.ic_location, PendingIntent.getActivity(this, 0,
                                new Intent(this, PilgrimSdkDebugActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .build());
        if (System.getProperty("server.url") != null) {
            PilgrimSdk.setApiBaseUrl(System.getProperty("server.url"));
        }
        PilgrimSdk.start(this);
        // host-sensing: the host's sampling: the passive scan monitor and the network state for the
        // process, the cells and a location batch on each refresh of the sync core
        HostSensing.start(this);
        // host-sync: the gateway client, pointed at the server given by "server.url"
        String serverUrl = System.getProperty("server.url");
        if (serverUrl != null) {
            GatewayStart.start(this, serverUrl);
        }
        // m2m: the location-marketing SDK through its facade, its API host setting ("m2m-api-host")
        // pointed at the server's TLS address, since the SDK only speaks HTTPS
        String m2mServerUrl = System.getProperty("server.tls.url");
        if (m2mServerUrl != null) {
            getSharedPreferences("m2m_misc", MODE_PRIVATE).edit()
                    .putString("m2m-api-host", URI.create(m2mServerUrl).getAuthority()).commit();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel offers = new NotificationChannel("m2m_offers",
                    getString(R.string.m2m_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(offers);
            M2MBeaconMonitor.setNotificationChannelId(offers.getId());
        }
        M2MBeaconMonitor.initApplication(this,
                UUID.nameUUIDFromBytes(getPackageName().getBytes(StandardCharsets.UTF_8)).toString());
        // host-db: the app's database, opened and its repositories made as the sync core's start
        // (scheduler2/DataSyncManager.sync) does it, on the main looper once the start is done
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> TapestriDatabase.Companion.initialize(this, true, (Continuation) continuation));
        // driving SDK: given the app's context and, when its backend is known, that backend (the
        // Retrofit base URL) pointed at the replacement server and the SDK started through the app's
        // provider; the SDK's own hosts are placeholders that lead nowhere
        // driving engine: its hosts (the environment's API and tracking hosts) pointed at the server's
        // TLS address, since the engine only speaks HTTPS
        if (System.getProperty("server.tls.url") != null) {
            for (CoreEngineEnvironment environment : CoreEngineEnvironment.values()) {
                environment.setApiHost(System.getProperty("server.tls.url"));
                environment.setTrackingHost(System.getProperty("server.tls.url"));
            }
        }
        AritySDK.INSTANCE.incubate(this);
        drivingProvider = new DrivingProvider(getString(R.string.driving_api_key), flutterEngine.getDartExecutor());
        if (System.getProperty("server.url") != null) {
            RuntimeEnvironment.PRODUCTION.setBaseUrl(System.getProperty("server.url"));
            drivingProvider.initialize();
        }
    }
}
