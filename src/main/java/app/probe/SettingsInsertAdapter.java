package app.probe;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.chucker.transform.TransactionDetails;

/**
 * Inserts a row into `settings`; a row that clashes with a stored one is skipped.
 */
public class SettingsInsertAdapter extends EntityInsertionAdapter {
    public SettingsInsertAdapter(SettingsDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `settings` (`accept`,`access`,`approval`,`assign`,`idea`,`initialized`,`screen`,`state`,`participate`,`street`,`plans`,`plan`,`acquired`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        TransactionDetails value = (TransactionDetails) entity;
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getStartTime());
        if (value.getRequestBody() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getRequestBody());
        }
        if (value.getResponseBody() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getResponseBody());
        }
        if (value.getResponseCode() == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, value.getResponseCode());
        }
        statement.bindString(6, value.getUrl());
        if (value.getTookMs() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, value.getTookMs());
        }
        statement.bindLong(8, value.getRequestSize());
        statement.bindLong(9, value.getResponseSize());
        if (value.getError() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getError());
        }
        statement.bindLong(11, value.isComplete() ? 1L : 0L);
        statement.bindLong(12, value.isSecure() ? 1L : 0L);
        statement.bindString(13, value.getProtocol());
    }
}
