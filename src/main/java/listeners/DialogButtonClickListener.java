package listeners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog.UpdateOdometerDialog;

/** Buttons of the odometer entry: 0 done, 1 cancel, 2 confirm the cost and send, 3 back from the cost to the input. */
public final class DialogButtonClickListener implements View.OnClickListener {

    private final UpdateOdometerDialog target;

    private final int index;

    public DialogButtonClickListener(UpdateOdometerDialog target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            target.presenter.onDoneClicked();
        } else if (index == 1) {
            target.close();
        } else if (index == 2) {
            target.hideConfirmation();
            target.showSaveProgress();
            target.presenter.sendOdometer();
        } else if (index == 3) {
            target.showInputPad();
            target.hideConfirmation();
        }
    }
}
