/*
 * A URL span drawn in a chosen color without an underline. When opening its link fails, it logs a
 * warning instead of throwing.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.cyvilio.ryd.utils.RydLog;

public class CustomUrlSpan extends URLSpan
{
	public final int linkColor;

	public CustomUrlSpan(String url, int linkColor)
	{
		super(url);
		this.linkColor = linkColor;
	}

	public CustomUrlSpan(Parcel paramParcel)
	{
		super(paramParcel);
		// The color is not written to the parcel, so a span recreated from one always gets this
		// fixed color.
		this.linkColor = 0xFFFF00FF;
	}

	@Override
	public final void onClick(View widget)
	{
		try
		{
			super.onClick(widget);
		}
		catch (Exception e)
		{
			RydLog.logWarning(this, "Could not open link '" + this.getURL() + "': " + e);
		}
	}


	@Override
	public final void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);

		// Runs after super, so these settings override the default link underline and color.
		ds.setUnderlineText(false);
		ds.setColor(this.linkColor);
	}

	@Override
	public final void writeToParcel(final Parcel out, final int flags)
	{
		// Only the superclass data, the URL, is written; linkColor is dropped.
		super.writeToParcel(out, flags);
		RydLog.logError(this, "NOT ACTUALLY PARCELABLE!");
	}

	public static final Parcelable.Creator<CustomUrlSpan> CREATOR = new Parcelable.Creator<CustomUrlSpan>()
	{
		public CustomUrlSpan createFromParcel(Parcel in)
		{
			return new CustomUrlSpan(in);
		}

		public CustomUrlSpan[] newArray(int size)
		{
			return new CustomUrlSpan[size];
		}
	};
}
