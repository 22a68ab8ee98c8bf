/*
 * Binds the intro text and car card of the third setup step and wires its go-on button. A tap
 * moves on to step 4 only when neither the license plate view nor the color spinner of the car
 * card reports an error. unbind clears the car card field and detaches the listener.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

/** ECallSetup3Fragment_ViewBinding *******************************************************************************************************************/

public class ECallSetup3Fragment_ViewBinding
implements
        Unbinder {
    
    /*ECallSetup3Fragment_ViewBinding**************************************************************************************************************************/
    
    public ECallSetup3Fragment_ViewBinding(
            final ECallSetup3Fragment target, 
            final View source) {
        
        this.target = target;
        
        // The intro text is looked up by a raw numeric resource id rather than an R constant.
        target.introText = Utils.findRequiredViewAsType(
                source, 
                2131362739, 
                "field 'introText'", 
                TextView.class);
        
        target.carCard = Utils.findRequiredViewAsType(
                source, 
                R.id.carCard, 
                "field 'carCard'", 
                ECallCarCard.class);
        
        View view;
        view = Utils.findRequiredView(
                source, 
                R.id.goOnButton, 
                "method 'onGoOnTapped'"
        );
        // Kept so that unbind can detach the click listener.
        goOnButton = view;
        
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
    
                // both fields are validated, so that both show their errors
                final ECallCarCard carCard = target.carCard;
                // hasError() on the color is stored in a local first, and the non-short-circuit |
                // then still calls the plate's hasError(). For example, plate true and color false
                // give !(true), so the tap does nothing: no navigation and no log.
                final boolean colorHasError = carCard.color.hasError();
                if(!(carCard.licensePlateTextView.hasError() | colorHasError)){
    
                    // No arguments go to step 4; the car data stays in the card's views.
                    NavHostFragment.findNavController(target)
                            .navigate(
                                    R.id.nextTarget_action_eCallSetup3Fragment_to_eCallSetup4Fragment,
                                    null);
                }
            }
        });
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind() {
    
        // The same one-shot guard applies: once target is null, a further unbind throws
        // IllegalStateException.
        final ECallSetup3Fragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.carCard = null;
    
        this.goOnButton.setOnClickListener(null);
        this.goOnButton = null;
    }
    
    /*Attributes**************************************************************************************************************************/
    
    public ECallSetup3Fragment target;
    
    public View goOnButton;
}
