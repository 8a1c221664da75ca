package com.example.tapestri;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppBootTest {

    @Test
    public void appBootsFromItsManifest() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.example.tapestri", app.getPackageName());
        assertEquals("Tapestri", app.getPackageManager().getApplicationLabel(info).toString());
        assertEquals(MainApplication.class, app.getClass());
    }
}
