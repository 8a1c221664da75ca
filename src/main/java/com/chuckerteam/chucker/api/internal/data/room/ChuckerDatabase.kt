package com.chuckerteam.chucker.api.internal.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.transactions.TransactionDao2
import app.transactions.TransactionSummaryDao

internal abstract class ChuckerDatabase : RoomDatabase() {

    abstract fun c(): TransactionSummaryDao

    abstract fun d(): TransactionDao2

    companion object {

        var a = "chuck.db"
        var b = "chucker.db"

        fun a(context: Context): ChuckerDatabase {
            // Delete old database
            context.getDatabasePath(a).delete()
            // The builder opens the file named by b, so nothing in the file named by a is carried
            // over.
            return Room.databaseBuilder(context, ChuckerDatabase::class.java, b)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
