package app.location3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.ixtaren.internal.pilgrim.LastKnownUserState;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStateLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void write(String json) throws Exception {
        Files.write(new File(app.getFilesDir(), "user_state.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theLastKnownUserStateIsReadFromItsFileAndAnUnreadableFileGivesNone() throws Exception {
        assertNull(UserStateLoader.loadLastKnownUserState(app));

        write("{\"userState\":{\"traveling\":true,\"commuting\":false,\"city\":\"Lyon\",\"country\":\"FR\"},"
                + "\"location\":{\"lat\":45.76,\"lng\":4.84},\"timestamp\":1700000000000}");
        LastKnownUserState state = UserStateLoader.loadLastKnownUserState(app);
        assertEquals("Lyon", state.getUserState().getCity());
        assertEquals(45.76, state.getLocation().getLat(), 0.0);
        assertEquals(1700000000000L, state.getTimestamp());

        write("{\"userState\":");
        assertNull(UserStateLoader.loadLastKnownUserState(app));
    }
}
