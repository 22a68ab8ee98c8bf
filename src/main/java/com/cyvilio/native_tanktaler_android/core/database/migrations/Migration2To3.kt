/*
 * Schema step from version 2 to 3 that creates the pois table. MIGRATION_2_TO_3 is the single
 * shared instance listed in MIGRATIONS.
 */
package com.cyvilio.native_tanktaler_android.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration2To3(startVersion: Int, endVersion: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets the step run even when the table is already present. Because the
        // table starts empty, the NOT NULL columns need no defaults here, unlike the columns added
        // in version 4.
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS `pois` (
    `id` TEXT NOT NULL,
    `apiVersion` TEXT,
    `brand` TEXT,
    `status` TEXT NOT NULL,
    `partnerName` TEXT,
    `createdTime` INTEGER NOT NULL,
    `productGroups` TEXT NOT NULL,
    `longitude` REAL,
    `latitude` REAL,
    `address` TEXT,
    `features` TEXT NOT NULL,
    `openingHours` TEXT NOT NULL,
    `productOfferings` TEXT NOT NULL,
    PRIMARY KEY(`id`)
    )"""
        )
    }

    companion object {
        @JvmField
        val MIGRATION_2_TO_3 = Migration2To3(2, 3)
    }
}
