/*
 * Holds one news item as read by Gson from JSON, with the keys _id, campaignUrl and
 * campaignThumbnailUrl mapped onto differently named fields, and lets it travel in a Parcel.
 * writeToParcel writes the ten nullable strings in declaration order, and CREATOR reads them back
 * in that same order.
 */
package com.cyvilio.native_tanktaler_android.feature.news.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewsDto(

    @SerializedName("_id")
    val id: String?,

    val title: String?,

    // short title
    val titleShort: String?,

    val tagLine: String?,

    val reward: String?,

    @SerializedName("campaignUrl")
    val newsUrl: String?,

    @SerializedName("campaignThumbnailUrl")
    val newsThumbnailUrl: String?,

    val startDate: String?,

    val endDate: String?,

    val action: String?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(titleShort)
        parcel.writeString(tagLine)
        parcel.writeString(reward)
        parcel.writeString(newsUrl)
        parcel.writeString(newsThumbnailUrl)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(action)
    }

    companion object CREATOR : Parcelable.Creator<NewsDto> {
        override fun createFromParcel(parcel: Parcel): NewsDto {
            // Each readString fills the next constructor argument, so this order alone ties values
            // to fields; swapping two lines here or in writeToParcel silently swaps their values.
            return NewsDto(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<NewsDto?> {
            return arrayOfNulls(size)
        }
    }
}
