package com.cyvilio.native_tanktaler_android.core.presentation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping

/**
 * An [OffsetMapping] implementation that handles text transformation by appending a suffix.
 * It assumes that the original text is a prefix of the transformed text.
 */
class SuffixOffsetMapping(private val text: AnnotatedString) : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int {
        return when {
            // Offsets match one to one because the original is a prefix. Anything past its end
            // clamps to the end.
            offset > text.length -> text.length
            else -> offset
        }
    }
    override fun transformedToOriginal(offset: Int): Int {
        // Offsets inside the suffix map to the end of the original text
        return when {
            // For "120", transformed offsets 4 to 6 all map to 3, so the cursor cannot enter "
            // km".
            offset > text.length -> text.length
            else -> offset
        }
    }
}
