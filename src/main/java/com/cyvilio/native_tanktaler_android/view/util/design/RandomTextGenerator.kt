/*
 * Builds random filler strings whose length is drawn from a given range, used to fill showcase
 * text fields.
 */
package com.cyvilio.native_tanktaler_android.view.util.design

import kotlin.random.Random

object RandomTextGenerator {

	private val random: Random = Random(
			System.currentTimeMillis()
	)

	@JvmStatic
	fun randomText(range: IntRange): String {
		// Example: for 4..36 this calls nextInt(4, 36), so the result has at least 4 characters.
		val targetSize = random.nextInt(range.first, range.last)

		val builder = StringBuilder(targetSize)
		repeat(targetSize) { _ ->
			builder.append("ABCDE FGHIJKLMN OPQRSTUVWX YZ01 23456 789abcd efghijk lmnopq rstuvxyz"[random.nextInt(69)])
		}

		return builder.toString()
	}
}
