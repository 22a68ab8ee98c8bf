/*
 * Panel offering a data export. It inflates panel_filter_export into itself and shows a message
 * naming the user's e-mail. On a button tap it hides itself and posts an ExportDataAsCsvRequest
 * built with the activity held as listener. setListener must receive the EventsActivity before the
 * first tap, because the click handler casts the listener to it.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.requests.ExportDataAsCsvRequest;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity;
import com.cyvilio.ryd.utils.RydLog;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.databinding.PanelFilterExportBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

public class ExportPanel extends AFilterPanel {

    public static final int DEFAULT_INDEX = 0;

    public IOnSelectedExportListener listener;

    public PanelFilterExportBinding binding;

    public ExportPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final View view = LayoutInflater.from(context).inflate(R.layout.panel_filter_export, this, false);
        addView(view);

        // missingId tracks how far the lookups got, so the exception names the first missing view:
        // the button, or the message if the button was found.
        int missingId = R.id.btn_export_data;
        final MaterialButton button = ViewBindings.findChildViewById(view, R.id.btn_export_data);
        if (button != null) {
            missingId = R.id.txt_export_message;
            final TextView message = ViewBindings.findChildViewById(view, R.id.txt_export_message);
            if (message != null) {
                binding = new PanelFilterExportBinding((ScrollView) view, button, message);

                button.setOnClickListener(v -> onExportDataClicked());
                // The message is set once here; updateMessage must be called again if the user or
                // e-mail changes later.
                updateMessage();
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    public final void updateMessage() {
        final String email;

        final User user = Core.instance.userModule.getUser();

        // A missing user shows ?, and the user's e-mail goes through StringUtils.replaceIfEmpty
        // with ? as the fallback.
        if (user == null) {
            email = "?";
        } else {
            email = StringUtils.replaceIfEmpty(user.getEmail(), "?");
        }

        binding.txtExportMessage
                .setText(getResources().getString(R.string.EVENTS_dialog_text_export_data, email));
    }


    /**
     * The export button: the panel hides itself and, with a signed-in user, asks the backend to
     * mail all data as CSV (GET events/request-data-dump); the result reaches the listener.
     */
    public final void onExportDataClicked() {
        // Hiding goes through AFilterPanel.setVisibility, which hides the overlay when no other
        // panel is still visible.
        setVisibility(View.GONE);
        // The panel's listener must be an EventsActivity.
        final EventsActivity activity = (EventsActivity) listener;
        final CoreModuleUser userModule = Core.instance.userModule;
        if (userModule.getUser() == null) {
            RydLog.log(userModule, "Can not export data: No user!");
            // On this no-user path the activity's error handler runs, and the exporting snackbar
            // below still shows.
            activity.handleExportDataAsCsvError();
        } else {
            // The request is wrapped in a CancelAndScheduleRequest with null as its second
            // argument before being posted to the scheduler's handler.
            final CoreRequestScheduler scheduler = userModule.core.requestScheduler;
            // Runs later on the scheduler's handler, not inside this click.
            scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, new ExportDataAsCsvRequest(activity)));
        }
        // Anchored to the activity's contentCoordinatorLayout and shown on both paths.
        Snackbar.make(activity.contentCoordinatorLayout, R.string.EVENTS_dialog_text_exporting_data, Snackbar.LENGTH_LONG).show();
    }

    public interface IOnSelectedExportListener {

    }

    public void setListener(final IOnSelectedExportListener listener) {
        this.listener = listener;
    }
}
