package ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.pollfish.internal.DeviceInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurveyRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(context);
    private final List<SurveyEvent> sent = new ArrayList<>();
    private int consentReads;

    /** The SDK's components over a user store that has no user yet. */
    private SurveyComponents componentsWithoutUser() {
        UserDataStore noUser = new UserDataStore() {
            public Result2<Boolean> isConsented() {
                consentReads++;
                return new Result2.Success<>(true);
            }

            public void setUserId(String id) {
            }

            public Result2<DeviceInfo> getDeviceInfo() {
                return new Result2.Success<>(new DeviceInfo());
            }

            public Result2<String> getUserIdFlow() {
                return Result2.Failure.Empty.INSTANCE;
            }
        };
        SurveyController view = new SurveyController() {
            public void show() {
            }

            public SurveyState getSurveyState() {
                return SurveyState.SHOWN;
            }

            public void hide() {
            }
        };
        SurveyStorage sender = event -> {
            sent.add(event);
            return new Result2.Success<>(event);
        };
        ComponentRegistry.init(new AppContextHolder(context), prefs, noUser, null, view, sender, new Cache2(),
                new Executor2());
        return ComponentRegistry.create();
    }

    @Test
    public void withoutAUserNothingIsRecordedOrSentAndConsentIsNeverRead() {
        SurveyComponents components = componentsWithoutUser();
        SurveyParams params = new SurveyParams("s1", "k1",
                Collections.singletonList(new SurveyAnswerItem("age", "30")), true);

        assertSame(Result2.Failure.Empty.INSTANCE, components.requestHandler.run(null));
        assertSame(Result2.Failure.Empty.INSTANCE, components.requestHandler.run(params));
        assertNull(prefs.getString("last_survey_flagged"));
        assertNull(prefs.getString("last_survey_id"));

        assertSame(Result2.Failure.Empty.INSTANCE, components.actionHandler.run(new SurveyInput(params, "k1", "ann")));
        assertEquals(0, sent.size());
        assertEquals(0, consentReads);
    }
}
