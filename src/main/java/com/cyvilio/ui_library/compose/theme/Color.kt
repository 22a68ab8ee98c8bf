/*
 * Defines the theme's colours. A fixed hex palette and the shared modern colour scales feed the
 * light and dark RydColorTokens sets and three RydColors schemes. buildTokens takes one boolean
 * that flips the gray levels and picks the blue and mint steps, so both token sets have the same
 * shape and differ only in those lookups. dimColors is a copy of lightColors with two fields
 * changed, while inverseColors draws mostly on the fixed brand palette. Top-level properties here
 * initialise in declaration order, so modernColors must stay above neutral and the token sets that
 * read it.
 */
package com.cyvilio.ui_library.compose.theme

import androidx.compose.ui.graphics.Color
import com.cyvilio.ui_library.compose.theme.colors.RydModernColors
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.colors.token.RydColorTokens
import com.cyvilio.ui_library.compose.theme.colors.token.categories.Icons
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydBadge
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydButtonsFilled
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydButtonsOutlined
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydButtonsUnderlined
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydCheckBox
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydFab
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydGlobalColors
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydInputText
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydMapToggle
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydMultiSelectChip
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydPoi
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydProgress
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydRadioButton
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydScrollbar
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydSingleSelectChip
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydTextColors

// Color palette
val brandBlue = Color(0xFF2E3283)
/**
 * Besides the background roles, white is the light theme's onAction colour and fills the white
 * field of lightColors and inverseColors.
 */
val white = Color(0xFFFFFFFF)
val black = Color(0xFF000000)
/**
 * darkNavy, grayAccent and lightGray serve inverseColors as surface, divider, and secondary text
 * and bottom bar content.
 */
val darkNavy = Color(0xFF353A97)
val grayAccent = Color(0xFF4449AD)
val lightGray = Color(0xFFA4D7ED)
/**
 * Being private, these four are reachable only from this file; accentTealDark is lightColors'
 * accent, and the other two accents belong to inverseColors.
 */
private val accentGray = Color(0xFF6267CF)
private val accentTeal = Color(0xFF00E9B9)
private val accentTealDark = Color(0xFF00A88F)
/**
 * Both lightColors and inverseColors share this scrim; modernDarkColors in another file writes out
 * the same literal because this value is private.
 */
private val scrimBlack = Color(0x99000000)

// Modern Color Scales
val modernColors = RydModernColors()

/** The neutral gray of switches and other inactive controls. */
val neutral: Color = modernColors.gray.colorAtLevel(4)

/**
 * Builds the token set of one theme. Gray levels run from 0 (white) to 9 (darkest); the dark theme
 * reads the gray scale from the other end and uses lighter blue and mint steps.
 */
private fun buildTokens(dark: Boolean): RydColorTokens {
    // Example: in the dark set gray(0) reads level 9 and gray(8) reads level 1, so a token such as
    // text.default = gray(8) keeps its contrast against background = gray(0) in both themes.
    fun gray(level: Int) = modernColors.gray.colorAtLevel(if (dark) 9 - level else level)
    // Primary actions use blue: level 5 in light and level 3 in dark. It fills primary buttons,
    // progress, checkbox and radio fills, and selected chip strokes.
    val blue = modernColors.blue.colorAtLevel(if (dark) 3 else 5)
    // blueSoft is the disabled primary button fill and the selected colour of single-select chips.
    val blueSoft = modernColors.blue.colorAtLevel(if (dark) 7 else 1)
    val mint = modernColors.mint.colorAtLevel(if (dark) 3 else 5)
    // mintText is kept apart from the mint fill for outlined and underlined secondary text, one
    // step away from the fill in each theme (6 against 5 in light, 2 against 3 in dark).
    val mintText = modernColors.mint.colorAtLevel(if (dark) 2 else 6)
    // mintSoft is used only as the disabled fill of secondary filled buttons.
    val mintSoft = modernColors.mint.colorAtLevel(if (dark) 7 else 1)
    // pink serves text and badge errors and the input error stroke and text; orange serves
    // secondary text highlights, badge warnings and the unavailable EV background.
    val pink = modernColors.pink.colorAtLevel(if (dark) 1 else 2)
    val orange = modernColors.orange.colorAtLevel(if (dark) 1 else 2)
    // onAction is the content drawn on blue or mint fills: filled button text, selected
    // multi-select chip text and the checkbox check. In dark it is gray(0), level 9, so that
    // content sits on the lighter dark-theme fills.
    val onAction = if (dark) gray(0) else white

    // Two tokens skip the dark switch and read fixed steps in both themes: mapToggle.wash uses
    // blue level 3 and poi.evStroke uses mint level 7.
    return RydColorTokens(
        global = RydGlobalColors(background = gray(0), foreground = gray(1), separator = gray(2)),
        text = RydTextColors(
            default = gray(8),
            default3 = gray(5),
            highlight = mint,
            highlightMain = blue,
            highlightSecondary = orange,
            error = pink,
        ),
        buttonsFilled = RydButtonsFilled(
            primary = blue,
            primaryText = onAction,
            primaryDisabled = blueSoft,
            primaryTextDisabled = gray(1),
            secondary = mint,
            secondaryText = onAction,
            secondaryDisabled = mintSoft,
            secondaryTextDisabled = gray(1),
        ),
        buttonsOutlined = RydButtonsOutlined(
            primary = gray(0),
            primaryStroke = blue,
            primaryText = blue,
            primaryDisabled = gray(0),
            primaryStrokeDisabled = gray(3),
            primaryTextDisabled = gray(4),
            secondary = gray(0),
            secondaryStroke = mint,
            secondaryText = mintText,
            secondaryDisabled = gray(0),
            secondaryStrokeDisabled = gray(3),
            secondaryTextDisabled = gray(4),
        ),
        buttonsUnderlined = RydButtonsUnderlined(primaryText = blue, secondaryText = mintText),
        singleSelectChip = RydSingleSelectChip(
            chipColor = gray(0),
            stroke = gray(3),
            text = gray(8),
            selectedColor = blueSoft,
            selectedStroke = blue,
            selectedFill = blue,
        ),
        multiSelectChip = RydMultiSelectChip(
            chipColor = gray(0),
            stroke = gray(3),
            text = gray(8),
            selectedColor = blue,
            selectedStroke = blue,
            selectedText = onAction,
        ),
        fab = RydFab(
            primary = gray(0),
            primaryStroke = gray(2),
            primaryIcon = gray(8),
            primaryDisabled = gray(1),
            primaryStrokeDisabled = gray(2),
            primaryIconDisabled = gray(4),
        ),
        progress = RydProgress(fill = blue, background = gray(2)),
        mapToggle = RydMapToggle(
            background = gray(0),
            outline = gray(2),
            icons = gray(8),
            fuel = blue,
            ev = mint,
            wash = modernColors.blue.colorAtLevel(3),
            washDisabled = gray(3),
        ),
        icons = Icons(primary = gray(8)),
        poi = RydPoi(
            text = gray(8),
            evBackground = mint,
            evStroke = modernColors.mint.colorAtLevel(7),
            evBackgroundUnavailable = orange,
            evBackgroundOffline = gray(4),
        ),
        badge = RydBadge(
            default = gray(2),
            highlight = mint,
            highlightSecondary = blue,
            warning = orange,
            error = pink,
        ),
        checkBox = RydCheckBox(background = gray(0), stroke = gray(4), filledStroke = blue, fill = blue, check = onAction),
        radioButton = RydRadioButton(fill = blue, stroke = gray(4), background = gray(0)),
        scrollbar = RydScrollbar(background = gray(1), scrollBar = gray(4)),
        inputText = RydInputText(
            background = gray(0),
            stroke = gray(3),
            placeholder = gray(4),
            text = gray(8),
            dropdown = blue,
            focusedStroke = gray(6),
            focusedStrokeHighlight = blue,
            errorStroke = pink,
            errorText = pink,
            backgroundDisabled = gray(1),
        ),
    )
}

