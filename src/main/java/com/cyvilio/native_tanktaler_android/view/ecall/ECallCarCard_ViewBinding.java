/*
 * Looks up the views of a car card by id in the source view and stores them in fields of the
 * ECallCarCard target, then clears those fields again on unbind. No listeners are registered, so
 * unbinding only has to drop references. The binding is one-shot: construct it once, unbind it
 * once, and a second unbind throws. The color spinner and license plate view bound here are the
 * ones that the setup step 3 and change-data bindings check before letting the user go on.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.CollapsingHintView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingSpinner;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextViewWithoutBorder;

/** ECallCarCard_ViewBinding **************************************************************************************************************************/

public class ECallCarCard_ViewBinding
implements
        Unbinder {
    
    /*ECallCarCard_ViewBinding**************************************************************************************************************************/
    
    public ECallCarCard_ViewBinding(
            final ECallCarCard target,
            final View source) {
        
        // Keeping the target serves two purposes: unbind can reach the same object later, and the
        // field shows whether the bindings are still live.
        this.target = target;
        
        // findRequiredViewAsType fails immediately if the id is absent or the view has the wrong
        // class, and the quoted text names the field in that error.
        target.nickName = Utils.findRequiredViewAsType(
                source,
                R.id.nickName,
                "field 'nickName'",
                TextView.class);
        
        target.avatarImageView = Utils.findRequiredViewAsType(
                source,
                R.id.avatarImageView,
                "field 'avatarImageView'",
                CarAvatarImageView.class);
        
        target.editMaker = Utils.findRequiredViewAsType(
                source,
                R.id.ecall_setup_edit_make,
                "field 'editMaker'",
                EditText.class);
        
        target.editModel = Utils.findRequiredViewAsType(
                source,
                R.id.ecall_setup_car_model,
                "field 'editModel'",
                EditText.class);
        
        target.editYear = Utils.findRequiredViewAsType(
                source,
                R.id.ecall_setup_edit_year,
                "field 'editYear'",
                EditText.class);
        
        target.editFuelType = Utils.findRequiredViewAsType(
                source,
                R.id.ecall_setup_edit_fuel_type,
                "field 'editFuelType'",
                EditText.class);
        
        // The ValidatingSpinner's hasError() is one of the two checks that gate progress on the
        // screens that use this card.
        target.color = Utils.findRequiredViewAsType(
                source,
                R.id.color,
                "field 'color'",
                ValidatingSpinner.class);
        
        target.hintColor = Utils.findRequiredViewAsType(
                source,
                R.id.hint_color,
                "field 'hintColor'",
                CollapsingHintView.class);
        
        target.hintLicensePlate = Utils.findRequiredViewAsType(
                source,
                R.id.hint_license_plate,
                "field 'hintLicensePlate'",
                CollapsingHintView.class);
        
        // Paired with color: a screen moves forward only when neither this view nor color reports
        // an error.
        target.licensePlateTextView = Utils.findRequiredViewAsType(
                source,
                R.id.licensePlateTextView,
                "field 'licensePlateTextView'",
                ValidatingTextViewWithoutBorder.class);
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind(){
    
        // The target is copied to a local because this.target is nulled before the fields are
        // cleared.
        final ECallCarCard target = this.target;
        // Makes unbind one-shot: the first call sets target to null, so any later call fails with
        // IllegalStateException.
        if(target == null){
            
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
    
        // Dropping the view references lets the view hierarchy be freed even if the card object
        // stays reachable.
        target.nickName = null;
        target.avatarImageView = null;
        target.editMaker = null;
        target.editModel = null;
        target.editYear = null;
        target.editFuelType = null;
        target.color = null;
        target.hintColor = null;
        target.hintLicensePlate = null;
        target.licensePlateTextView = null;
    }
    
    /*Attributes**************************************************************************************************************************/
    
    public ECallCarCard target;
}
