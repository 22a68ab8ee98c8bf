/*
 * Binds a driver card's title, name, phone and avatar views. It also links the card's isPrimary
 * checkbox to the shared primaryDriverHolder, so that the two cards settle on one main driver. The
 * checked-change listener turns this card's driverIndex and checkbox state into a primary driver
 * index of 0 or 1. unbind nulls the fields and detaches that listener.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.UserTakenImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextViewWithoutBorder;

/** ECallDriverCard_ViewBinding ***********************************************************************************************************************/

public class ECallDriverCard_ViewBinding
implements
        Unbinder {

    /*ECallDriverCard_ViewBinding**************************************************************************************************************************/
    
    public ECallDriverCard_ViewBinding(
            final ECallDriverCard target,
            final View source) {
        
        this.target = target;
        
        target.title = Utils.findRequiredViewAsType(
                source,
                R.id.title,
                "field 'title'",
                TextView.class);
        
        target.firstName = Utils.findRequiredViewAsType(
                source,
                R.id.firstName,
                "field 'firstName'",
                ValidatingTextViewWithoutBorder.class);
        
        target.lastName = Utils.findRequiredViewAsType(
                source,
                R.id.lastName,
                "field 'lastName'",
                ValidatingTextViewWithoutBorder.class);
    
        target.phoneNumber = Utils.findRequiredViewAsType(
                source,
                R.id.phoneNumber,
                "field 'phoneNumber'",
                ValidatingTextViewWithoutBorder.class);
    
        TextView mainDriverCheckText = Utils.findRequiredViewAsType(
                source,
                R.id.mainDriverCheckText,
                "field 'mainDriverCheckText'",
                TextView.class);
        
        // A single lookup serves both the field and the listener, and the message names both so
        // that a missing view reports each use.
        final View isPrimaryView = Utils.findRequiredView(
                source,
                R.id.isPrimary,
                "field 'isPrimary' and method 'onPrimaryCheckedChanged'");
        
        // castView checks that the view is a CheckBox before it is stored in isPrimary.
        target.isPrimary = Utils.castView(
                isPrimaryView,
                R.id.isPrimary,
                "field 'isPrimary'",
                CheckBox.class);
        
        // The untyped view is kept so that unbind can remove the checked-change listener.
        this.primaryCheckBox = isPrimaryView;
        ((CompoundButton) isPrimaryView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressWarnings("SimplifiableIfStatement")
            @Override
            public void onCheckedChanged(
                    final CompoundButton buttonView,
                    final boolean isChecked) {
    
                // The box's current state is read from target.isPrimary, which is the same view as
                // buttonView. Traced: card 0 checked gives 0, card 0 unchecked gives 1, card 1
                // checked gives 1, and card 1 unchecked gives 0. So checking a card makes its
                // driver primary, and unchecking hands that role to the other card.
                if(target.driverIndex == 0){
                    target.primaryDriverHolder.setPrimaryDriverIndex(!target.isPrimary.isChecked() ? 1 : 0);
                } else{
                    target.primaryDriverHolder.setPrimaryDriverIndex(target.isPrimary.isChecked() ? 1 : 0);
                }
            }
        });
        
        target.userAvatarImageView = Utils.findRequiredViewAsType(
                source,
                R.id.icon,
                "field 'userAvatarImageView'",
                UserTakenImageView.class);
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind() {
        
        // Same one-shot guard as the other bindings: the target is copied, then nulled, so a
        // second unbind throws.
        final ECallDriverCard target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.title = null;
        target.firstName = null;
        target.lastName = null;
        target.phoneNumber = null;
        target.isPrimary = null;
        target.userAvatarImageView = null;
        
        ((CompoundButton) primaryCheckBox).setOnCheckedChangeListener(null);
        // The listener is detached on the line above before the reference is dropped, because the
        // view is no longer reachable once the field is null.
        primaryCheckBox = null;
    }
    
    /*Attributes**************************************************************************************************************************/
    
    public ECallDriverCard target;
    
    public View primaryCheckBox;
}
