package app.display;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.location.config.KeyValue;
import app.location.config.LocationConfig;
import app.location.config.StateSnapshot;
import app.contacts.dao.SyncSettings;

/**
 * Updates a display row from a LocationConfig. Parameters 1-71 follow the same layout as
 * DisplayInsertAdapter2, and 72 selects the row, so both adapters must change together.
 */
public class DisplayUpdateAdapter extends EntityDeletionOrUpdateAdapter<LocationConfig> {
    /**
     * Used only for the converter that turns strategy items into text.
     */
    public final DisplayDao database;

    public DisplayUpdateAdapter(DisplayDao display, RoomDatabase __db) {
        super(__db);
        this.database = display;
    }

    /**
     * OR ABORT stops the statement on a constraint conflict and undoes its changes instead of
     * replacing rows. No row with a matching `accept` means nothing changes. There is no nullif
     * here, so a startTime of 0 is written and matched as 0.
     */
    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `display` SET `accept` = ?,`access` = ?,`acquired` = ?,`outletaffiliate` = ?,`outletbias` = ?,`userone_day` = ?,`earnedone_day` = ?,`earnedenter` = ?,`earnedmotivated` = ?,`earnedprevious` = ?,`requiredone_day` = ?,`requiredattention` = ?,`requiredextra` = ?,`requiredimmediate` = ?,`requiredinvites` = ?,`requiredrecord` = ?,`requiredsounds` = ?,`requiredstart` = ?,`requiredsubscriber` = ?,`dataone_day` = ?,`dataprevious` = ?,`datatake` = ?,`dataadd` = ?,`databuy` = ?,`datadob` = ?,`datagain` = ?,`datainventory` = ?,`datanearby` = ?,`datapopular` = ?,`dataquiz` = ?,`datareferral` = ?,`datasaved` = ?,`dataspecifics` = ?,`accountone_day` = ?,`accountavenue` = ?,`accountclose` = ?,`accountregisters` = ?,`accountdriving` = ?,`accountstopped` = ?,`accounthelp` = ?,`accountincome` = ?,`accountoccupy` = ?,`accountonboard` = ?,`accountonboarding` = ?,`accountpayments` = ?,`accountwallet` = ?,`acceptedone_day` = ?,`acceptedcity` = ?,`acceptedreferring` = ?,`acceptedengage` = ?,`acceptedfound` = ?,`acceptedusers` = ?,`reportone_day` = ?,`reportleave` = ?,`reportvisited` = ?,`freedomone_day` = ?,`freedomantivirus` = ?,`freedomclock` = ?,`freedomexecutable` = ?,`freedomloaded` = ?,`freedomlocator` = ?,`freedommalformed` = ?,`freedommodify` = ?,`freedommonday` = ?,`freedomrejected` = ?,`freedomremain` = ?,`freedomrenewable` = ?,`freedomrequires` = ?,`freedomunlock` = ?,`freedomsetup` = ?,`freedomsucceeded` = ? WHERE `accept` = ?";
    }

    /**
     * Every index from 1 to 72 is bound on each call, null branches included, so a reused
     * statement carries nothing over from the previous entity.
     */
    @Override
    public void bind(final SupportSQLiteStatement stmt, final LocationConfig value) {
        // startTime is written to `accept` here and bound again at 72 for the WHERE, so the key
        // column is set to the value it already has.
        stmt.bindLong(1, value.startTime);
        stmt.bindLong(2, value.endTime);
        if (value.name == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.name);
        }
        // A null keyValue and null inner fields both store NULL in columns 4 and 5.
        final KeyValue _tmpValue = value.keyValue;
        if (_tmpValue != null) {
            if (_tmpValue.key == null) {
                stmt.bindNull(4);
            } else {
                stmt.bindString(4, _tmpValue.key);
            }
            if (_tmpValue.value == null) {
                stmt.bindNull(5);
            } else {
                stmt.bindString(5, _tmpValue.value);
            }
        } else {
            stmt.bindNull(4);
            stmt.bindNull(5);
        }
        final BoolValue _tmpPolicy = value.policy;
        if (_tmpPolicy != null) {
            stmt.bindLong(6, _tmpPolicy.enabled ? 1L : 0L);
        } else {
            stmt.bindNull(6);
        }
        final SettingsSnapshot _tmpStrategy = value.strategy;
        if (_tmpStrategy != null) {
            stmt.bindLong(7, _tmpStrategy.getEnabled() ? 1L : 0L);
            stmt.bindLong(8, _tmpStrategy.getCount());
            // A null converter result stores NULL in column 9.
            final String _tmp = this.database.getConverter().itemsToString(_tmpStrategy.getItems());
            if (_tmp == null) {
                stmt.bindNull(9);
            } else {
                stmt.bindString(9, _tmp);
            }
            stmt.bindLong(10, _tmpStrategy.getTimestamp());
        } else {
            stmt.bindNull(7);
            stmt.bindNull(8);
            stmt.bindNull(9);
            stmt.bindNull(10);
        }
        final MetricsRecord _tmpProvider = value.provider;
        if (_tmpProvider != null) {
            stmt.bindLong(11, _tmpProvider.enabled ? 1L : 0L);
            stmt.bindLong(12, _tmpProvider.firstSeen);
            stmt.bindLong(13, _tmpProvider.lastSeen);
            stmt.bindLong(14, _tmpProvider.lastUpdated);
            stmt.bindLong(15, _tmpProvider.retryCount);
            stmt.bindLong(16, _tmpProvider.delayMillis);
            stmt.bindLong(17, _tmpProvider.intervalMillis);
            stmt.bindLong(18, _tmpProvider.timeoutMillis);
            stmt.bindLong(19, _tmpProvider.priority);
        } else {
            stmt.bindNull(11);
            stmt.bindNull(12);
            stmt.bindNull(13);
            stmt.bindNull(14);
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
            stmt.bindNull(19);
        }
        final ConfigSnapshot _tmpSink = value.sink;
        if (_tmpSink != null) {
            stmt.bindLong(20, _tmpSink.getEnabled() ? 1L : 0L);
            stmt.bindLong(21, _tmpSink.getDurationMs());
            stmt.bindLong(22, _tmpSink.getFlag() ? 1L : 0L);
            stmt.bindLong(23, _tmpSink.getDelayMs());
            stmt.bindLong(24, _tmpSink.getIntervalMs());
            stmt.bindLong(25, _tmpSink.getLimitMs());
            stmt.bindDouble(26, _tmpSink.getRatio());
            stmt.bindLong(27, _tmpSink.getRetries());
            stmt.bindLong(28, _tmpSink.getStartMs());
            stmt.bindLong(29, _tmpSink.getEndMs());
            // count and id are boxed; the null checks avoid an unboxing exception and store NULL
            // instead.
            if (_tmpSink.getCount() == null) {
                stmt.bindNull(30);
            } else {
                stmt.bindLong(30, _tmpSink.getCount());
            }
            if (_tmpSink.getId() == null) {
                stmt.bindNull(31);
            } else {
                stmt.bindLong(31, _tmpSink.getId());
            }
            stmt.bindLong(32, _tmpSink.getWindowMs());
            stmt.bindDouble(33, _tmpSink.getScale());
        } else {
            stmt.bindNull(20);
            stmt.bindNull(21);
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
            stmt.bindNull(32);
            stmt.bindNull(33);
        }
        final SessionConfig _tmpStore = value.store;
        if (_tmpStore != null) {
            stmt.bindLong(34, _tmpStore.getEnabled() ? 1L : 0L);
            stmt.bindLong(35, _tmpStore.getFlag() ? 1L : 0L);
            stmt.bindLong(36, _tmpStore.getTimestampMs());
            stmt.bindLong(37, _tmpStore.getActive() ? 1L : 0L);
            stmt.bindLong(38, _tmpStore.getLimitMs());
            stmt.bindLong(39, _tmpStore.getHoldMs());
            stmt.bindLong(40, _tmpStore.getWaitMs());
            stmt.bindLong(41, _tmpStore.getLevel());
            stmt.bindLong(42, _tmpStore.getSizeMs());
            stmt.bindLong(43, _tmpStore.getCount());
            stmt.bindDouble(44, _tmpStore.getRatio());
            stmt.bindLong(45, _tmpStore.getSeed());
            // label can be NULL on its own while the rest of the store group is set.
            if (_tmpStore.getLabel() == null) {
                stmt.bindNull(46);
            } else {
                stmt.bindString(46, _tmpStore.getLabel());
            }
        } else {
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
            stmt.bindNull(45);
            stmt.bindNull(46);
        }
        final StateSnapshot _tmpListener = value.listener;
        if (_tmpListener != null) {
            stmt.bindLong(47, _tmpListener.enabled ? 1L : 0L);
            stmt.bindLong(48, _tmpListener.lastSeen);
            stmt.bindLong(49, _tmpListener.pinned ? 1L : 0L);
            stmt.bindLong(50, _tmpListener.retries);
            stmt.bindLong(51, _tmpListener.expiresAt);
            stmt.bindLong(52, _tmpListener.dirty ? 1L : 0L);
        } else {
            stmt.bindNull(47);
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
        }
        final TimedFlag _tmpCallback = value.callback;
        if (_tmpCallback != null) {
            stmt.bindLong(53, _tmpCallback.enabled ? 1L : 0L);
            stmt.bindLong(54, _tmpCallback.startedAt);
            stmt.bindLong(55, _tmpCallback.expiresAt);
        } else {
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
        }
        // scheduler fills the last 16 SET columns, 56 to 71; the key follows at 72.
        final SyncSettings _tmpScheduler = value.scheduler;
        if (_tmpScheduler != null) {
            stmt.bindLong(56, _tmpScheduler.enabled ? 1L : 0L);
            stmt.bindLong(57, _tmpScheduler.timeoutMillis);
            stmt.bindLong(58, _tmpScheduler.backoffMillis);
            stmt.bindLong(59, _tmpScheduler.maxBackoffMillis);
            stmt.bindLong(60, _tmpScheduler.batchSize);
            stmt.bindLong(61, _tmpScheduler.pageSize);
            stmt.bindLong(62, _tmpScheduler.cacheTtl);
            stmt.bindLong(63, _tmpScheduler.cacheSize);
            stmt.bindLong(64, _tmpScheduler.lastUpdated);
            stmt.bindLong(65, _tmpScheduler.expiresAt);
            stmt.bindLong(66, _tmpScheduler.startOffset);
            stmt.bindLong(67, _tmpScheduler.endOffset);
            stmt.bindLong(68, _tmpScheduler.verbose ? 1L : 0L);
            stmt.bindLong(69, _tmpScheduler.sequence);
            stmt.bindLong(70, _tmpScheduler.version);
            stmt.bindLong(71, _tmpScheduler.checksum);
        } else {
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
            stmt.bindNull(62);
            stmt.bindNull(63);
            stmt.bindNull(64);
            stmt.bindNull(65);
            stmt.bindNull(66);
            stmt.bindNull(67);
            stmt.bindNull(68);
            stmt.bindNull(69);
            stmt.bindNull(70);
            stmt.bindNull(71);
        }
        // WHERE placeholder; it must stay the final index, one past the 71 SET columns.
        stmt.bindLong(72, value.startTime);
    }
}
