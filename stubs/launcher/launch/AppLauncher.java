// Stand-in for the phone: not part of the app and not a test. It boots the app under Robolectric from
// its manifest (Application, content providers, the launcher activity if there is one), with the app's
// log on stdout, and keeps the main looper running for the number of seconds given as the argument.
// The replacement server (stubs/server) runs beside it; "server.url" tells the app where.
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

public class AppLauncher {
    public static void main(String[] args) throws Exception {
        // the host runs in Robolectric's own class loader: hand the time on as a system property
        System.setProperty("launch.seconds", args.length > 0 ? args[0] : "30");
        System.setProperty("robolectric.logging", "stdout");
        System.out.println("replacement server at " + ReplacementServer.start().url());
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("started " + app.getPackageName() + " (" + app.getClass().getName() + ")");
            // Android creates the manifest's content providers as the process starts; Robolectric on first use
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch != null && launch.getComponent() != null) {
                Class<? extends Activity> activity =
                        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(activity, launch).setup();
            }
            long seconds = Long.parseLong(System.getProperty("launch.seconds"));
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("stopped after " + seconds + " s");
        }
    }
}
