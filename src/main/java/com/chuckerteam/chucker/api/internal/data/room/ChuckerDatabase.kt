package com.chuckerteam.chucker.api.internal.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.transactions.TransactionDao2
import app.transactions.TransactionSummaryDao

internal abstract class ChuckerDatabase : RoomDatabase() {

    abstract fun throwableDao(): TransactionSummaryDao

    abstract fun transactionDao(): TransactionDao2

    companion object {

        var oldDatabaseName = "chuck.db"
        var databaseName = "chucker.db"

        fun create(context: Context): ChuckerDatabase {
            // Delete old database
            context.getDatabasePath(oldDatabaseName).delete()
            // The builder opens the file named by databaseName, so nothing in the file named by
            // oldDatabaseName is carried over.
            return Room.databaseBuilder(context, ChuckerDatabase::class.java, databaseName)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
