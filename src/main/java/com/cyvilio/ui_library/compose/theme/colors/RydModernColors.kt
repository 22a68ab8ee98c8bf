/*
 * Holds six fixed colour palettes, each a list of level-tagged colours in ascending level order,
 * meant to be read through colorAtLevel rather than by list position. Gray, blue and mint run from
 * level 0 to 9. So gray.colorAtLevel(9) returns the entry tagged 9, while gray.colorAtLevel(10)
 * falls back to Color.Unspecified. The class is not a data class, so equals, hashCode and toString
 * are written by hand over the same six palettes. A palette added or removed must be reflected in
 * all three, or equal instances could hash differently.
 */
package com.cyvilio.ui_library.compose.theme.colors

import androidx.compose.ui.graphics.Color

/*   Leveled color palettes of the Modern colors
    Main usage is to get a value of a color of a certain level:
    level 0 is the lightest color of a palette, the highest level the darkest one.
    If you would like to use a color, don't target the color directly, use the correlated
    function (colorAtLevel) to look it up by its level
    */

class RydModernColors {

    /**
     * Level 0 here is Color.White, the only entry built from a named constant rather than a hex
     * literal. List order matches level order, but lookups match on the level field, so reordering
     * entries with unique levels would not change colorAtLevel results.
     */
    val gray: List<RydLeveledColor> = listOf(
        RydLeveledColor(
            level = 0,
            color = Color.White,
        ),
        RydLeveledColor(
            level = 1,
            color = Color(0xFFF6F6F6)
        ),
        RydLeveledColor(
            level = 2,
            color = Color(0xFFE3E3E3)
        ),
        RydLeveledColor(
            level = 3,
            color = Color(0xFFCDCDCD)
        ),
        RydLeveledColor(
            level = 4,
            color = Color(0xFFB1B1B1)
        ),
        RydLeveledColor(
            level = 5,
            color = Color(0xFF888888)
        ),
        RydLeveledColor(
            level = 6,
            color = Color(0xFF717171)
        ),
        RydLeveledColor(
            level = 7,
            color = Color(0xFF3A3A3A)
        ),
        RydLeveledColor(
            level = 8,
            color = Color(0xFF202020)
        ),
        RydLeveledColor(
            level = 9,
            color = Color(0xFF1A1A1A)
        ),
    )
    /**
     * Ten entries, levels 0 to 9 with no gaps or duplicates, the same range as gray and mint, so a
     * level that resolves in one of these three resolves in all.
     */
    val blue: List<RydLeveledColor> = listOf(
        RydLeveledColor(
            level = 0,
            color = Color(0xFFD4DDEB)
        ),
        RydLeveledColor(
            level = 1,
            color = Color(0xFFB1C1DA)
        ),
        RydLeveledColor(
            level = 2,
            color = Color(0xFF8EA6CA)
        ),
        RydLeveledColor(
            level = 3,
            color = Color(0xFF6B8ABA)
        ),
        RydLeveledColor(
            level = 4,
            color = Color(0xFF496FA9)
        ),
        RydLeveledColor(
            level = 5,
            color = Color(0xFF265399)
        ),
        RydLeveledColor(
            level = 6,
            color = Color(0xFF214986)
        ),
        RydLeveledColor(
            level = 7,
            color = Color(0xFF1D3E73)
        ),
        RydLeveledColor(
            level = 8,
            color = Color(0xFF183460)
        ),
        RydLeveledColor(
            level = 9,
            color = Color(0xFF132A4D)
        ),
    )
    /**
     * Each level appears once, so the earliest-match rule of colorAtLevel never has to choose
     * between two entries here.
     */
    val mint: List<RydLeveledColor> = listOf(
        RydLeveledColor(
            level = 0,
            color = Color(0xFFDBEAE7)
        ),
        RydLeveledColor(
            level = 1,
            color = Color(0xFFBFD9D3)
        ),
        RydLeveledColor(
            level = 2,
            color = Color(0xFFA2C7C0)
        ),
        RydLeveledColor(
            level = 3,
            color = Color(0xFF85B6AC)
        ),
        RydLeveledColor(
            level = 4,
            color = Color(0xFF69A599)
        ),
        RydLeveledColor(
            level = 5,
            color = Color(0xFF4C9485)
        ),
        RydLeveledColor(
            level = 6,
            color = Color(0xFF438274)
        ),
        RydLeveledColor(
            level = 7,
            color = Color(0xFF396F64)
        ),
        RydLeveledColor(
            level = 8,
            color = Color(0xFF305D53)
        ),
        RydLeveledColor(
            level = 9,
            color = Color(0xFF264A43)
        ),
    )
    /**
     * Pink, orange and green stop at level 4. Asking them for levels 5 to 9 yields the Color.Unspecified
     * fallback instead of a palette color.
     */
    val pink: List<RydLeveledColor> = listOf(
        RydLeveledColor(
            level = 0,
            color = Color(0xFFF9D3DA)
        ),
        RydLeveledColor(
            level = 1,
            color = Color(0xFFEE7C90)
        ),
        RydLeveledColor(
            level = 2,
            color = Color(0xFFE22446)
        ),
        RydLeveledColor(
            level = 3,
            color = Color(0xFFAA1B35)
        ),
        RydLeveledColor(
            level = 4,
            color = Color(0xFF711223)
        ),
    )
    /**
     * Covers levels 0 to 4 only, the same range as pink and green, so a level meant to resolve in
     * all six palettes must stay within 0 to 4.
     */
    val orange: List<RydLeveledColor> = listOf(
        RydLeveledColor(
            level = 0,
            color = Color(0xFFF7E3CC)
        ),
        RydLeveledColor(
            level = 1,
            color = Color(0xFFE6AB66)
        ),
        RydLeveledColor(
            level = 2,
            color = Color(0xFFD67300)
        ),
        RydLeveledColor(
            level = 3,
            color = Color(0xFFA15600)
        ),
        RydLeveledColor(
            level = 4,
            color = Color(0xFF6B3A00)
        ),
    )
    val green: List<RydLeveledColor> = listOf(
        RydLeveledColor(
            level = 0,
            color = Color(0xFFD3F1E1)
        ),
        RydLeveledColor(
            level = 1,
            color = Color(0xFF7BD4A4)
        ),
        RydLeveledColor(
            level = 2,
            color = Color(0xFF23B767)
        ),
        RydLeveledColor(
            level = 3,
            color = Color(0xFF1A894D)
        ),
        RydLeveledColor(
            level = 4,
            color = Color(0xFF125C34)
        ),
    )

