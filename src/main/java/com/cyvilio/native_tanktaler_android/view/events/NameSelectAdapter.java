/*
 * Lists location names for a dialog. The signed-in user's own names come first, followed by any
 * names from the default_location_names array that the user list lacks. reloadNames rebuilds the
 * list and refreshes it once. getView builds or recycles a row, highlights the name the listener
 * reports as current, and hides the remove button on default names. Tapping a row sends its shown
 * text to the listener's onNameSubmitted.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.databinding.RowLocationNameBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.AutoResizeTextView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import listeners.FilterTripsClickListener;

import java.util.HashSet;

public class NameSelectAdapter extends ArrayAdapter<String> {

    public static final int DEFAULT_INDEX = 0;

    public LocationNameDialogListener listener;

    public NameSelectAdapter(Context context, final LocationNameDialogListener listener) {
        // The row resource id is -1 because getView below inflates row_location_name itself.
        super(context, -1);
        this.listener = listener;
        // Automatic refresh is off so the clear and each add in reloadNames do not redraw the list
        // one by one; reloadNames notifies once at the end instead.
        this.setNotifyOnChange(false);
    }

    public final void reloadNames() {
        this.clear();

        User user = Core.instance.userModule.getUser();
        // Stays empty when there is no user or the user has no names, so only the default names
        // are listed then.
        String[] names = new String[0];

        //There is not user?!
        if (user == null) {
            RydLog.logError("No user. This is a bug. Might crash.");
        } else
        //Apply the custom names to the adapter
        if (user.getLocationNames() != null) {
            names = user.getLocationNames();
        }

        //Add those to a set
        final HashSet<String> allNames = new HashSet<>();
        // Every user name is added in order, duplicates included; the set only stops a default
        // from appearing twice. Example: user names Home, Gym and defaults Home, Work give Home,
        // Gym, Work.
        for (final String locationName: names) {
            this.add(locationName);
            allNames.add(locationName);
        }

        //Add the default names that are not already in the set
        for (final String locationName: this.getContext().getResources().getStringArray(R.array.default_location_names)) {
            if (!allNames.contains(locationName)) {
                this.add(locationName);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final RowLocationNameBinding binding;

        //Cache views that may have been recycled
        if (convertView != null) {
            // A recycled row already carries its binding as tag, so no lookup and no new listeners
            // are needed.
            binding = ((RowLocationNameBinding) convertView.getTag());
        } else {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.row_location_name, parent, false);

            final RippleView btnRemove = ViewBindings.findChildViewById(convertView, R.id.btn_remove);
            if (btnRemove == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(convertView.getResources().getResourceName(R.id.btn_remove)));
            }
            final AutoResizeTextView txtName = ViewBindings.findChildViewById(convertView, R.id.txt_name);
            if (txtName == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(convertView.getResources().getResourceName(R.id.txt_name)));
            }
            binding = new RowLocationNameBinding((LinearLayout) convertView, btnRemove, txtName);
            // Recycling reads this tag back, and so does the row click listener, which makes a
            // recycled row submit the name it currently shows rather than the one it was first
            // built for.
            convertView.setTag(binding);

            // Remove
            binding.btnRemove.setOnClickListener(new FilterTripsClickListener(4, this, binding));

            // Row click: the row's name is assigned
            convertView.setOnClickListener(v -> listener.onNameSubmitted(
                    ((RowLocationNameBinding) v.getTag()).txtName.getText().toString()));
        }

        // Set the data

        // Name
        binding.txtName
                .setText(getItem(position));

        // Color
        final boolean currentName = listener.isCurrentName(getItem(position));

        // Colour and weight are set on every bind because a recycled row keeps the styling of its
        // previous name.
        binding.txtName
                .setTextColor(ContextCompat.getColor(getContext(),
                currentName ? R.color.waterBlue : R.color.darkTurquoise));

        binding.txtName
                .setTypeface(currentName ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // Remove button, hidden for default names
        final String item = getItem(position);
        boolean isDefaultName = false;
        // The default array is read again for each bound row; a user name equal to a default
        // counts as default and gets no remove button.
        for (final String defaultName : getContext().getResources().getStringArray(R.array.default_location_names)) {
            if (StringUtils.areEqual(defaultName, item)) {
                isDefaultName = true;
                break;
            }
        }
        binding.btnRemove.setVisibility(isDefaultName ? View.GONE : View.VISIBLE);

        return convertView;
    }
}
