/*
 * Binds the terms checkbox, its highlighter and two text views of the fourth setup step, and wires
 * its go-on button. If the box is unchecked, a tap draws attention to it and flashes the
 * highlighter for 250 ms. If it is checked, the tap navigates to step 5. unbind clears all four
 * fields and the listener.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;

/** ECallSetup4Fragment_ViewBinding *******************************************************************************************************************/

public class ECallSetup4Fragment_ViewBinding
implements
        Unbinder {
    
    /*ECallSetup4Fragment_ViewBinding**************************************************************************************************************************/
    
    public ECallSetup4Fragment_ViewBinding(
            final ECallSetup4Fragment target, 
            final View source) {
        
        this.target = target;
        
        target.acceptTermsCheckbox = Utils.findRequiredViewAsType(
                source, 
                R.id.accept_terms_checkbox, 
                "field 'acceptTermsCheckbox'", 
                CheckBox.class);
    
        // The highlighter is bound as a plain View with no type check, because only its visibility
        // is changed.
        target.acceptTermsCheckboxHighlighter = Utils.findRequiredView(
                source, 
                R.id.accept_terms_checkbox_highlighter, 
                "field 'acceptTermsCheckboxHighlighter'");
    
        target.text = Utils.findRequiredViewAsType(
                source, 
                R.id.text, 
                "field 'text'", 
                TextView.class);
    
        target.checkBoxText = Utils.findRequiredViewAsType(
                source, 
                R.id.accept_terms_checkbox_text, 
                "field 'checkBoxText'", 
                TextView.class);
        
        View view;
        // The button is looked up by its raw numeric resource id rather than an R constant.
        view = Utils.findRequiredView(
                source, 
                2131362421, 
                "method 'onGoOnTapped'"
        );
        // Kept so that unbind can detach the click listener.
        goOnButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
    
                // An unchecked box blocks progress; the user has to tick it and tap again.
                if(!target.acceptTermsCheckbox.isChecked()){
    
                    ViewUtils.drawAttention(target.acceptTermsCheckbox);
    
                    final View highlighter = target.acceptTermsCheckboxHighlighter;
                    // The highlighter is made visible now and hidden 250 ms later through a
                    // runnable posted on the highlighter itself. It ends INVISIBLE, so its layout
                    // space is kept.
                    highlighter.setVisibility(View.VISIBLE);
                    highlighter.postDelayed(
                            () -> highlighter.setVisibility(View.INVISIBLE),
                            250L);
                } else{
    
                    // Reached only with the box checked; no arguments are passed to step 5.
                    NavHostFragment.findNavController(target)
                            .navigate(
                                    R.id.nextTarget_action_eCallSetup4Fragment_to_eCallSetup5Fragment,
                                    null);
                }
            }
        });
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind() {
    
        // The target is copied before it is nulled, so that a second unbind throws
        // IllegalStateException.
        final ECallSetup4Fragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.acceptTermsCheckbox = null;
        target.acceptTermsCheckboxHighlighter = null;
        target.text = null;
        target.checkBoxText = null;
    
        // The listener is removed so the button no longer holds the anonymous listener, which
        // captures the fragment.
        this.goOnButton.setOnClickListener(null);
        this.goOnButton = null;
    }
    
    /*Attributes**************************************************************************************************************************/
    
    public ECallSetup4Fragment target;
    
    public View goOnButton;
}
