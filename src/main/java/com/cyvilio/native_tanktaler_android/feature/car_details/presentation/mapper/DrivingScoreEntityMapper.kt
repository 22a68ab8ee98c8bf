/*
 * Maps a driving score rating emoji to the drawable that shows it. Happy, so-so and sad each have
 * their own icon, and null or any other rating value falls back to the question-mark emoji.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.event.EventExtraInformation

object DrivingScoreEntityMapper {
    fun getEmojiIcon(emoji: EventExtraInformation.ScoreDimension.RatingEmoji?): Int {
        return when (emoji) {
            EventExtraInformation.ScoreDimension.RatingEmoji.HAPPY -> R.drawable.emoji_happy_25_25
            EventExtraInformation.ScoreDimension.RatingEmoji.SO_SO -> R.drawable.emoji_so_so_25_25
            EventExtraInformation.ScoreDimension.RatingEmoji.SAD -> R.drawable.emoji_sad_25_25
            else -> R.drawable.emoji_question_25_25
        }
    }
}
