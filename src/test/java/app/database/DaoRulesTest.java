package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.codes.Code2;
import app.codes.Code3;
import app.contacts.dao.ContactDao;
import app.contacts.dao.ContactsDataSource;
import app.detail.DetailDao;
import app.detail.model.DetailEntity;
import app.dispatcher.DefaultDispatcher;
import app.dispatcher.IoDispatcher;
import app.limits.ProgressSnapshot;
import app.limits.ThrottleDaoImpl;
import app.limits.ThrottleDaoImpl2;
import app.limits.ThrottleRepository;
import app.limits.ThrottleRepositoryFactory;
import app.limits.User;
import app.scan.ScanRecord;
import app.state.CircularBuffer;
import app.state.FixedBuffer;
import app.store.MeasurementDao;
import app.store.ScanEventFull;
import app.total.dao.TotalDao;
import app.chucker.transform.TransactionDetails;
import app.contacts.dao.SyncSettings;
import app.display.BoolValue;
import app.display.ConfigSnapshot;
import app.display.DisplayDao;
import app.display.MetricsRecord;
import app.display.SessionConfig;
import app.display.SettingsSnapshot;
import app.display.TimedFlag;
import app.location.config.KeyValue;
import app.location.config.LocationConfig;
import app.location.config.StateSnapshot;
import app.scan.DatabaseOpenHelperFactory;
import app.scan.DelimitedText;
import app.chucker.transform.TransactionRow;
import app.detail.Earning;
import app.earnings.EarningDaoImpl;
import app.payouts.DateRecord;
import app.payouts.PayoutDao;
import app.probe.SettingsDaoImpl;
import app.scan.ScanRecord2;
import app.scan.ScanRecordWithSource;
import app.scan.StatsDaoImpl;
import app.state.LinearBuffer;
import app.store.AttackDao;
import app.store.BluetoothScanEvent;
import app.store.CurrencyDaoImpl;
import app.store.ReverseDaoImpl;
import app.store.WifiScanEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {
    private DaoTestDatabase database;

    @Before
    public void open() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DaoTestDatabase.class)
                .addTypeConverter(new DelimitedText()).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        database.close();
    }

    private static ScanEventFull contact(long id, String name, long position, String kind) {
        return new ScanEventFull(id, name, position, "2024-01-01", kind, 7L, 3, 4, "label", "status", 1000L + id, true, Code3.INSTANCE);
    }

    @Test
    public void contactsInsertIgnoreKeepsTheRowAndReplaceOverwritesIt() {
        ContactDao dao = new ContactDao(database);
        ScanEventFull first = contact(5, "wifi", 10, "first");
        assertEquals(5L, dao.timestampOf(first));
        assertEquals(-1L, dao.timestampOf(contact(5, "wifi", 10, "ignored")));
        assertEquals(first, dao.findLatest(5));

        ScanEventFull second = contact(5, "ble", 20, "second");
        assertEquals(5L, dao.idOf(second));
        assertEquals(second, dao.findLatest(5));
    }

    @Test
    public void repositoryOverContactsListsRowsAndFindsNearestByName() {
        ContactDao dao = new ContactDao(database);
        dao.filterValid(Arrays.asList(contact(1, "wifi", 10, "a"), contact(2, "wifi", 50, "b"), contact(3, "ble", 40, "c")));
        ThrottleRepository repository = ThrottleRepositoryFactory.create(dao);
        assertEquals(ContactsDataSource.class, repository.getClass());

        assertEquals(3, repository.listWithLimit(true, 10).size());
        assertEquals(Arrays.asList(contact(2, "wifi", 50, "b"), contact(1, "wifi", 10, "a")), repository.listFilteredLimit("wifi", 3, 10));
        assertEquals(contact(2, "wifi", 50, "b"), repository.findNearest(38, "wifi"));
    }

    private static DetailEntity detail(long accept, long aim) {
        return new DetailEntity(accept, 100 + accept, aim, 1.5, 2.5, "district", null, 0.5f, null, null, null, false, "acquired");
    }

    @Test
    public void detailDeletesByListAndFindsNearestAim() {
        DetailDao dao = new DetailDao(database);
        dao.filterValid(Arrays.asList(detail(1, 100), detail(2, 200), detail(3, 300)));

        assertEquals(0, dao.countOf(Collections.emptyList()));
        assertEquals(2, dao.countOf(Arrays.asList(1L, 3L, 9L)));
        List rows = dao.listPage(-1);
        assertEquals(1, rows.size());
        assertEquals(2L, ((DetailEntity) rows.get(0)).accept);
        assertEquals(200L, dao.findById(900).aim);
    }

    @Test
    public void totalFindsTheRowNearestByAccessAndSearchesByAcquired() {
        TotalDao dao = new TotalDao(database);
        dao.filterValid(Arrays.asList(
                new TransactionRow(1, null, 100, "a", null, "x", null, null),
                new TransactionRow(2, "label", 200, "b", 5L, "y", 6L, true),
                new TransactionRow(3, null, 300, "b", null, "z", null, false)));

        assertEquals(new TransactionRow(2, "label", 200, "b", 5L, "y", 6L, true), dao.findById(240));
        assertEquals(2, dao.search("b", 10).size());
        assertNull(dao.findLatest(9));
    }

    @Test
    public void throttleUpdatesRowsAndSumsScoresPerProfile() {
        ThrottleDaoImpl2 dao = new ThrottleDaoImpl2(database);
        dao.timestampOf(new User(1, 10, 500, DefaultDispatcher.INSTANCE, "ann", null, "x"));
        dao.timestampOf(new User(2, 20, 600, IoDispatcher.INSTANCE, "bob", null, "x"));
        assertEquals(1, dao.rankOf(new User(2, 25, 600, IoDispatcher.INSTANCE, "bob", "unpacked", "x")));

        assertEquals(2, dao.listPage(10).size());
        assertEquals(35L, dao.sumScoredInTransaction(100, null));
        assertEquals(25L, dao.sumScoredInTransaction(100, IoDispatcher.INSTANCE));
        assertEquals(IoDispatcher.INSTANCE, ((User) dao.findById(600)).profileRequests);
    }

    @Test
    public void pocketbookKeepsTheStatusCodeAndListsByPlan() {
        ThrottleDaoImpl dao = new ThrottleDaoImpl(database);
        ProgressSnapshot done = new ProgressSnapshot(1, 2, "url", 30, 40, "name", true, Code2.INSTANCE);
        dao.timestampOf(done);
        dao.timestampOf(new ProgressSnapshot(2, 2, "url", 31, 41, "other", false, Code3.INSTANCE));

        assertEquals(Collections.singletonList(done), dao.listWithLimit(true, 10));
    }

    @Test
    public void measurementUpdatesRowsAndPurgesOnlySyncedOldOnes() {
        MeasurementDao dao = new MeasurementDao(database);
        dao.timestampOf(new ScanRecord(1, "aa:bb", 10, 100, "old synced", CircularBuffer.INSTANCE, true, Code2.INSTANCE));
        dao.timestampOf(new ScanRecord(2, "aa:cc", 20, 100, "old unsynced", CircularBuffer.INSTANCE, false, Code2.INSTANCE));
        ScanRecord recent = new ScanRecord(3, "aa:dd", 30, 900, "recent", CircularBuffer.INSTANCE, true, Code3.INSTANCE);
        dao.timestampOf(recent);

        ScanRecord updated = new ScanRecord(3, "aa:dd", 35, 900, "recent", FixedBuffer.INSTANCE, true, Code3.INSTANCE);
        assertEquals(1, dao.rankOf(updated));
        assertEquals(1, dao.clearById(500));
        assertEquals(2, dao.listPage(10).size());
        assertNull(dao.findLatest(1));
        assertEquals(updated, dao.findLatest(3));
    }

    @Test
    public void eachTableDaoWritesReadsAndUpdatesItsOwnRows() {
        EarningDaoImpl earnings = new EarningDaoImpl(database);
        earnings.timestampOf(new Earning(1, "n", "c", "r", "o", "b", "bid", "user", 0, "go", true, false, 10, "acq", "first"));
        assertEquals(1, earnings.rankOf(new Earning(1, "n", "c", "r", "o", "b", "bid", "user", 0, "go", true, false, 10, "acq", "second")));
        assertEquals("second", ((Earning) earnings.findLatest(1)).transfer);

        PayoutDao payouts = new PayoutDao(database);
        DateRecord payout = new DateRecord(1, 5, 10, "ten", true);
        payouts.timestampOf(payout);
        assertEquals(payout, payouts.findById(12));
        assertEquals(1, payouts.clearById(11));

        StatsDaoImpl stats = new StatsDaoImpl(database);
        WifiScanEvent wifi = new WifiScanEvent(1, "wifi", 10, 20, "addr", "kind", null, true, Code2.INSTANCE);
        stats.idOf(wifi);
        assertEquals(wifi, stats.findNearest(12, "wifi"));

        AttackDao attacks = new AttackDao(database);
        attacks.timestampOf(new ScanRecordWithSource(1, "name", "aa:bb", 10, 20, "uuid", true, Code2.INSTANCE, LinearBuffer.INSTANCE));
        ScanRecordWithSource attack = new ScanRecordWithSource(1, "name", "aa:bb", 10, 20, "uuid", true, Code3.INSTANCE, FixedBuffer.INSTANCE);
        assertEquals(1, attacks.rankOf(attack));
        assertEquals(attack, attacks.findLatest(1));

        CurrencyDaoImpl currency = new CurrencyDaoImpl(database);
        BluetoothScanEvent bluetooth = new BluetoothScanEvent(1, "ble", 10, "addr", "kind", "detail", 20, true, Code2.INSTANCE);
        currency.filterValid(Arrays.asList(bluetooth, new BluetoothScanEvent(2, "ble", 10, "addr", "kind", "detail", 30, false, Code2.INSTANCE)));
        assertEquals(Collections.singletonList(bluetooth), currency.listWithLimit(true, 10));

        ReverseDaoImpl reverse = new ReverseDaoImpl(database);
        ScanRecord2 record = new ScanRecord2(1, "name", 10, 20, "source", false, Code2.INSTANCE);
        reverse.sortedCopy(Collections.singletonList(record));
        assertEquals(record, reverse.findLatest(1));

        SettingsDaoImpl settings = new SettingsDaoImpl(database);
        settings.timestampOf(new TransactionDetails(1, 10, "request", null, 200, "url", null, 1, 2, null, true, false, "h2"));
        TransactionDetails details = new TransactionDetails(1, 10, "request", "response", 200, "url", 5L, 1, 2, null, true, false, "h2");
        assertEquals(1, settings.rankOf(details));
        assertEquals(details, settings.findLatest(1));
    }

    private static LocationConfig display(long accept, long access, List<Integer> items) {
        return new LocationConfig(accept, access, "acquired", new KeyValue("affiliate", "bias"), new BoolValue(true),
                new SettingsSnapshot(true, 2, items, 30), new MetricsRecord(true, 1, 2, 3, 4, 5, 6, 7, 8),
                new ConfigSnapshot(true, 1, false, 2, 3, 4, 0.5f, 5, 6, 7, null, 8L, 9, 1.5f),
                new SessionConfig(true, false, 1, true, 2, 3, 4, 5, 6, 7, 0.25f, 8, "label"),
                new StateSnapshot(true, 1, false, 2, 3, true), new TimedFlag(true, 1, 2),
                new SyncSettings(true, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, false, 12, 13, 14));
    }

    @Test
    public void displayStoresItsEmbeddedGroupsAndListsThroughTheConverter() {
        DisplayDao dao = new DisplayDao(database);
        dao.timestampOf(display(1, 100, Arrays.asList(3, 1, 2)));
        dao.timestampOf(display(2, 300, Collections.emptyList()));

        LocationConfig stored = dao.findById(120);
        assertEquals(1L, stored.startTime);
        assertEquals(Arrays.asList(3, 1, 2), stored.strategy.getItems());
        assertEquals("bias", stored.keyValue.value);
        assertEquals(8, stored.provider.priority);
        assertEquals(8L, (long) stored.sink.getId());
        assertEquals("label", stored.store.getLabel());
        assertEquals(14L, stored.scheduler.checksum);
        assertEquals(Collections.emptyList(), ((LocationConfig) dao.findLatest(2)).strategy.getItems());
    }

    private static SupportSQLiteOpenHelper openHelper(int version) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(version) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (accept INTEGER PRIMARY KEY)");
                db.execSQL("CREATE TABLE kept (accept INTEGER PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return new DatabaseOpenHelperFactory(new FrameworkSQLiteOpenHelperFactory()).create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name("upgrade.db").callback(callback).build());
    }

    @Test
    public void upgradeEmptiesTheListedTablesAndSkipsMissingOnes() {
        SupportSQLiteOpenHelper first = openHelper(1);
        first.getWritableDatabase().execSQL("INSERT INTO contacts VALUES (1)");
        first.getWritableDatabase().execSQL("INSERT INTO kept VALUES (1)");
        first.close();

        SupportSQLiteOpenHelper second = openHelper(2);
        SupportSQLiteDatabase db = second.getWritableDatabase();
        assertEquals(0, countRows(db, "contacts"));
        assertEquals(1, countRows(db, "kept"));
        second.close();
    }

    private static long countRows(SupportSQLiteDatabase db, String table) {
        try (android.database.Cursor cursor = db.query("SELECT COUNT(*) FROM " + table)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
