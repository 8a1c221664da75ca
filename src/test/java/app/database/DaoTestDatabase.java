package app.database;

import androidx.room.RoomDatabase;

/**
 * A database holding the tables of the DAOs under test; Room finds its DaoTestDatabase_Impl.
 */
public abstract class DaoTestDatabase extends RoomDatabase {
}
