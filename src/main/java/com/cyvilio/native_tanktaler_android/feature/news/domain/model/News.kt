/*
 * Holds one news item as strings taken from a NewsDto, plus an unread flag and an optional server
 * action string. The action string is parsed into an ActionType whenever it is needed, and
 * equality compares that parsed type rather than the raw string. The item is parcelled field by
 * field, and CREATOR reads the fields back in exactly the order writeToParcel writes them.
 */
package com.cyvilio.native_tanktaler_android.feature.news.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvilio.native_tanktaler_android.feature.news.data.model.NewsDto
import com.cyvilio.ryd.utils.RydLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class News(
    val id: String,
    val title: String,
    val tagLine: String,
    val reward: String,
    val newsUrl: String,
    val imageUrl: String,
    val startDate: String,
    val endDate: String,
    val isUnread: Boolean,
    val action: String?,
) : Parcelable {

    /**
     * Every text field is taken via toString, while action is kept as given and may be null.
     */
    constructor(newsDto: NewsDto, isUnread: Boolean) : this(
        id = newsDto.id.toString(),
        title = newsDto.title.toString(),
        tagLine = newsDto.tagLine.toString(),
        reward = newsDto.reward.toString(),
        newsUrl = newsDto.newsUrl.toString(),
        imageUrl = newsDto.newsThumbnailUrl.toString(),
        startDate = newsDto.startDate.toString(),
        endDate = newsDto.endDate.toString(),
        isUnread = isUnread,
        action = newsDto.action
    )

    fun getActionType(): ActionType = ActionType.parse(action)

    /**
     * Id, image URL, start date and unread flag are left out, so the same item compares equal
     * whether read or unread; actions such as "refer" and "REFER" compare equal because both parse
     * to REFERRAL.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is News) return false

        return  title == other.title &&
                tagLine == other.tagLine &&
                reward == other.reward &&
                newsUrl == other.newsUrl &&
                endDate == other.endDate &&
                getActionType() == other.getActionType()
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + tagLine.hashCode()
        result = 31 * result + reward.hashCode()
        result = 31 * result + newsUrl.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + getActionType().hashCode()
        return result
    }

    /**
     * The JVM name is changed because the endDate property's own getter is also named getEndDate,
     * and the two would otherwise clash.
     */
    @JvmName("getEndDateAsDate")
    fun getEndDate(): Date? {
        // Returns null when the string does not fit the parser's pattern, for example a timestamp
        // without the milliseconds part.
        return try {
            startEndDateParser.parse(endDate)
        } catch (exception: ParseException) {
            exception.printStackTrace()
            null
        }
    }

    enum class ActionType(private val serverActionString: String) {
        OPEN_IN_EXTERNAL_BROWSER("openExternal"),
        REFERRAL("refer"),
        NONE("");

        companion object {
            /**
             * Matching ignores case, so "openExternal" and "OPENEXTERNAL" both give
             * OPEN_IN_EXTERNAL_BROWSER; null, empty or unrecognised strings give NONE, and
             * unrecognised ones are logged first.
             */
            fun parse(action: String?): ActionType {
                if (action.isNullOrEmpty()) {
                    return NONE
                }
                for (value in values()) {
                    if (value.serverActionString.equals(action, ignoreCase = true)) {
                        return value
                    }
                }
                RydLog.logInfo("ActionType", "Unknown action type: $action! Fallback to NONE.")
                return NONE
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<News> = object : Parcelable.Creator<News> {
            // The first eight strings must be non-null or the assertion throws, while action may
            // come back null.
            override fun createFromParcel(parcel: Parcel) = News(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<News?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Setting UTC makes the trailing literal Z be read as UTC time; the pattern requires
         * exactly three millisecond digits and the Z suffix.
         */
        private val startEndDateParser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMANY).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        fun fromDto(newsDto: NewsDto, actionType: ActionType?, isUnread: Boolean): News = News(newsDto, isUnread)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(tagLine)
        parcel.writeString(reward)
        parcel.writeString(newsUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        // The boolean is written as 1 or 0, and createFromParcel reads any non-zero value as true.
        parcel.writeInt(if (isUnread) 1 else 0)
        parcel.writeString(action)
    }
}
