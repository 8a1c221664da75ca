package app.consent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.tapestri.R;
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConsentBannerTest {

    static final String VENDORS = "{\"BannerTitle\":\"Privacy\",\"AlertAllowCookiesText\":\"Allow All\","
            + "\"ShowBannerAcceptButton\":true,\"ShowBannerCookieSettings\":true,\"AlertMoreInfoText\":\"Settings\","
            + "\"BannerIABPartnersLink\":\"Partners\",\"IsIabEnabled\":true,"
            + "\"Groups\":[{\"id\":\"C1\",\"name\":\"Necessary\",\"status\":2},{\"id\":\"C2\",\"name\":\"Ads\",\"status\":0}],"
            + "\"Vendors\":[{\"id\":\"v1\",\"name\":\"Maps\",\"type\":\"iab\",\"purposeId\":\"C2\"},"
            + "{\"id\":\"v2\",\"name\":\"Search\",\"type\":\"google\"}]}";

    static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.onetrust.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BannerFragment open(ActivityController<ConsentActivity> controller) {
        controller.setup();
        idle();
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
        idle();
        assertEquals("Banner - Allow All", user().getString("OT_LAST_INTERACTION", null));
        assertEquals(1, user().getInt("OT_PURPOSE_C0002", -1));
        assertEquals(-1, user().getInt("OT_PURPOSE_C0001", -1));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void bannerTypeSizesTheSheetAndShowsTheTopBar() {
        user().edit().putString("OTT_BANNER_POSITION", "one_third").commit();
        ActivityController<ConsentActivity> controller = Robolectric.buildActivity(ConsentActivity.class);
        BannerFragment banner = open(controller);
        int height = controller.get().getWindowManager().getCurrentWindowMetrics().getBounds().height();
        View sheet = banner.getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        assertEquals((int) (height * 0.33), sheet.getLayoutParams().height);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.top_bar).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.default_header).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.title_text).getVisibility());

        banner.adjustBottomSheetHeight(android.content.res.Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(height, sheet.getLayoutParams().height);
    }

    /** Back goes to the banner's key listener; the configuration decides what it does. */
    static BannerFragment back(OTConfiguration configuration, ActivityController<ConsentActivity> controller) {
        user().edit().clear().commit();
        BannerFragment banner = open(controller);
        banner.setOtConfiguration(configuration);
        banner.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return banner;
    }

    @Test
    public void backFollowsTheConfigurationFlags() {
        ActivityController<ConsentActivity> none = Robolectric.buildActivity(ConsentActivity.class);
        BannerFragment banner = back(null, none);
        assertTrue(banner.getDialog().isShowing());
        assertFalse(none.get().isFinishing());

        ActivityController<ConsentActivity> disabled = Robolectric.buildActivity(ConsentActivity.class);
        banner = back(new OTConfiguration(true, true, true, null), disabled);
        assertTrue(banner.getDialog().isShowing());
        assertNull(user().getString("OT_LAST_INTERACTION", null));

        ActivityController<ConsentActivity> dismiss = Robolectric.buildActivity(ConsentActivity.class);
        back(new OTConfiguration(false, true, true, null), dismiss);
        assertTrue(dismiss.get().isFinishing());
        assertNull(user().getString("OT_LAST_INTERACTION", null));

        ActivityController<ConsentActivity> close = Robolectric.buildActivity(ConsentActivity.class);
        back(new OTConfiguration(false, false, true, null), close);
        assertTrue(close.get().isFinishing());
        assertEquals("Banner - Close", user().getString("OT_LAST_INTERACTION", null));
    }

    static RecyclerView sheetList(BannerFragment banner, String tag) {
        idle();
        Dialog sheet = ((androidx.fragment.app.DialogFragment) banner.requireActivity().getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) sheet.findViewById(
                com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void vendorListStoresEachVendorsConsentThroughItsListener() {
        user().edit().putString("OTT_BANNER_DATA", VENDORS).commit();
        BannerFragment banner = open(Robolectric.buildActivity(ConsentActivity.class));
        TextView link = banner.getDialog().findViewById(R.id.vendor_list_link);
        assertEquals("Partners", link.getText().toString());
        link.performClick();
        RecyclerView list = sheetList(banner, "OT_VENDOR_LIST");
        assertEquals(3, list.getAdapter().getItemCount());

        ((Switch) list.getChildAt(0).findViewById(R.id.toggle)).setChecked(true);
        ((Switch) list.getChildAt(1).findViewById(R.id.toggle)).setChecked(true);
        ((Switch) list.getChildAt(1).findViewById(R.id.toggle)).setChecked(false);
        OTPublishersHeadlessSDK sdk = new OTPublishersHeadlessSDK(RuntimeEnvironment.getApplication());
        assertEquals(1, sdk.getConsentStatusForSDKId("v1"));
        assertEquals(0, sdk.getConsentStatusForSDKId("v2"));
    }

    @Test
    public void preferenceCentreSavesPurposesAndClosesTheBanner() {
        user().edit().putString("OTT_BANNER_DATA", VENDORS).commit();
        ActivityController<ConsentActivity> controller = Robolectric.buildActivity(ConsentActivity.class);
        BannerFragment banner = open(controller);
        banner.getDialog().findViewById(R.id.show_preferences_button).performClick();
        RecyclerView list = sheetList(banner, "OT_PC");
        assertEquals(3, list.getAdapter().getItemCount());
        Switch necessary = list.getChildAt(0).findViewById(R.id.toggle);
        assertTrue(necessary.isChecked());
        assertFalse(necessary.isEnabled());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.status_text).getVisibility());

        ((Switch) list.getChildAt(1).findViewById(R.id.toggle)).setChecked(true);
        assertEquals(1, user().getInt("OT_PURPOSE_C2", -1));
        list.getChildAt(1).findViewById(R.id.row).performClick();
        assertEquals(0, user().getInt("OT_PURPOSE_C2", -1));

        ((androidx.fragment.app.DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("OT_PC")).dismiss();
        idle();
        assertFalse(banner.isAdded());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void uiJsonThemeOverridesTheDefaultThemeWhereItSetsAValue() {
        user().edit().putString("OTT_UX_PARAMS_JSON", "{\"bannerTheme\":{\"backgroundColor\":\"#000000\","
                + "\"summary\":{\"title\":{\"textColor\":\"#FF0000\"}},"
                + "\"buttons\":{\"acceptAll\":{\"textColor\":\"#00FF00\"},\"closeButton\":{\"text\":\"Later\"}}}}")
                .commit();
        BannerFragment banner = open(Robolectric.buildActivity(ConsentActivity.class));
        Dialog dialog = banner.getDialog();
        assertEquals(0xFF000000, ((android.graphics.drawable.ColorDrawable) dialog.findViewById(R.id.banner_container)
                .getBackground()).getColor());
        assertEquals(0xFFFF0000, ((TextView) dialog.findViewById(R.id.title_text)).getCurrentTextColor());
        assertEquals(0xFF202124, ((TextView) dialog.findViewById(R.id.description_text)).getCurrentTextColor());
        assertEquals(0xFF00FF00, ((TextView) dialog.findViewById(R.id.allow_all_button)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) dialog.findViewById(R.id.reject_all_button)).getCurrentTextColor());
        assertEquals(View.GONE, dialog.findViewById(R.id.close_button).getVisibility());
    }
}