// Complete Light and Dark Theme Token Sets
val lightTokens: RydColorTokens = buildTokens(dark = false)
/**
 * Both token sets are built once, when this file's properties initialise. Any token added to
 * buildTokens appears in both, and the dark flag alone decides the difference.
 */
val darkTokens: RydColorTokens = buildTokens(dark = true)

/**
 * The main colours: brand blue actions and dark gray text on white.
 */
val lightColors = RydColors(
    primary = modernColors.blue.colorAtLevel(5),
    primaryDark = modernColors.blue.colorAtLevel(7),
    onPrimary = white,
    secondary = modernColors.mint.colorAtLevel(5),
    onSecondary = white,
    accent = accentTealDark,
    onAccent = white,
    background = white,
    onBackground = modernColors.gray.colorAtLevel(8),
    surface = modernColors.gray.colorAtLevel(1),
    onSurface = modernColors.gray.colorAtLevel(8),
    textPrimary = modernColors.gray.colorAtLevel(8),
    textSecondary = modernColors.gray.colorAtLevel(6),
    textDisabled = modernColors.gray.colorAtLevel(4),
    divider = modernColors.gray.colorAtLevel(2),
    border = modernColors.gray.colorAtLevel(3),
    error = modernColors.pink.colorAtLevel(2),
    warning = modernColors.orange.colorAtLevel(2),
    positive = modernColors.green.colorAtLevel(2),
    iconTint = modernColors.gray.colorAtLevel(8),
    badgeBackground = modernColors.pink.colorAtLevel(2),
    loadingView = modernColors.blue.colorAtLevel(5),
    scrim = scrimBlack,
    ripple = modernColors.blue.colorAtLevel(5),
    white = white,
    bottomBarBackground = white,
    bottomBarContent = modernColors.gray.colorAtLevel(6),
)

/**
 * Inverse colours: white text and actions on the brand blue background.
 */
val inverseColors = RydColors(
    primary = white,
    primaryDark = modernColors.blue.colorAtLevel(1),
    onPrimary = brandBlue,
    secondary = accentTeal,
    onSecondary = brandBlue,
    accent = accentTeal,
    onAccent = brandBlue,
    background = brandBlue,
    onBackground = white,
    surface = darkNavy,
    onSurface = white,
    textPrimary = white,
    textSecondary = lightGray,
    textDisabled = accentGray,
    divider = grayAccent,
    border = accentGray,
    error = modernColors.pink.colorAtLevel(1),
    warning = modernColors.orange.colorAtLevel(1),
    positive = modernColors.green.colorAtLevel(1),
    iconTint = white,
    badgeBackground = modernColors.pink.colorAtLevel(1),
    loadingView = white,
    scrim = scrimBlack,
    ripple = white,
    white = white,
    bottomBarBackground = brandBlue,
    bottomBarContent = lightGray,
)

/**
 * Matches lightColors except for the dimmed (light gray) background, on which white surfaces stand
 * out.
 */
val dimColors = lightColors.copy(
    background = modernColors.gray.colorAtLevel(1),
    surface = white,
)
