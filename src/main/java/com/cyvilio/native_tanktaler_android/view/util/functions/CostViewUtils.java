/*
 * Maps each cost type of a cost event to the icon drawable, color resource and two kinds of label
 * string used to show it, and each recurrence type to its repeat-button label. Each method is one
 * switch over the enum; an unmatched constant is logged as an error and given a fallback resource
 * instead of failing. A null type throws a NullPointerException from the switch itself, since none
 * of the methods check for it.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.ryd.utils.RydLog;

public class CostViewUtils {

    /**
     * The other case breaks out without logging and shares the final return with unlisted
     * constants, so both get the other icon; only the unlisted ones log.
     */
    public static int getCostIcon(EventAspectCost.CostType costType) {
        switch (costType) {
            case fuel_up:       return R.drawable.ic_tco_fuel_up;
            case parking:       return R.drawable.ic_tco_parking;
            case care:          return R.drawable.ic_tco_care;
            case tires_parts:   return R.drawable.ic_tco_tires;
            case garage:        return R.drawable.ic_tco_garage;
            case tax:           return R.drawable.ic_tco_tax;
            case insurance:     return R.drawable.ic_tco_insurance;
            case leasing:       return R.drawable.ic_tco_leasing;
            case other:
                break;
            default:
                RydLog.logError("Forgot type: "+costType+". Fallback to 'other'");
                break;
        }

        return R.drawable.ic_tco_other;
    }

    /**
     * Unlisted constants get a separate fallback color (accentColorDisabled) rather than
     * vibrantPurple, the color used for other, so the two cases stay distinguishable.
     */
    public static int getCostColor(EventAspectCost.CostType costType) {
        switch (costType) {
            case fuel_up:       return R.color.weirdGreen;
            case parking:       return R.color.lightishBlue;
            case care:          return R.color.waterBlue;
            case tires_parts:   return R.color.squash;
            case garage:        return R.color.reddishPink;
            case tax:           return R.color.spacerGrey;
            case insurance:     return R.color.paleGold;
            case leasing:       return R.color.reddishGrey;
            case other:         return R.color.vibrantPurple;
            default:
                RydLog.logError("Forgot case: "+costType+". Using fallback color.");
                return R.color.accentColorDisabled;
        }
    }

    public static int getCostLabel(EventAspectCost.CostType costType) {
        // The Strings are divided into
        // EVENTS (used on event card) and TCO (used on add/edit screen).

        switch (costType) {
            case fuel_up:       return R.string.EVENTS_CARD_label_fuel_up;
            case parking:       return R.string.EVENTS_CARD_label_parking;
            case care:          return R.string.EVENTS_CARD_label_care;
            case tires_parts:   return R.string.EVENTS_CARD_label_tires_and_parts;
            case garage:        return R.string.EVENTS_CARD_label_garage_and_inspection;
            case tax:           return R.string.EVENTS_CARD_label_tax;
            case insurance:     return R.string.EVENTS_CARD_label_insurance;
            case leasing:       return R.string.EVENTS_CARD_label_leasing;
            case other:         return R.string.EVENTS_CARD_label_other;
        }

        // Reached only for constants without a case, since every listed case returns; this
        // fallback comes from the TCO category strings, not the EVENTS card strings returned
        // above.
        RydLog.logError("Forgot type: "+costType+". Fallback to 'other'");
        return R.string.TCO_lbl_category_other;
    }

    /**
     * Returns the category name of the type to use for add/edit screens.
     */
    public static int getCostCategoryLabel(EventAspectCost.CostType costType) {
        switch (costType) {
            case fuel_up:           return R.string.TCO_lbl_category_fuel_up;
            case parking:           return R.string.TCO_lbl_category_parking;
            case care:              return R.string.TCO_lbl_category_care;
            case tires_parts:       return R.string.TCO_lbl_category_tires_and_parts;
            case garage:            return R.string.TCO_lbl_category_garage_and_inspection;
            case tax:               return R.string.TCO_lbl_category_tax;
            case insurance:         return R.string.TCO_lbl_category_insurance;
            case leasing:           return R.string.TCO_lbl_category_leasing;
            case other:             return R.string.TCO_lbl_category_other;
        }

        // Reached only for a constant without a case above; the fallback equals the label of the
        // other case.
        RydLog.logError("Forgot type: "+costType+". Fallback to 'other'");
        return R.string.TCO_lbl_category_other;
    }

    public static int getRecurrenceLabel(EventAspectCost.RecurrenceType costType) {
        switch (costType) {
            case never:         return R.string.TCO_btn_repeat_never;
            case weekly:        return R.string.TCO_btn_repeat_weekly;
            case monthly:       return R.string.TCO_btn_repeat_monthly;
            case quarterly:     return R.string.TCO_btn_repeat_quaterly;
            case yearly:        return R.string.TCO_btn_repeat_yearly;
        }

        // Reached only for a recurrence type without a case; unlike the cost mappers, the fallback
        // is the resource named empty rather than a category label.
        RydLog.logError("Forgot repeat type case: "+costType);
        return R.string.empty;
    }
}
