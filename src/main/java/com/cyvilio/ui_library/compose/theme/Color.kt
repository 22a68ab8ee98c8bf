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
private val accentBlue = Color(0xFF00E9B9)
/**
 * Every RydColors set in this package uses brandBlue as rydColorOnActionPrimary. It is public
 * because ModernColors.kt reads it, so renaming it breaks that file too.
 */
val brandBlue = Color(0xFF2E3283)
/**
 * white is the background of inverseColors and modernLightColors. The dark-background sets use it
 * as an on-color instead.
 */
val white = Color(0xFFFFFFFF)
/**
 * Private, so ModernColors.kt cannot reach it. The sets there pass tint as their border instead.
 */
private val accentGray = Color(0xFF6267CF)
/**
 * grayAccent is rydColorActionSecondary in every set, including both sets in ModernColors.kt.
 */
val grayAccent = Color(0xFF4449AD)
/**
 * darkNavy is the background of both dimColors and darkColors in ModernColors.kt.
 */
val darkNavy = Color(0xFF353A97)
/**
 * Every set assigns this to rydColorError, so editing it changes the error color across all themes
 * at once.
 */
val warningOrange = Color(0xFFFF1766)
/**
 * Every set assigns this to rydColorWarning, not rydColorError.
 */
val errorRed = Color(0xFFF7CA18)
/**
 * Only the sets with a dark-named background use lightGray as their secondary on-color. The
 * white-background sets use black.
 */
val lightGray = Color(0xFFA4D7ED)
val black = Color(0xFF000000)
/**
 * Every set passes this as rydColorDimBackground unchanged, so it is the one value shared by all
 * RydColors sets.
 */
val successGreen = Color(0xFF08495D)
private val unusedColor = Color(0xFFC6C6C6)

// Modern Color Scales
val modernColors = RydModernColors()
/**
 * modernColors is also read by Elevation.kt, so changing a scale shifts both token sets and all
 * shadow colors.
 */
private val grayScale = modernColors.gray
private val mintScale = modernColors.mint
/**
 * orangeScale feeds only the secondary text highlight and the warning badge.
 */
private val orangeScale = modernColors.orange
private val blueScale = modernColors.blue
/**
 * pinkScale feeds only error roles: error text, the error badge, and the input error text and
 * stroke.
 */
private val pinkScale = modernColors.pink

// Light Theme Token Definitions (Direct Mapping)
private val lightGlobalColors = RydGlobalColors(
    rydColorBackgroundPrimary = grayScale.colorAtLevel(9),
    rydColorBackgroundSecondary = grayScale.colorAtLevel(8),
    rydColorBackgroundEmphasized = grayScale.colorAtLevel(7)
)
/**
 * Light text primary sits at gray level 1, opposite the light backgrounds at 9, 8 and 7. Dark
 * reverses this with text at 8 and backgrounds at 1, 0 and 3.
 */
private val lightTextPrimary = grayScale.colorAtLevel(1)
private val lightTextHighlight = mintScale.colorAtLevel(5)
/**
 * Orange level 2 is used for this role in both themes. The same holds for text error at pink level
 * 2.
 */
private val lightTextHighlightSecondary = orangeScale.colorAtLevel(2)
private val lightTextDefault3 = grayScale.colorAtLevel(4)
private val lightTextHighlightMain = blueScale.colorAtLevel(4)
private val lightTextError = pinkScale.colorAtLevel(2)
/**
 * All fields are passed by name, so argument order does not have to follow the declaration order.
 */
private val lightTextColors = RydTextColors(
    rydColorTextPrimary = lightTextPrimary,
    rydColorTextDefault3 = lightTextDefault3,
    rydColorTextHighlight = lightTextHighlight,
    rydColorTextHighlightMain = lightTextHighlightMain,
    rydColorTextHighlightSecondary = lightTextHighlightSecondary,
    rydColorTextError = lightTextError
)
/**
 * In light, highlighted moves up the scale to level 8. Disabled uses 4 for blue and 6 for mint.
 * Action text is gray level 1 in both themes.
 */
