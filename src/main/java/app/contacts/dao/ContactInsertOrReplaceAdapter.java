package app.contacts.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.store.ScanEventFull;

public class ContactInsertOrReplaceAdapter extends EntityInsertionAdapter {

    public final ContactDao dao;

    @Override
    public void bind(SupportSQLiteStatement statement, Object item) {

        ScanEventFull entity = (ScanEventFull)item;

        // Becomes accept through nullif(?, 0), so a rowId of 0 is stored as NULL.
        statement.bindLong(1, entity.getRowId());
        
        String text = entity.getName();

        // Nullable fields bind NULL explicitly, never passing null to bindString or bindLong.
        if(text == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, text);
        }

        statement.bindLong(3, entity.getStartMillis());

        text = entity.getAddress();

        if(text == null) {
            statement.bindNull(4);
        }
        else {
            statement.bindString(4, text);
        }

        text = entity.getKind();

        if(text == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindString(5, text);
        }

        Long sequence = entity.getDetail();

        if(sequence == null) {
            statement.bindNull(6);
        }
        else {
            statement.bindLong(6, sequence.longValue());
        }

        Integer level = entity.getKey();

        if(level == null) {
            statement.bindNull(7);
        }
        else {
            statement.bindLong(7, ((long)level.intValue()));
        }

        Integer frequency = entity.getQuality();

        if(frequency == null) {
            statement.bindNull(8);
        }
        else {
            statement.bindLong(8, ((long)frequency.intValue()));
        }

        String bssid = entity.getLabel();

        if(bssid == null) {
            statement.bindNull(9);
        }
        else {
            statement.bindString(9, bssid);
        }

        String ssid = entity.getStatus();

        if(ssid == null) {
            statement.bindNull(10);
        }
        else {
            statement.bindString(10, ssid);
        }

        statement.bindLong(11, entity.getEndMillis());
        // The boolean is stored as 1 or 0 in plan.
        statement.bindLong(12, (long) (entity.getActive() ? 1 : 0));

        // payload must not be null, or this throws NullPointerException.
        statement.bindLong(13, entity.getPayload().getBits());
    }

    @Override
    public String createQuery() {
        // Same columns and bind order as ContactInsertOrIgnoreAdapter. OR REPLACE deletes a
        // conflicting existing row and inserts this one in its place.
        return "INSERT OR REPLACE INTO `contacts` (`accept`,`pens`,`pitch_in`,`acquired`,`battery_saver`,`cloud_based`,`parc" +
               "eled`,`retired`,`turned`,`units`,`access`,`plan`,`posting`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public ContactInsertOrReplaceAdapter(ContactDao dao, RoomDatabase database) {

        super(database);

        this.dao = dao;
    }

}
