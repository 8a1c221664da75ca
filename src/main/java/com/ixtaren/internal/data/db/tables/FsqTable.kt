package com.ixtaren.internal.data.db.tables

import android.database.sqlite.SQLiteDatabase
import beacon.scan.Database

/** One table of the SDK's database: its name, its schema and the version that last changed it. */
abstract class FsqTable(private val db: Database) {

    abstract fun getTableName(): String

    abstract fun getCreateTableSQL(): String

    abstract fun getLastSchemaChangedVersion(): Int

    val database: SQLiteDatabase
        get() = db.writableDatabase

    val readableDatabase: SQLiteDatabase
        get() = db.readableDatabase
}