private val lightFilledButtons = RydButtonsFilled(
    rydColorButtonFilledAction1Background = blueScale.colorAtLevel(5),
    rydColorButtonFilledAction1Text = grayScale.colorAtLevel(1),
    rydColorButtonFilledAction1BackgroundHighlighted = blueScale.colorAtLevel(8),
    rydColorButtonFilledAction1BackgroundDisabled = blueScale.colorAtLevel(4),
    rydColorButtonFilledAction3Background = mintScale.colorAtLevel(5),
    rydColorButtonFilledAction3Text = grayScale.colorAtLevel(1),
    rydColorButtonFilledAction3BackgroundHighlighted = mintScale.colorAtLevel(8),
    rydColorButtonFilledAction3BackgroundDisabled = mintScale.colorAtLevel(6)
)
/**
 * Action1 disabled keeps the resting background (gray 8) and text (gray 1). Only the stroke
 * changes, from blue 5 to mint 5.
 */
private val lightOutlinedButtons = RydButtonsOutlined(
    rydColorButtonOutlinedAction1Background = grayScale.colorAtLevel(8),
    rydColorButtonOutlinedAction1Stroke = blueScale.colorAtLevel(5),
    rydColorButtonOutlinedAction1Text = grayScale.colorAtLevel(1),
    rydColorButtonOutlinedAction1BackgroundHighlighted = grayScale.colorAtLevel(9),
    rydColorButtonOutlinedAction1StrokeHighlighted = blueScale.colorAtLevel(8),
    rydColorButtonOutlinedAction1TextHighlighted = grayScale.colorAtLevel(7),
    rydColorButtonOutlinedAction1BackgroundDisabled = grayScale.colorAtLevel(8),
    rydColorButtonOutlinedAction1StrokeDisabled = mintScale.colorAtLevel(5),
    rydColorButtonOutlinedAction1TextDisabled = grayScale.colorAtLevel(1),
    rydColorButtonOutlinedAction3BackgroundHighlighted = grayScale.colorAtLevel(9),
    rydColorButtonOutlinedAction3StrokeHighlighted = mintScale.colorAtLevel(8),
    rydColorButtonOutlinedAction3TextHighlighted = grayScale.colorAtLevel(7)
)
/**
 * Selected and unselected share both background levels (gray 8, blue 3). Only the stroke separates
 * them: blue 0 unselected, blue 5 selected.
 */
private val lightSingleSelectChip = RydSingleSelectChip(
    rydColorSingleSelectChipUnselectedBg = grayScale.colorAtLevel(8),
    rydColorSingleSelectChipUnselectedBgHighlighted = blueScale.colorAtLevel(3),
    rydColorSingleSelectChipUnselectedStroke = blueScale.colorAtLevel(0),
    rydColorSingleSelectChipSelectedBg = grayScale.colorAtLevel(8),
    rydColorSingleSelectChipSelectedBgHighlighted = blueScale.colorAtLevel(3),
    rydColorSingleSelectChipSelectedStroke = blueScale.colorAtLevel(5)
)
/**
 * Selected background and selected highlighted background are both blue level 5. The check uses
 * gray level 0 in both themes.
 */
private val lightMultiSelectChip = RydMultiSelectChip(
    rydColorMultiSelectChipUnselectedBg = grayScale.colorAtLevel(8),
    rydColorMultiSelectChipUnselectedBgHighlighted = blueScale.colorAtLevel(3),
    rydColorMultiSelectChipUnselectedStroke = blueScale.colorAtLevel(0),
    rydColorMultiSelectChipSelectedBg = blueScale.colorAtLevel(5),
    rydColorMultiSelectChipSelectedBgHighlighted = blueScale.colorAtLevel(5),
    rydColorMultiSelectChipSelectedCheck = grayScale.colorAtLevel(0)
)
/**
 * Text1 is blue level 3 here and level 5 in dark. Text3 is mint level 5 in both themes.
 */
private val lightUnderlinedButtons = RydButtonsUnderlined(
    rydColorUnderlinedButtonText1 = blueScale.colorAtLevel(3),
    rydColorUnderlinedButtonText3 = mintScale.colorAtLevel(5)
)
/**
 * The background is the same level when highlighted. Only text and icon move, 1 to 7 here and 8 to
 * 4 in dark, and they always stay equal to each other.
 */
