package app.entries.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.chuckerteam.chucker.api.internal.data.room.ChuckerDatabase;
import com.example.tapestri.R;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryListTest {

    /** Room answers on its own threads and posts to the main looper: this waits until done, at most 40 s. */
    static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void listsRecordedErrorsAndClearsThemOnlyAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SupportSQLiteDatabase db = ChuckerDatabase.Companion.create(app).getOpenHelper().getWritableDatabase();
        for (String clazz : new String[] {"java.io.IOException", "java.lang.IllegalStateException"}) {
            ContentValues row = new ContentValues();
            row.put("tag", "sync");
            row.put("date", System.currentTimeMillis());
            row.put("clazz", clazz);
            row.put("message", "went wrong");
            db.insert("throwables", SQLiteDatabase.CONFLICT_NONE, row);
        }
        db.close();

        EntryListActivity activity = Robolectric.buildActivity(EntryListActivity.class).setup().get();
        EntryListFragment fragment = (EntryListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) fragment.getView();
        settle(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView subtitle = list.getChildAt(0).findViewById(R.id.subtitle);
        assertEquals(true, subtitle.getText().toString().startsWith("java."));

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.clear));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // a deletion, if it came, would show within this second
        int[] rounds = {0};
        settle(() -> ++rounds[0] > 10);
        assertEquals(2, list.getAdapter().getItemCount());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.clear));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
