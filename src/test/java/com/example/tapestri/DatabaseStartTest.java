package com.example.tapestri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.chucker.transform.EncryptedPreferences;
import app.codes.Code3;
import app.contacts.dao.ContactsDataSource;
import app.limits.ThrottleRepository;
import app.database.DatabaseContinuation;
import app.database.SchemaCallback;
import app.payouts.DateRecord;
import app.scan.DelimitedText;
import app.store.ScanEventFull;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseStartTest {

    // Room refuses queries on the main thread, which is the test's own here.
    private static <T> T offMain(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    private static TapestriDatabase database(Application app) throws InterruptedException {
        return (TapestriDatabase) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> TapestriDatabase.Companion.initialize(app, false, continuation));
    }

    @Test
    public void appStartOpensTheDatabaseAndMakesItsRepositories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        TapestriDatabase database = database(app);
        assertSame(database, database(app));
        // initializeDatabase ran for this start: the roster store keeps this app's preferences
        assertSame(app.getSharedPreferences("roster", 0), ((EncryptedPreferences) database.getMigrator().preferences).delegate);
        assertEquals(ContactsDataSource.class, database.getContactRepository().getClass());

        long id = System.nanoTime();
        ScanEventFull contact = new ScanEventFull(id, "start", 10, "2024-01-01", "kind", 7L, 3, 4, "label", "status", 1000L, true, Code3.INSTANCE);
        DateRecord payout = new DateRecord(id, 5, 10, "ten", true);
        offMain(() -> {
            database.contactDao().timestampOf(contact);
            return database.payoutDao().timestampOf(payout);
        });
        assertEquals(contact, offMain(() -> database.getContactRepository().findNearest(10, "start")));
        assertEquals(1, (int) offMain(() -> database.getPayoutRepository().clearById(id)));
        // each table's repository reads its table
        for (ThrottleRepository repository : Arrays.asList(database.getDetailRepository(), database.getEarningRepository(),
                database.getSettingsRepository(), database.getTotalRepository(), database.getAttackRepository(),
                database.getStatsRepository(), database.getMeasurementRepository(), database.getCurrencyRepository(),
                database.getReverseRepository(), database.getThrottleImpl2Repository(), database.getThrottleImplRepository(),
                database.getDisplayRepository())) {
            assertEquals(Collections.emptyList(), offMain(() -> repository.listWithLimit(true, 10)));
        }
    }

    @Test
    public void aCreatedFileOpensAgainWithItsRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DateRecord payout = new DateRecord(1, 5, 10, "ten", true);
        TapestriDatabase first = Room.databaseBuilder(app, TapestriDatabase.class, "reopen.db").addTypeConverter(new DelimitedText()).build();
        offMain(() -> first.payoutDao().timestampOf(payout));
        first.close();

        TapestriDatabase second = Room.databaseBuilder(app, TapestriDatabase.class, "reopen.db").addTypeConverter(new DelimitedText()).build();
        assertEquals(Collections.singletonList(payout), offMain(() -> second.payoutDao().listPage(10)));
        second.close();
    }

    @Test
    public void aTableThatDiffersFromTheSchemaFailsValidation() {
        SchemaCallback schema = new SchemaCallback(new TapestriDatabase_Impl(), 1);
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name(null)
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                schema.createAllTables(db);
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DROP TABLE `reverse`");
        db.execSQL("CREATE TABLE `reverse` (`accept` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        RoomOpenHelper.ValidationResult result = schema.onValidateSchema(db);
        assertFalse(result.isValid);
        assertEquals("reverse(com.example.tapestri.Reverse).", result.expectedFoundMsg.split("\n")[0]);
        helper.close();
    }

    @Test
    public void resumingTheInitializeFrameMakesTheRepositoriesAnewAndHandsOnTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TapestriDatabase database = database(app);
        ThrottleRepository before = database.getContactRepository();
        Object[] handedOn = new Object[1];
        new DatabaseContinuation(database, new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                handedOn[0] = result;
            }
        }).resumeWith(Unit.INSTANCE);
        assertSame(database, handedOn[0]);
        assertNotSame(before, database.getContactRepository());
    }
}
