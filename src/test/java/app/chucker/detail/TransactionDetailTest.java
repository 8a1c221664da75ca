package app.chucker.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;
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

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailTest {

    /** Room answers on its own threads and posts to the main looper: this waits until done, at most 40 s. */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static long record() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SupportSQLiteDatabase db = ChuckerDatabase.Companion.create(app).getOpenHelper().getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("requestHeaders", "[{\"name\":\"Accept\",\"value\":\"application/json\"}]");
        row.put("requestBody", "");
        row.put("isRequestBodyPlainText", 1);
        row.put("responseHeaders", "[{\"name\":\"Content-Type\",\"value\":\"application/json\"}]");
        row.put("responseContentType", "application/json");
        row.put("responseBody", "{\"name\":\"Ann\",\"nickname\":\"ann\"}");
        row.put("isResponseBodyPlainText", 1);
        long id = db.insert("transactions", SQLiteDatabase.CONFLICT_NONE, row);
        db.close();
        return id;
    }

    @Test
    public void responseShowsHeadersAndBodyAndSearchMarksEachMatch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionActivity.class)
                .putExtra("id", record()).putExtra("type", 1);
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        TextView headers = activity.findViewById(R.id.headers);
        TextView body = activity.findViewById(R.id.body);
        settle(() -> body.getText().length() > 0);

        assertEquals("Content-Type: application/json", headers.getText().toString().trim());
        assertTrue(body.getText().toString(), body.getText().toString().contains("\"nickname\": \"ann\""));
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());

        TransactionDetailFragment fragment =
                (TransactionDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.onQueryTextChange("ANN");
        Spanned marked = (Spanned) body.getText();
        assertEquals(2, marked.getSpans(0, marked.length(), BackgroundColorSpan.class).length);

        fragment.onQueryTextChange(" ");
        assertEquals(0, ((body.getText() instanceof Spanned) ? ((Spanned) body.getText())
                .getSpans(0, body.length(), BackgroundColorSpan.class).length : 0));
    }
}
