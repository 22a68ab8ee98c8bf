/*
 * Gathers both schema migrations, 2 to 3 and 3 to 4, into one array.
 */
package com.cyvilio.native_tanktaler_android.core.database.migrations

import androidx.room.migration.Migration

val MIGRATIONS = arrayOf<Migration>(
    Migration2To3.MIGRATION_2_TO_3,
    Migration3To4.MIGRATION_3_TO_4,
)
