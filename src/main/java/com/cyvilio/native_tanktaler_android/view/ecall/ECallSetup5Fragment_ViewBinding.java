/*
 * Binds the dongle confirmation checkbox, its highlighter and texts of the final setup step. It
 * also wires the go-on button that starts the eCall setup. An unchecked box gets the same
 * attention effect and 250 ms highlighter flash as step 4. A checked box shows a loading dialog
 * and starts the setup master job on the shared session, with the fragment's MasterJobCallback
 * receiving the results. No navigation happens in this binding.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleECall;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

/** ECallSetup5Fragment_ViewBinding *******************************************************************************************************************/

public class ECallSetup5Fragment_ViewBinding
implements
        Unbinder {
    
    /*ECallSetup5Fragment_ViewBinding**************************************************************************************************************************/
    
    public ECallSetup5Fragment_ViewBinding(
            final ECallSetup5Fragment target, 
            final View source) {
        
        this.target = target;
        
        target.eCallSetupDongleCheckbox = Utils.findRequiredViewAsType(
                source, 
                R.id.eCallSetupDongleCheckbox,
                "field 'eCallSetupDongleCheckbox'",
                CheckBox.class);
        
        // The highlighter is a plain View because only its visibility is toggled.
        target.eCallSetupDongleCheckboxHighlighter = Utils.findRequiredView(
                source, 
                R.id.eCallSetupDongleCheckboxHighlighter, 
                "field 'eCallSetupDongleCheckboxHighlighter'");
        
        target.eCallSetupDongleText = Utils.findRequiredViewAsType(
                source,
                R.id.eCallSetupDongleText,
                "field 'eCallSetupDongleText'",
                TextView.class);
        
        target.eCallSetupDongleCheckboxText = Utils.findRequiredViewAsType(
                source, 
                R.id.eCallSetupDongleCheckboxText, 
                "field 'eCallSetupDongleCheckboxText'", 
                TextView.class);
        
        View view;
        // The button is looked up by its raw numeric resource id rather than an R constant.
        view = Utils.findRequiredView(
                source, 
                2131362412, 
                "method 'onGoOnTapped'"
        );
        // Kept so that unbind can detach the click listener.
        goOnButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
    
                // Nothing starts until the box is checked; each unchecked tap only replays the
                // attention effect.
                if(!target.eCallSetupDongleCheckbox.isChecked()){
    
                    ViewUtils.drawAttention(target.eCallSetupDongleCheckbox);
    
                    final View highlighter = target.eCallSetupDongleCheckboxHighlighter;
                    // Same flash as step 4: the highlighter is shown, then a runnable posted on it
                    // sets it back to INVISIBLE after 250 ms.
                    highlighter.setVisibility(View.VISIBLE);
                    highlighter.postDelayed(
                            () -> highlighter.setVisibility(View.INVISIBLE),
                            250L);
                } else{
    
                    // The dialog is shown under "LOADING_DIALOG_TAG" before the job is built, so
                    // it is already up when the job starts.
                    final RydLoadingDialogFragment dialog = new RydLoadingDialogFragment();
                    dialog.Y1(target.z0(), "LOADING_DIALOG_TAG");
    
                    // This listener writes nothing into the session; the job works on whatever
                    // Core.instance.eCall.setupSession holds at this moment.
                    final CoreModuleECall eCallModule = Core.instance.eCall;
    
                    // The job is created as an inner instance of this module and gets true as its
                    // third argument, whereas the change-data screen passes false.
                    final CoreModuleECall.ECallSetupMasterJob masterJob = eCallModule.new ECallSetupMasterJob(
                            new ECallSetup5Fragment.MasterJobCallback(target),
                            eCallModule.setupSession,
                            true);

                    RydLog.logInfo(masterJob, "Starting ecall setup master job");
                    // Starts the job chain; its outcome arrives through MasterJobCallback rather
                    // than being returned here.
                    masterJob.runNextJob();
                }
            }
        });
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind() {
    
        final ECallSetup5Fragment target = this.target;
        // Once target is null, a second unbind throws IllegalStateException.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.eCallSetupDongleCheckbox = null;
        target.eCallSetupDongleCheckboxHighlighter = null;
        target.eCallSetupDongleText = null;
        target.eCallSetupDongleCheckboxText = null;
    
        // The listener is removed so the button no longer holds the anonymous listener, which
        // captures the fragment.
        this.goOnButton.setOnClickListener(null);
        this.goOnButton = null;
    }
    
    /*Attributes**************************************************************************************************************************/
    
    public ECallSetup5Fragment target;
    
    public View goOnButton;
}
