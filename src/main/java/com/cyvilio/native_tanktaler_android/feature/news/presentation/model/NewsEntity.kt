package com.cyvilio.native_tanktaler_android.feature.news.presentation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One news item as the list shows it. remainingDays is null without an end date and -1 once the
 * end has passed.
 */
data class NewsEntity(
    val id: String,
    val title: String,
    val isUnread: Boolean,
    val imageUrl: String,
    val reward: String,
    val remainingDays: Int?,
    val action: NewsActionEntity,
) : Parcelable {

    /**
     * The action is written as a tag (0 website, 1 referral, 2 none) followed by the website url.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(if (isUnread) 1 else 0)
        parcel.writeString(imageUrl)
        parcel.writeString(reward)
        parcel.writeValue(remainingDays)
        when (action) {
            is NewsActionEntity.Website -> {
                parcel.writeInt(0)
                parcel.writeString(action.url)
            }
            NewsActionEntity.Referral -> parcel.writeInt(1)
            NewsActionEntity.None -> parcel.writeInt(2)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewsEntity> {
        override fun createFromParcel(parcel: Parcel): NewsEntity = NewsEntity(
            id = parcel.readString()!!,
            title = parcel.readString()!!,
            isUnread = parcel.readInt() != 0,
            imageUrl = parcel.readString()!!,
            reward = parcel.readString()!!,
            remainingDays = parcel.readValue(Int::class.java.classLoader) as Int?,
            action = when (parcel.readInt()) {
                0 -> NewsActionEntity.Website(parcel.readString())
                1 -> NewsActionEntity.Referral
                else -> NewsActionEntity.None
            },
        )

        override fun newArray(size: Int): Array<NewsEntity?> = arrayOfNulls(size)
    }
}
