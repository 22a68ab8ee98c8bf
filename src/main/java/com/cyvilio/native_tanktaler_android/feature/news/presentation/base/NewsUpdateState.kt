/*
 * Holds the news screen's loading flag, its NewsEntity list and its error fields. It parcels them
 * as two flag ints around a count-prefixed entity list and the error text.
 */
package com.cyvilio.native_tanktaler_android.feature.news.presentation.base

import android.os.Parcel
import android.os.Parcelable
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity

data class NewsUpdateState(
    val isLoading: Boolean,
    val news: List<NewsEntity>,
    val errorMessage: String,
    val hasError: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLoading) 1 else 0)
        // The count is written first so that createFromParcel knows how many NewsEntity records to
        // read; each entity then writes itself in place.
        parcel.writeInt(news.size)
        news.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(errorMessage)
        parcel.writeInt(if (hasError) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewsUpdateState> {
        override fun createFromParcel(parcel: Parcel): NewsUpdateState = NewsUpdateState(
            parcel.readInt() != 0,
            parcel.readInt().let { size ->
                ArrayList<NewsEntity>(size).apply {
                    // For example, a stored size of 2 reads two entities back to back before the
                    // error string, and a size of 0 gives an empty list.
                    for (i in 0 until size) {
                        add(NewsEntity.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<NewsUpdateState?> = arrayOfNulls(size)
    }
}
