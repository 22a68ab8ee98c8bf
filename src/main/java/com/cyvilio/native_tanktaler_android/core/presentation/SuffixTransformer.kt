package com.cyvilio.native_tanktaler_android.core.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle

/**
 * A [VisualTransformation] that formats a string by appending a static suffix (" km")
 * in a specific color to the end of the input text. The input text itself remains
 * unchanged. This is commonly used for text fields where a unit is displayed
 * next to the number.
 *
 * @property color The [Color] to apply to the appended suffix.
 */
class SuffixTransformer(val color: Color) : VisualTransformation {
    /**
     * Applies the transformation to the original text by appending a styled suffix
     * and mapping character offsets between the original and transformed text.
     *
     * @param text The original, unstyled input text.
     * @return A [TransformedText] object containing the styled text and an [OffsetMapping]
     * that correctly maps cursor positions between the original and transformed text.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        // The suffix is built on its own so only it gets the colour. The original text keeps its
        // own styles.
        val transformedText = buildAnnotatedString {
            withStyle(
                style = SpanStyle(color = color)
            ) {
                append(" km")
            }
        }
        // Original first, suffix after: "120" becomes "120 km", length 3 to 6. The offset mapping
        // relies on the original staying a prefix.
        val ttext = AnnotatedString.Builder(text).apply {
            append(transformedText)
        }.toAnnotatedString()

        val offsetMapping = SuffixOffsetMapping(text)

        return TransformedText(
            text = ttext,
            offsetMapping = offsetMapping
        )
    }
}
