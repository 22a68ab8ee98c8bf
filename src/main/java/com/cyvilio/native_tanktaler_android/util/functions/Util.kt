package com.cyvilio.native_tanktaler_android.util.functions

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/** General helpers of the older screens and models. */
object Util {

    /** The one Jackson mapper of the app; unknown JSON fields are skipped. */
    private val mapper: ObjectMapper by lazy {
        ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    @JvmStatic
    fun objectMapper(): ObjectMapper = mapper

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

    /** The value a fraction [t] of the way from [from] to [to]. */
    @JvmStatic
    fun lerp(t: Float, from: Float, to: Float): Float = from + (to - from) * t

    @JvmStatic
    fun roundToInt(value: Double?): Int = Math.round(value ?: 0.0).toInt()

    @JvmStatic
    fun orZero(value: Double?): Double = value ?: 0.0

    @JvmStatic
    fun orZero(value: Long?): Long = value ?: 0L

    @JvmStatic
    fun isZero(value: Number?): Boolean = value != null && value.toDouble() == 0.0

    @JvmStatic
    fun getCurrentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** The date in the locale's medium form; null gives an empty string. */
    @JvmStatic
    fun formatDate(date: Date?): String =
        if (date == null) "" else DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
}