private val lightFab = RydFab(
    rydColorFabBackground = grayScale.colorAtLevel(8),
    rydColorFabText = grayScale.colorAtLevel(1),
    rydColorFabIcon = grayScale.colorAtLevel(1),
    rydColorFabBackgroundHighlighted = grayScale.colorAtLevel(8),
    rydColorFabTextHighlighted = grayScale.colorAtLevel(7),
    rydColorFabIconHighlighted = grayScale.colorAtLevel(7)
)
/**
 * The thumb matches text primary in each theme: gray 1 here, gray 8 in dark.
 */
private val lightProgress = RydProgress(
    rydProgressThumb = grayScale.colorAtLevel(1),
    rydProgressTrack = grayScale.colorAtLevel(7)
)
/**
 * Selected outer ring and selected text share blue level 5 in both themes. Inner selected is mint
 * level 6 in both.
 */
private val lightMapToggle = RydMapToggle(
    rydColorMapToggleOuter = grayScale.colorAtLevel(7),
    rydColorMapToggleInner = grayScale.colorAtLevel(6),
    rydColorMapToggleText = grayScale.colorAtLevel(1),
    rydColorMapToggleOuterSelected = blueScale.colorAtLevel(5),
    rydColorMapToggleInnerSelected = mintScale.colorAtLevel(6),
    rydColorMapToggleTextSelected = blueScale.colorAtLevel(5),
    rydColorMapToggleBackground = grayScale.colorAtLevel(6)
)
/**
 * The primary icon uses the same gray level as primary text in each theme: 1 here, 8 in dark.
 */
private val lightIcons = Icons(
    rydColorIconPrimary = grayScale.colorAtLevel(1)
)
/**
 * Every value here equals darkPoi, so changing only this set leaves the dark theme unchanged.
 */
private val lightPoi = RydPoi(
    rydColorPoiIconDefault = grayScale.colorAtLevel(1),
    rydColorPoiIconAvailable = mintScale.colorAtLevel(6),
    rydColorPoiIconBackground = grayScale.colorAtLevel(0),
    rydColorPoiIconStroke = grayScale.colorAtLevel(7),
    rydColorPoiKeyboardLine = grayScale.colorAtLevel(8)
)
/**
 * The light badge uses lower levels than dark: info blue 3 vs 5, highlight mint 3 vs 5, warning
 * orange 1 vs 2, error pink 1 vs 2.
 */
private val lightBadge = RydBadge(
    rydColorBadgeDefault = grayScale.colorAtLevel(6),
    rydColorBadgeInfo = blueScale.colorAtLevel(3),
    rydColorBadgeHighlight = mintScale.colorAtLevel(3),
    rydColorBadgeWarning = orangeScale.colorAtLevel(1),
    rydColorBadgeError = pinkScale.colorAtLevel(1)
)

// Form Elements - Light Theme
private val lightCheckBackground = grayScale.colorAtLevel(8)
/**
 * Stroke is gray level 4, which the radio button stroke also uses.
 */
private val lightCheckStroke = grayScale.colorAtLevel(4)
/**
 * Filled stroke and fill are the same level. Dark keeps them paired too, at blue 5.
 */
private val lightCheckFilledStroke = blueScale.colorAtLevel(3)
private val lightCheckFill = blueScale.colorAtLevel(3)
/**
 * The checkmark is gray level 0 in both themes.
 */
private val lightCheckCheck = grayScale.colorAtLevel(0)
private val lightCheckBox = RydCheckBox(
    rydColorCheckBoxBackground = lightCheckBackground,
    rydColorCheckBoxStroke = lightCheckStroke,
    rydColorCheckBoxFilledStroke = lightCheckFilledStroke,
    rydColorCheckBoxFill = lightCheckFill,
    rydColorCheckBoxCheck = lightCheckCheck
)

/**
 * Fill and stroke match the checkbox fill and stroke. The handle matches the checkbox background,
 * in both themes.
 */
private val lightRadioButton = RydRadioButton(
    rydColorRadioButtonFill = blueScale.colorAtLevel(3),
    rydColorRadioButtonStroke = grayScale.colorAtLevel(4),
    rydColorRadioButtonHandle = grayScale.colorAtLevel(8)
)

