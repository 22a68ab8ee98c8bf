package com.cyvilio.ui_library.compose.theme.colors.token

import androidx.compose.runtime.Immutable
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

/**
 * The colour tokens of the modern design system, one category per component family, read through
 * RydTheme.colorTokens.
 */
@Immutable
data class RydColorTokens(
    val global: RydGlobalColors,
    val text: RydTextColors,
    val buttonsFilled: RydButtonsFilled,
    val buttonsOutlined: RydButtonsOutlined,
    val buttonsUnderlined: RydButtonsUnderlined,
    val singleSelectChip: RydSingleSelectChip,
    val multiSelectChip: RydMultiSelectChip,
    val fab: RydFab,
    val progress: RydProgress,
    val mapToggle: RydMapToggle,
    val icons: Icons,
    val poi: RydPoi,
    val badge: RydBadge,
    val checkBox: RydCheckBox,
    val radioButton: RydRadioButton,
    val scrollbar: RydScrollbar,
    val inputText: RydInputText,
)
