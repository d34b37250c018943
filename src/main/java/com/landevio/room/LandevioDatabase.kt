/*
 * Declares the Room database over four entity tables, exposes their DAOs and lazily builds one
 * shared instance through getDatabase. Callers get DAOs only after getDatabase. The first call
 * opens landevio_database, and Room runs MIGRATION_1_2 and then MIGRATION_2_3 as needed to bring
 * an older file up to version 3.
 */
package com.landevio.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Raising this version needs a matching Migration registered in getDatabase. With no destructive
 * fallback set, Room fails to open an older file that no migration path reaches.
 */
@Database(entities = [MessageHistoryDataField::class, PushNotificationDataField::class, IncidentDataField::class, IllnessDataField::class], version = 3)
abstract class LandevioDatabase : RoomDatabase() {

    abstract fun messageHistoryDao(): MessageHistoryDao
    abstract fun PushNotificationDao(): PushNotificationDao


    abstract fun incidentDao(): IncidentDao

    abstract fun illnessDao(): IllnessDao

    companion object {
        /**
         * Volatile makes an instance written under the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var INSTANCE: LandevioDatabase? = null

        fun getDatabase(context: Context): LandevioDatabase {
            // The field is read once into a local, so the null check and the return see the same
            // value.
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                val instance = Room.databaseBuilder(
                        context.applicationContext,
                        LandevioDatabase::class.java,
                        "landevio_database"
                ).addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .build()
                // The field is set only after build() returns, so the unlocked read never sees a
                // half-built database.
                INSTANCE = instance
                return instance
            }
        }

        /**
         * Upgrading from 1 to 2 creates the message history and push notification tables. IF NOT
         * EXISTS keeps the step from failing when a table already exists.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS message_history_table(message_id TEXT PRIMARY KEY NOT " +
                                "NULL, child_id INTEGER NOT NULL DEFAULT 0" +
                                ", child_name TEXT NOT NULL, account_name TEXT NOT NULL, message_text TEXT " +
                                "NOT NULL, create_timestamp TEXT NOT NULL, read_status " +
                                "INTEGER NOT NULL DEFAULT 0, source TEXT NOT NULL, " +
                                "sourceName " +
                                "TEXT NOT NULL)"
                )
                database.execSQL("CREATE TABLE IF NOT EXISTS push_notification_table(column_id " +
                        "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, record_id TEXT NOT NULL" +
                        ", child_id INTEGER NOT NULL DEFAULT 0, child_name TEXT NOT NULL, create_timestamp " +
                        "TEXT NOT NULL, account_name TEXT NOT NULL, record_type " +
                        "TEXT NOT NULL, read_status INTEGER NOT NULL DEFAULT 0, record_date " +
                        "TEXT NOT NULL, deleted INTEGER NOT NULL DEFAULT 0" +
                        ", childItemRequestID TEXT NOT NULL, comments TEXT NOT NULL, itemRequestComments TEXT NOT NULL" +
                        ", itemRequested TEXT NOT NULL, requestDate TEXT NOT NULL, childPendingReportApprovalID TEXT NOT NULL" +
                        ", reportTableID TEXT NOT NULL, reportTableName TEXT NOT NULL, planType TEXT NOT NULL)")

                // The unique index makes a second row with the same record_id fail unless the
                // insert's conflict strategy replaces or ignores it.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS record_id ON " +
                        "push_notification_table (record_id)")
            }
        }

        /**
         * Adds two nullable TEXT columns with no default, so rows that existed before the upgrade
         * hold NULL in both.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE push_notification_table ADD COLUMN 'itemReceived' TEXT")
                database.execSQL("ALTER TABLE push_notification_table ADD COLUMN 'receivedDate' TEXT")
            }
        }
    }
}