/**
 * Light thumb is gray 7 on a blue 3 track. Dark uses gray 2 on blue 5.
 */
private val lightScrollbar = RydScrollbar(
    rydColorScrollbarThumb = grayScale.colorAtLevel(7),
    rydColorScrollbarTrack = blueScale.colorAtLevel(3)
)



// Input Elements - Light Theme
private val lightInputBackground = grayScale.colorAtLevel(8)
private val lightInputStroke = grayScale.colorAtLevel(7)
private val lightInputPlaceholder = grayScale.colorAtLevel(4)
private val lightInputTextColor = grayScale.colorAtLevel(1)
private val lightInputDropdown = blueScale.colorAtLevel(5)
/**
 * The focused highlight stroke is blue level 3 in both themes. Only the plain focused stroke
 * differs: gray 3 here, gray 5 in dark.
 */
private val lightInputFocusedStroke = grayScale.colorAtLevel(3)
private val lightInputFocusedStrokeHighlight = blueScale.colorAtLevel(3)
/**
 * Light error text and stroke share pink level 1. Dark splits them into pink 1 for text and pink 2
 * for the stroke.
 */
private val lightInputErrorText = pinkScale.colorAtLevel(1)
private val lightInputErrorStroke = pinkScale.colorAtLevel(1)
/**
 * Disabled background equals the light primary background (gray 9). Dark likewise uses its primary
 * background level, gray 1.
 */
private val lightInputBackgroundDisabled = grayScale.colorAtLevel(9)
private val lightInputText = RydInputText(
    rydColorInputBackground = lightInputBackground,
    rydColorInputStroke = lightInputStroke,
    rydColorInputText = lightInputTextColor,
    rydColorInputPlaceholder = lightInputPlaceholder,
    rydColorInputDropdown = lightInputDropdown,
    rydColorInputStrokeFocused = lightInputFocusedStroke,
    rydColorInputStrokeFocusedHighlight = lightInputFocusedStrokeHighlight,
    rydColorInputStrokeError = lightInputErrorStroke,
    rydColorInputErrorText = lightInputErrorText,
    rydColorInputBackgroundDisabled = lightInputBackgroundDisabled
)

// Complete Light Theme Token Set
val lightTokens = RydColorTokens(
    global = lightGlobalColors,
    text = lightTextColors,
    buttonsFilled = lightFilledButtons,
    buttonsOutlined = lightOutlinedButtons,
    buttonsUnderlined = lightUnderlinedButtons,
    singleSelectChip = lightSingleSelectChip,
    multiSelectChip = lightMultiSelectChip,
    fab = lightFab,
    progress = lightProgress,
    mapToggle = lightMapToggle,
    icons = lightIcons,
    poi = lightPoi,
    badge = lightBadge,
    checkBox = lightCheckBox,
    radioButtons = lightRadioButton,
    scrollbar = lightScrollbar,
    inputElements = lightInputText
)

/**
 * Dark backgrounds use gray levels 1, 0 and 3, against 9, 8 and 7 in light.
 */
private val darkGlobalColors = RydGlobalColors(
    rydColorBackgroundPrimary = grayScale.colorAtLevel(1),
    rydColorBackgroundSecondary = grayScale.colorAtLevel(0),
    rydColorBackgroundEmphasized = grayScale.colorAtLevel(3)
)



private val darkTextPrimary = grayScale.colorAtLevel(8)
private val darkTextHighlight = mintScale.colorAtLevel(6)
/**
 * Orange 2 and pink 2 match the light text set, so these two roles do not change between themes.
 */
private val darkTextHighlightSecondary = orangeScale.colorAtLevel(2)
private val darkTextDefault3 = grayScale.colorAtLevel(7)
private val darkTextHighlightMain = blueScale.colorAtLevel(5)
private val darkTextError = pinkScale.colorAtLevel(2)
private val darkTextColors = RydTextColors(
    rydColorTextPrimary = darkTextPrimary,
    rydColorTextDefault3 = darkTextDefault3,
    rydColorTextHighlight = darkTextHighlight,
    rydColorTextHighlightMain = darkTextHighlightMain,
    rydColorTextHighlightSecondary = darkTextHighlightSecondary,
    rydColorTextError = darkTextError
)

