package com.cyvilio.native_tanktaler_android.extensions

/** This infix fun allows people to use it like
 *
 *  someString orIfNullOrEmpty "someOtherString"
 *
 *  If someString is null or an empty string, "someOtherString" would be returned
 */
infix fun String?.orIfNullOrEmpty(defaultValue: String?): String? = if (isNullOrEmpty()) {
    defaultValue
} else {
    // Whitespace-only strings are not empty, so they are returned unchanged.
    this
}

/** [input], or [default] when it is null or empty; the non-null form of [orIfNullOrEmpty]. */
fun ifNullOrEmpty(input: String?, default: String): String = (input orIfNullOrEmpty default)!!

/** The receiver, or [default] when it is null or empty. */
@JvmName("ifNullOrEmptyReceiver")
fun String?.ifNullOrEmpty(default: String): String = ifNullOrEmpty(this, default)
