package com.selrator.appex.logging.data.db

import android.content.Context
import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The single keeps one Room instance for each Koin container that loads this module.
 */
internal fun fetchLoggingDatabaseModule(context: Context? = null): Module = module {
    // Falls back to the Koin Android context when no context was passed in
    single<ArityLoggingDb> {
        // DB_NAME is the on-disk file name, so renaming it opens a new, empty database.
        Room.databaseBuilder(
            context ?: androidContext(),
            ArityLoggingDb::class.java,
            ArityLoggingDb.DB_NAME
        ).build()
    } bind ArityLoggingDb::class
}