/**
 * Dark highlighted and disabled move down the scale, to levels 3 and 2, where light moves up.
 */
private val darkFilledButtons = RydButtonsFilled(
    rydColorButtonFilledAction1Background = blueScale.colorAtLevel(5),
    rydColorButtonFilledAction1Text = grayScale.colorAtLevel(1),
    rydColorButtonFilledAction1BackgroundHighlighted = blueScale.colorAtLevel(3),
    rydColorButtonFilledAction1BackgroundDisabled = blueScale.colorAtLevel(2),
    rydColorButtonFilledAction3Background = mintScale.colorAtLevel(5),
    rydColorButtonFilledAction3Text = grayScale.colorAtLevel(1),
    rydColorButtonFilledAction3BackgroundHighlighted = mintScale.colorAtLevel(3),
    rydColorButtonFilledAction3BackgroundDisabled = mintScale.colorAtLevel(2)
)
/**
 * Action1 highlighted equals Action1 resting in every field. Disabled changes stroke and text to
 * mint level 5.
 */
private val darkOutlinedButtons = RydButtonsOutlined(
    rydColorButtonOutlinedAction1Background = grayScale.colorAtLevel(0),
    rydColorButtonOutlinedAction1Stroke = blueScale.colorAtLevel(5),
    rydColorButtonOutlinedAction1Text = blueScale.colorAtLevel(5),
    rydColorButtonOutlinedAction1BackgroundHighlighted = grayScale.colorAtLevel(0),
    rydColorButtonOutlinedAction1StrokeHighlighted = blueScale.colorAtLevel(5),
    rydColorButtonOutlinedAction1TextHighlighted = blueScale.colorAtLevel(5),
    rydColorButtonOutlinedAction1BackgroundDisabled = grayScale.colorAtLevel(0),
    rydColorButtonOutlinedAction1StrokeDisabled = mintScale.colorAtLevel(5),
    rydColorButtonOutlinedAction1TextDisabled = mintScale.colorAtLevel(5),
    rydColorButtonOutlinedAction3BackgroundHighlighted = mintScale.colorAtLevel(0),
    rydColorButtonOutlinedAction3StrokeHighlighted = mintScale.colorAtLevel(3),
    rydColorButtonOutlinedAction3TextHighlighted = mintScale.colorAtLevel(2)
)
/**
 * Unselected background is blue level 0, but selected background is gray level 0. Highlight and
 * both strokes are blue level 5.
 */
private val darkSingleSelectChip = RydSingleSelectChip(
    rydColorSingleSelectChipUnselectedBg = blueScale.colorAtLevel(0),
    rydColorSingleSelectChipUnselectedBgHighlighted = blueScale.colorAtLevel(5),
    rydColorSingleSelectChipUnselectedStroke = blueScale.colorAtLevel(5),
    rydColorSingleSelectChipSelectedBg = grayScale.colorAtLevel(0),
    rydColorSingleSelectChipSelectedBgHighlighted = blueScale.colorAtLevel(5),
    rydColorSingleSelectChipSelectedStroke = blueScale.colorAtLevel(5)
)
/**
 * Every field except unselected background and the check is blue level 5.
 */
private val darkMultiSelectChip = RydMultiSelectChip(
    rydColorMultiSelectChipUnselectedBg = blueScale.colorAtLevel(0),
    rydColorMultiSelectChipUnselectedBgHighlighted = blueScale.colorAtLevel(5),
    rydColorMultiSelectChipUnselectedStroke = blueScale.colorAtLevel(5),
    rydColorMultiSelectChipSelectedBg = blueScale.colorAtLevel(5),
    rydColorMultiSelectChipSelectedBgHighlighted = blueScale.colorAtLevel(5),
    rydColorMultiSelectChipSelectedCheck = grayScale.colorAtLevel(0)
)
private val darkUnderlinedButtons = RydButtonsUnderlined(
    rydColorUnderlinedButtonText1 = blueScale.colorAtLevel(5),
    rydColorUnderlinedButtonText3 = mintScale.colorAtLevel(5)
)
/**
 * Background stays gray 0 when highlighted. Only text and icon change, from 8 to 4.
 */
