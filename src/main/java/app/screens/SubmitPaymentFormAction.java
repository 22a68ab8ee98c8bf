/*
 * Collects ten form-field state objects and a submit callback so that a single no-argument call
 * can submit a payment form. On invoke it first sets the shared submitting flag to false and then
 * calls the callback with the fields in a fixed order. All captured values are set once in the
 * constructor and never reassigned.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.core.presentation.model.CityState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.HouseNumberState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.LastNameState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.PostalCodeState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.StreetState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.TaxIdState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function10;

public final class SubmitPaymentFormAction implements Function0 {
    /**
     * This callback takes ten arguments by position, in the order email, first name, last name,
     * street, city, country, house number, phone number, postal code, tax ID. Swapping two in the
     * call below would hand the wrong field to the callee.
     */
    public final Function10 submitAction;
    public final EmailState emailState;
    public final FirstNameState firstNameState;
    public final LastNameState lastNameState;
    public final StreetState streetState;
    public final CityState cityState;
    public final CountryState countryState;
    public final HouseNumberState houseNumberState;
    public final PhoneNumberState phoneNumberState;
    public final PostalCodeState postalCodeState;
    public final TaxIdState taxIdState;
    /**
     * This is a Compose MutableState shared with the caller. invoke writes Boolean.FALSE to it.
     */
    public final MutableState submitting;

    public SubmitPaymentFormAction(Function10 submitAction, EmailState emailState, FirstNameState firstNameState,
                                   LastNameState lastNameState, StreetState streetState, CityState cityState,
                                   CountryState countryState, HouseNumberState houseNumberState,
                                   PhoneNumberState phoneNumberState, PostalCodeState postalCodeState,
                                   TaxIdState taxIdState, MutableState submitting) {
        this.submitAction = submitAction;
        this.emailState = emailState;
        this.firstNameState = firstNameState;
        this.lastNameState = lastNameState;
        this.streetState = streetState;
        this.cityState = cityState;
        this.countryState = countryState;
        this.houseNumberState = houseNumberState;
        this.phoneNumberState = phoneNumberState;
        this.postalCodeState = postalCodeState;
        this.taxIdState = taxIdState;
        this.submitting = submitting;
    }

    @Override
    public final Object invoke() {
        // The flag is cleared before submitAction runs, so the callback and any recomposition it
        // triggers already see false. It stays false even if the callback throws.
        this.submitting.setValue(Boolean.FALSE);
        // The field objects held since construction are passed as they are. The callback reads
        // their contents at call time, not at the time this action was created.
        this.submitAction.invoke(this.emailState, this.firstNameState, this.lastNameState, this.streetState,
                this.cityState, this.countryState, this.houseNumberState, this.phoneNumberState,
                this.postalCodeState, this.taxIdState);
        return Unit.INSTANCE;
    }
}
