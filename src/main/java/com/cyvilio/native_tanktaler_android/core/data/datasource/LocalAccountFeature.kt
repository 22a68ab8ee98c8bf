/*
 * Room row holding one account feature's name and its JSON. An id of 0 lets Room assign a new key
 * on insert.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account_features")
class LocalAccountFeature(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val feature: String,
    val featuresJson: String,
    val createdAt: Long = System.currentTimeMillis(),
)