private val darkFab = RydFab(
    rydColorFabBackground = grayScale.colorAtLevel(0),
    rydColorFabText = grayScale.colorAtLevel(8),
    rydColorFabIcon = grayScale.colorAtLevel(8),
    rydColorFabBackgroundHighlighted = grayScale.colorAtLevel(0),
    rydColorFabTextHighlighted = grayScale.colorAtLevel(4),
    rydColorFabIconHighlighted = grayScale.colorAtLevel(4)
)
private val darkProgress = RydProgress(
    rydProgressThumb = grayScale.colorAtLevel(8),
    rydProgressTrack = grayScale.colorAtLevel(3)
)
/**
 * Unselected text stays gray level 1, the same as light, even on the dark toggle.
 */
private val darkMapToggle = RydMapToggle(
    rydColorMapToggleOuter = grayScale.colorAtLevel(0),
    rydColorMapToggleInner = grayScale.colorAtLevel(4),
    rydColorMapToggleText = grayScale.colorAtLevel(1),
    rydColorMapToggleOuterSelected = blueScale.colorAtLevel(5),
    rydColorMapToggleInnerSelected = mintScale.colorAtLevel(6),
    rydColorMapToggleTextSelected = blueScale.colorAtLevel(5),
    rydColorMapToggleBackground = grayScale.colorAtLevel(3)
)
private val darkIcons = Icons(
    rydColorIconPrimary = grayScale.colorAtLevel(8)
)
private val darkPoi = RydPoi(
    rydColorPoiIconDefault = grayScale.colorAtLevel(1),
    rydColorPoiIconAvailable = mintScale.colorAtLevel(6),
    rydColorPoiIconBackground = grayScale.colorAtLevel(0),
    rydColorPoiIconStroke = grayScale.colorAtLevel(7),
    rydColorPoiKeyboardLine = grayScale.colorAtLevel(8)
)
private val darkBadge = RydBadge(
    rydColorBadgeDefault = grayScale.colorAtLevel(8),
    rydColorBadgeInfo = blueScale.colorAtLevel(5),
    rydColorBadgeHighlight = mintScale.colorAtLevel(5),
    rydColorBadgeWarning = orangeScale.colorAtLevel(2),
    rydColorBadgeError = pinkScale.colorAtLevel(2)

)

// Form Elements - Dark Theme
private val darkCheckBackground = grayScale.colorAtLevel(0)
private val darkCheckStroke = grayScale.colorAtLevel(9)
private val darkCheckFilledStroke = blueScale.colorAtLevel(5)
private val darkCheckFill = blueScale.colorAtLevel(5)
private val darkCheckCheck = grayScale.colorAtLevel(0)
/**
 * Background and checkmark are both gray level 0, so the check is told apart only by the blue 5
 * fill behind it.
 */
private val darkCheckBox = RydCheckBox(
    rydColorCheckBoxBackground = darkCheckBackground,
    rydColorCheckBoxStroke = darkCheckStroke,
    rydColorCheckBoxFilledStroke = darkCheckFilledStroke,
    rydColorCheckBoxFill = darkCheckFill,
    rydColorCheckBoxCheck = darkCheckCheck
)

private val darkRadioButton = RydRadioButton(
    rydColorRadioButtonFill = blueScale.colorAtLevel(5),
    rydColorRadioButtonStroke = grayScale.colorAtLevel(9),
    rydColorRadioButtonHandle = grayScale.colorAtLevel(0)
)

private val darkScrollbar = RydScrollbar(
    rydColorScrollbarThumb = grayScale.colorAtLevel(2),
    rydColorScrollbarTrack =  blueScale.colorAtLevel(5)
)



// Input Elements - Dark Theme
private val darkInputBackground = grayScale.colorAtLevel(0)
/**
 * The plain stroke is gray 3, and focused uses gray 5.
 */
