package app.consent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.example.tapestri.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConsentBannerTest {

    static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.onetrust.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE);
    }

    static BannerFragment open(ActivityController<ConsentActivity> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (BannerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("OT_BANNER");
    }

    @Test
    public void bannerShowsTheConsentDataAndAllowAllGivesEveryPurpose() {
        ActivityController<ConsentActivity> controller = Robolectric.buildActivity(ConsentActivity.class);
        BannerFragment banner = open(controller);
        View view = banner.getDialog().findViewById(R.id.banner_container);
        assertEquals("Your privacy", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        TextView allowAll = view.findViewById(R.id.allow_all_button);
        assertEquals("Allow All", allowAll.getText().toString());

        allowAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Banner - Allow All", user().getString("OT_LAST_INTERACTION", null));
        assertEquals(1, user().getInt("OT_PURPOSE_C0002", -1));
        assertTrue(controller.get().isFinishing());
    }
}
