package com.cyvilio.ui_library.compose.theme.colors.token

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

/*
* Class : RydColorTokens
* Description : long class with all kinds of Ryd Color Tokens
*/

class RydColorTokens(
    val global: RydGlobalColors,
    val text: RydTextColors,
    val buttonsFilled: RydButtonsFilled,
    val buttonsOutlined: RydButtonsOutlined,
    val buttonsUnderlined: RydButtonsUnderlined,
    val chipSingleSelect: RydSingleSelectChip,
    val chipMultiSelect: RydMultiSelectChip,
    val fab: RydFab,
    val progress: RydProgress,
    val mapToggle: RydMapToggle,
    val icons: Icons,
    val pois: RydPoi,
    val badge: RydBadge,
    val checkbox: RydCheckBox,
    val radioButton: RydRadioButton,
    val scrollBar: RydScrollbar,
    val inputText: RydInputText,
) {
    /**
     * This folds all seventeen fields in declaration order with a multiplier of 31, and Int
     * overflow wraps silently. With only global and text it would be 31 * global.hashCode() +
     * text.hashCode(). A new constructor field needs a line here, in equals and in toString.
     * Otherwise tokens that differ only in that field would still hash and compare as equal.
     */
    override fun hashCode(): Int {
        var result = global.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + buttonsFilled.hashCode()
        result = 31 * result + buttonsOutlined.hashCode()
        result = 31 * result + buttonsUnderlined.hashCode()
        result = 31 * result + chipSingleSelect.hashCode()
        result = 31 * result + chipMultiSelect.hashCode()
        result = 31 * result + fab.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + mapToggle.hashCode()
        result = 31 * result + icons.hashCode()
        result = 31 * result + pois.hashCode()
        result = 31 * result + badge.hashCode()
        result = 31 * result + checkbox.hashCode()
        result = 31 * result + radioButton.hashCode()
        result = 31 * result + scrollBar.hashCode()
        result = 31 * result + inputText.hashCode()
        return result
    }

    /**
     * Fields are checked in declaration order, and the first mismatch returns false. Each
     * category's equality rests on that category's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RydColorTokens) return false

        if (global != other.global) return false
        if (text != other.text) return false
        if (buttonsFilled != other.buttonsFilled) return false
        if (buttonsOutlined != other.buttonsOutlined) return false
        if (buttonsUnderlined != other.buttonsUnderlined) return false
        if (chipSingleSelect != other.chipSingleSelect) return false
        if (chipMultiSelect != other.chipMultiSelect) return false
        if (fab != other.fab) return false
        if (progress != other.progress) return false
        if (mapToggle != other.mapToggle) return false
        if (icons != other.icons) return false
        if (pois != other.pois) return false
        if (badge != other.badge) return false
        if (checkbox != other.checkbox) return false
        if (radioButton != other.radioButton) return false
        if (scrollBar != other.scrollBar) return false
        if (inputText != other.inputText) return false

        return true
    }

    /**
     * Lists every category through its own toString. The literal is split across lines only to
     * keep lines short.
     */
    override fun toString(): String {
        return "RydColorTokens(global=$global, text=$text, buttonsFilled=$buttonsFilled, " +
                "buttonsOutlined=$buttonsOutlined, " +
                "buttonsUnderlined=$buttonsUnderlined, chipSingleSelect=$chipSingleSelect, " +
                "chipMultiSelect=$chipMultiSelect, fab=$fab, " +
                "progress=$progress, mapToggle=$mapToggle, icons=$icons, pois=$pois, " +
                "badge=$badge, " +
                "checkbox=$checkbox, radioButton=$radioButton, scrollBar=$scrollBar, " +
                "inputText=$inputText)"
    }


}