private val darkInputStroke = grayScale.colorAtLevel(3)
private val darkInputPlaceholder = grayScale.colorAtLevel(4)
private val darkInputTextColor = grayScale.colorAtLevel(8)
private val darkInputDropdown = blueScale.colorAtLevel(5)
private val darkInputFocusedStroke = grayScale.colorAtLevel(5)
private val darkInputFocusedStrokeHighlight = blueScale.colorAtLevel(3)
private val darkInputErrorText = pinkScale.colorAtLevel(1)
private val darkInputErrorStroke = pinkScale.colorAtLevel(2)
private val darkInputBackgroundDisabled = grayScale.colorAtLevel(1)
private val darkInputText = RydInputText(
    rydColorInputBackground = darkInputBackground,
    rydColorInputStroke = darkInputStroke,
    rydColorInputText = darkInputTextColor,
    rydColorInputPlaceholder = darkInputPlaceholder,
    rydColorInputDropdown = darkInputDropdown,
    rydColorInputStrokeFocused = darkInputFocusedStroke,
    rydColorInputStrokeFocusedHighlight = darkInputFocusedStrokeHighlight,
    rydColorInputStrokeError = darkInputErrorStroke,
    rydColorInputErrorText = darkInputErrorText,
    rydColorInputBackgroundDisabled = darkInputBackgroundDisabled
)

// Complete Dark Theme Token Set
val darkTokens = RydColorTokens(
    global = darkGlobalColors,
    text = darkTextColors,
    buttonsFilled = darkFilledButtons,
    buttonsOutlined = darkOutlinedButtons,
    buttonsUnderlined = darkUnderlinedButtons,
    singleSelectChip = darkSingleSelectChip,
    multiSelectChip = darkMultiSelectChip,
    fab = darkFab,
    progress = darkProgress,
    mapToggle = darkMapToggle,
    icons = darkIcons,
    poi = darkPoi,
    badge = darkBadge,
    checkBox = darkCheckBox,
    radioButtons = darkRadioButton,
    scrollbar = darkScrollbar,
    inputElements = darkInputText
)

// Light theme colors
val lightColors = RydColors(
    rydColorBackground = brandBlue,
    rydColorOnBackgroundPrimary = white,
    rydColorOnBackgroundSecondary = lightGray,
    rydColorDimBackground = successGreen,
    rydColorActionPrimary = accentBlue,
    rydColorOnActionPrimary = brandBlue,
    rydColorActionSecondary = grayAccent,
    rydColorOnActionSecondary = white,
    rydColorBorder = accentGray,
    rydColorWarning = errorRed,
    rydColorError = warningOrange
)

// Light theme color variant - uses the same values as the light theme colors
val lightColorsVariant = RydColors(
    rydColorBackground = brandBlue,
    rydColorOnBackgroundPrimary = white,
    rydColorOnBackgroundSecondary = lightGray,
    rydColorDimBackground = successGreen,
    rydColorActionPrimary = accentBlue,
    rydColorOnActionPrimary = brandBlue,
    rydColorActionSecondary = grayAccent,
    rydColorOnActionSecondary = white,
    rydColorBorder = accentGray,
    rydColorWarning = errorRed,
    rydColorError = warningOrange
)

// Inverse theme colors with a white background
val inverseColors = RydColors(
    rydColorBackground = white,
    rydColorOnBackgroundPrimary = brandBlue,
    rydColorOnBackgroundSecondary = black,
    rydColorDimBackground = successGreen,
    rydColorActionPrimary = accentBlue,
    rydColorOnActionPrimary = brandBlue,
    rydColorActionSecondary = grayAccent,
    rydColorOnActionSecondary = white,
    rydColorBorder = accentGray,
    rydColorWarning = errorRed,
    rydColorError = warningOrange
)

/**
 * Matches lightColors in every field except the background, which is darkNavy instead of
 * brandBlue.
 */
val dimColors = RydColors(
    rydColorBackground = darkNavy,
    rydColorOnBackgroundPrimary = white,
    rydColorOnBackgroundSecondary = lightGray,
    rydColorDimBackground = successGreen,
    rydColorActionPrimary = accentBlue,
    rydColorOnActionPrimary = brandBlue,
    rydColorActionSecondary = grayAccent,
    rydColorOnActionSecondary = white,
    rydColorBorder = accentGray,
    rydColorWarning = errorRed,
    rydColorError = warningOrange
)
