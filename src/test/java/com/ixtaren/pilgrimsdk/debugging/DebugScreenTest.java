package com.ixtaren.pilgrimsdk.debugging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.debug.IdRes;
import com.chuckerteam.chucker.internal.ui.MainActivity;
import com.ixtaren.pilgrim.DebugLogItem;
import com.ixtaren.pilgrim.PilgrimSdk;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String notes) {
        for (DebugLogItem item : PilgrimSdk.getDebugLogs()) {
            if (notes.equals(item.getNotes())) {
                return true;
            }
        }
        return false;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into the test stop's dialog and presses its button. */
    private static void enterStop(String latLng) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(latLng);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNotificationOpensTheLogListWhoseMenuRestartsTheSdkAndSendsTestStops() throws Exception {
        PilgrimSdk.get().getOptions().getForegroundNotificationTarget().send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        PilgrimSdkDebugActivity activity = Robolectric.buildActivity(PilgrimSdkDebugActivity.class, opened).setup().get();
        RecyclerView list = activity.findViewById(IdRes.r);
        await(() -> list.getAdapter().getItemCount() == PilgrimSdk.getDebugLogs().size());
        assertTrue(logged("Pilgrim SDK started"));

        shadowOf(activity).clickMenuItem(IdRes.e);
        assertTrue(logged("Pilgrim SDK stopped"));
        assertTrue(PilgrimSdk.getDebugInfo().startsWith("Started: true"));

        // a test stop is sent only for a "lat,lng" entry, and the next one offers to resend it
        shadowOf(activity).clickMenuItem(IdRes.g);
        enterStop("40.7 -74.0");
        assertEquals(null, app.getSharedPreferences("PilgrimSdkPrefs", 0).getString("pilgrim_debug_last_stop", null));
        shadowOf(activity).clickMenuItem(IdRes.g);
        enterStop("40.7,abc");
        assertEquals(null, app.getSharedPreferences("PilgrimSdkPrefs", 0).getString("pilgrim_debug_last_stop", null));

        shadowOf(activity).clickMenuItem(IdRes.g);
        enterStop("40.7,-74.0");
        assertEquals("40.7,-74.0", app.getSharedPreferences("PilgrimSdkPrefs", 0).getString("pilgrim_debug_last_stop", null));

        shadowOf(activity).clickMenuItem(IdRes.g);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, app.getSharedPreferences("PilgrimSdkPrefs", 0).getString("pilgrim_debug_last_stop", null));
    }

    @Test
    public void networkLogsOpensTheHttpInspectorsScreen() {
        PilgrimSdkDebugActivity activity = Robolectric.buildActivity(PilgrimSdkDebugActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(IdRes.c);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity logs = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, logs.findViewById(com.chuckerteam.chucker.R.id.transactionsRecyclerView).getVisibility());
    }
}