    /**
     * Folds the six palette hashes in declaration order with the multiplier 31, and Int overflow
     * wraps around rather than throwing. Each list hash comes from its RydLeveledColor elements,
     * which as data class instances hash by level and color, so two separately built instances
     * give the same result.
     */
    override fun hashCode(): Int {
        var result = gray.hashCode()
        result = result * 31 + blue.hashCode()
        result = result * 31 + mint.hashCode()
        result = result * 31 + pink.hashCode()
        result = result * 31 + orange.hashCode()
        result = result * 31 + green.hashCode()
        return result
    }

    /**
     * The identity check is only a shortcut. Otherwise palettes are compared by list equality,
     * element by element in order, so separate instances with the same entries are equal. The
     * first palette that differs returns false without checking the rest.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RydModernColors) return false

        if (gray != other.gray) return false
        if (blue != other.blue) return false
        if (mint != other.mint) return false
        if (pink != other.pink) return false
        if (orange != other.orange) return false
        if (green != other.green) return false

        return true
    }

    /**
     * Prints every entry of every palette through the lists' and RydLeveledColor's own toString,
     * so the output grows with palette size.
     */
    override fun toString(): String {
        return "RydModernColors(gray=$gray, blue=$blue, mint=$mint, pink=$pink, orange=$orange, green=$green)"
    }
}
