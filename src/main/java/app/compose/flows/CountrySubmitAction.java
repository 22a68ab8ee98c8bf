/*
 * Submit handler for a country form. On each invoke it revalidates the country text field and,
 * only if the field is then valid, passes the selected country's code and two checkbox values to
 * onSubmit. The states are read when the handler runs, so the callback sees whatever the UI holds
 * at that moment rather than values from construction. The return value is always Unit.
 */
package app.compose.flows;

import androidx.compose.runtime.MutableState;

import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry;
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState;
import com.cyvilio.native_tanktaler_android.core.presentation.model.TextFieldState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class CountrySubmitAction implements Function0 {
   public final int kind;
   public final CountryState countryState;
   public final Function3 onSubmit;
   public final MutableState selectedCountry;
   public final MutableState firstChecked;
   public final MutableState secondChecked;

   public CountrySubmitAction(CountryState countryState, Function3 onSubmit, MutableState selectedCountry, MutableState firstChecked, MutableState secondChecked, int kind) {
      this.kind = kind;
      this.countryState = countryState;
      this.onSubmit = onSubmit;
      this.selectedCountry = selectedCountry;
      this.firstChecked = firstChecked;
      this.secondChecked = secondChecked;
   }

   // Submits only when the field validates; all variants behave the same
   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0: {
         TextFieldState state = this.countryState;
         // validate runs first so that isValid reflects the current text; an invalid field leaves
         // validation as the only effect of the click.
         state.validate();
         if (state.isValid()) {
            // Expects selectedCountry to hold a SupportedCountry; a null value would throw
            // NullPointerException when getCountryCode is called.
            String countryCode = ((SupportedCountry)this.selectedCountry.getValue()).getCountryCode();
            Boolean first = (Boolean)this.firstChecked.getValue();
            Boolean second = (Boolean)this.secondChecked.getValue();
            // Arguments go in the order country code, first checkbox, second checkbox, and the
            // callback must accept them in that order; the Booleans stay boxed.
            this.onSubmit.invoke(countryCode, first, second);
         }
         return Unit.INSTANCE;
      }
      case 1: {
         TextFieldState state = this.countryState;
         state.validate();
         if (state.isValid()) {
            String countryCode = ((SupportedCountry)this.selectedCountry.getValue()).getCountryCode();
            Boolean first = (Boolean)this.firstChecked.getValue();
            Boolean second = (Boolean)this.secondChecked.getValue();
            this.onSubmit.invoke(countryCode, first, second);
         }
         return Unit.INSTANCE;
      }
      default: {
         TextFieldState state = this.countryState;
         state.validate();
         if (state.isValid()) {
            String countryCode = ((SupportedCountry)this.selectedCountry.getValue()).getCountryCode();
            Boolean first = (Boolean)this.firstChecked.getValue();
            Boolean second = (Boolean)this.secondChecked.getValue();
            this.onSubmit.invoke(countryCode, first, second);
         }
         return Unit.INSTANCE;
      }
      }
   }
}
