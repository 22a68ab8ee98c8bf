/*
 * Holds hint strings and layout ids for a spinner, and supplies an adapter that treats position 0
 * as a hint. The hint is shown in the closed spinner in a hint color but collapsed out of the
 * drop-down list. The adapter casts every row view to TextView, so its layout resource must
 * inflate a TextView.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;

import java.util.ArrayList;

public class HintSpinnerAdapterBuilder
{
	public final ArrayList<String> hints = new ArrayList<>();
	public int spinnerLayoutId = R.layout.row_spinner;
	public int dropDownLayoutId = R.layout.spinner_dropdown_item;


	public static class HintArrayAdapter extends ArrayAdapter<CharSequence>
	{
		public HintArrayAdapter(final Context context, final int resource)
		{
			super(context, resource);
		}

		@Override
		public final View getDropDownView(final int position, final View convertView, final ViewGroup parent)
		{
			final View view = super.getDropDownView(position, convertView, parent);

			if (position == 0)
			{
				// clear the hint text
				((TextView) view).setText("");

				// hide the hint entry in the drop down
				view.setVisibility(View.GONE);
				// Zero bounds together with GONE keep the hint row from taking space in the list.
				view.layout(0,0,0,0);
			}
			else
			{
				// Needed because a recycled view that once held the hint would otherwise stay
				// hidden.
				view.setVisibility(View.VISIBLE);
			}

			return view;
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent)
		{
			final View view = super.getView(position, convertView, parent);

			if (position == 0) // the hint entry
			{
				// set item text color
				((TextView) view).setTextColor(ContextCompat.getColor(this.getContext(), R.color.textColorDarkHint));
			}
			else
			{
				// set item text color
				((TextView) view).setTextColor(ContextCompat.getColor(this.getContext(), R.color.darkTurquoise));
			}

			return view;
		}
	}
}
