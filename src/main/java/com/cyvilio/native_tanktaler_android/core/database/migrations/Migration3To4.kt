/*
 * Schema step from version 3 to 4 that adds two columns to the existing pois table.
 */
package com.cyvilio.native_tanktaler_android.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4(startVersion: Int, endVersion: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite needs a default when it adds a NOT NULL column. Existing rows therefore get
        // 'GAS_STATION' here and '[]', an empty JSON list, for products.
        database.execSQL("ALTER TABLE `pois` ADD COLUMN `_discriminator` TEXT NOT NULL DEFAULT 'GAS_STATION'")
        database.execSQL("ALTER TABLE `pois` ADD COLUMN `products` TEXT NOT NULL DEFAULT '[]'")
    }

    companion object {
        @JvmField
        val MIGRATION_3_TO_4 = Migration3To4(3, 4)
    }
}
