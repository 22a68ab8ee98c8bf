/*
 * Binds the two driver cards and the car card of the change-data screen and wires its done button.
 * A tap validates every card and stops if any has a problem. If all pass, the screen either skips
 * saving or copies all three cards into the shared eCall setup session on Core.instance.eCall. In
 * the save case it then shows a loading dialog and starts the setup master job, whose results come
 * back through the fragment's MasterJobCallback. unbind clears the card fields and detaches the
 * click listener.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleECall;
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

/** ECallChangeDataFragment_ViewBinding ***************************************************************************************************************/

public class ECallChangeDataFragment_ViewBinding
implements
        Unbinder {
    
    /*Constructors**************************************************************************************************************************/
    
    public ECallChangeDataFragment_ViewBinding(
            final ECallChangeDataFragment target,
            final View source) {
        
        this.target = target;
        
        target.firstDriverCard = Utils.findRequiredViewAsType(
                source,
                R.id.firstDriverCard,
                "field 'firstDriverCard'",
                ECallDriverCard.class);
        target.secondDriverCard = Utils.findRequiredViewAsType(
                source,
                R.id.secondDriverCard,
                "field 'secondDriverCard'",
                ECallDriverCard.class);
        target.carCard = Utils.findRequiredViewAsType(
                source,
                R.id.carCard,
                "field 'carCard'",
                ECallCarCard.class);
        
        View view;
        // The button is looked up without a type check, since only its click listener is needed.
        view = Utils.findRequiredView(
                source,
                R.id.doneButton,
                "method 'onDoneTapped'");
        // Kept in a field so that unbind can remove the listener again.
        this.doneButton = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps cannot start
        // the save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    final View clickedView) {
                
                // every card is validated, so that all errors are shown at once
                boolean driversComplete = !target.firstDriverCard.validateInput()
                        & !target.secondDriverCard.validateInput();
                // validateInput() returns true when a card has a problem, which is why its result
                // is negated to mean complete.
                ECallCarCard carCard = target.carCard;
                // Color is checked before the plate and combined with a non-short-circuit |. For
                // example, if the plate has an error and the color does not, the | gives true and
                // nothing is saved.
                boolean colorHasError = carCard.color.hasError();
                if (driversComplete & !(carCard.licensePlateTextView.hasError() | colorHasError)) {
                    // When shouldSave() is false, onSaveSkipped() runs and both the session and
                    // the job are left untouched.
                    if (!target.shouldSave()) {
                        target.onSaveSkipped();
                    } else {
                        // The session belongs to the shared eCall module, so these writes are what
                        // the master job will see; the order is first driver, second driver, then
                        // car.
                        ECallSetupSession session = Core.instance.eCall.setupSession;
                        target.firstDriverCard.writeToSession(session);
                        target.secondDriverCard.writeToSession(session);
                        target.carCard.writeToSession(session);
                        // The loading dialog is shown under the tag "LOADING_DIALOG_TAG" before
                        // the job is created.
                        new RydLoadingDialogFragment().Y1(target.z0(), "LOADING_DIALOG_TAG");
                        CoreModuleECall eCallModule = Core.instance.eCall;
                        ECallChangeDataFragment.MasterJobCallback callback =
                                new ECallChangeDataFragment.MasterJobCallback(target);
                        // The job is an inner instance tied to this module. It gets the fragment's
                        // callback and the same session, with false as its third argument, whereas
                        // setup step 5 passes true.
                        CoreModuleECall.ECallSetupMasterJob masterJob =
                                eCallModule.new ECallSetupMasterJob(callback, eCallModule.setupSession, false);
                        RydLog.logInfo(masterJob, "Starting ecall setup master job");
                        // Starts the job chain; outcomes are delivered to MasterJobCallback rather
                        // than returned here.
                        masterJob.runNextJob();
                    }
                }
            }
        });
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind() {
        
        final ECallChangeDataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.firstDriverCard = null;
        target.secondDriverCard = null;
        target.carCard = null;
        
        // The listener is cleared so the button no longer holds the anonymous listener, which
        // captures the fragment.
        doneButton.setOnClickListener(null);
        doneButton = null;
    }
    
    /*Attributes of the binding**************************************************************************************************************************/
    
    public ECallChangeDataFragment target;
    
    public View doneButton;
}
