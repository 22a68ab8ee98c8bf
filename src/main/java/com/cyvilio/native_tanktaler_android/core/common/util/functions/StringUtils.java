package com.cyvilio.native_tanktaler_android.core.common.util.functions;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;

import java.text.NumberFormat;

public abstract class StringUtils {
	
	public static NumberFormat numberFormat = null;

    /**
     * Only null or zero length counts as empty. A string such as " " does not.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() < 1) {
            return true;
        } else {
            return false;
        }
    }			
	
	// Formats the HTML string, removes underlines and enables the spannable
	// for tap.
	public static void setHtml(TextView in_textView, String in_htmlStr) {
		// A null string clears the text view.
		if (in_htmlStr == null) {
			in_textView.setText(null);
		} else {
			in_textView.setText(Html.fromHtml(in_htmlStr, Html.FROM_HTML_MODE_LEGACY));
			// The displayed text is copied into a SpannableString so each URLSpan can be swapped
			// in place.
			SpannableString s = new SpannableString(in_textView.getText());
			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (URLSpan span: spans) {
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				span = new URLSpanNoUnderline(in_textView.getContext(), span.getURL());
				// The replacement keeps the original range and URL. Only the way it is drawn
				// changes.
				s.setSpan(span, start, end, 0);
			}
			in_textView.setText(s);
			// This is set every time, whatever the view's linksClickable setting.
			in_textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Removes underline of links of a TextView.
	 */
	public static class URLSpanNoUnderline extends URLSpan {
		public final Context context;

		public URLSpanNoUnderline(Context context, String url) {
			super(url);
			this.context = context;
		}

		@Override
		public final void updateDrawState(TextPaint ds) {
			// The default link drawing is applied first. Then the underline is removed and the
			// colour is forced from the stored context.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(ContextCompat.getColor(context, R.color.ryd_orange));
		}
	}
}
