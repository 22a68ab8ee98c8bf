/*
 * Static text helpers: null-tolerant emptiness and equality checks, locale-aware number
 * formatting, two-digit padding, and rendering HTML into a TextView with its links restyled. The
 * integer formatter is created on first use and shared through a static field, so later calls keep
 * the default locale that was in effect when it was built. setHtml relies on the nested
 * URLSpanNoUnderline to replace every link span that the HTML parser produces.
 */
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
import java.text.SimpleDateFormat;
import java.util.Objects;

public abstract class StringUtils {
	
	public static NumberFormat numberFormat = null;

	/** Set lazily by its callers. */
	public static SimpleDateFormat monthYearFormat = null;

    public static boolean isEmpty(CharSequence str) {
        // Only null or zero length counts as empty, so a string of spaces is not empty here,
        // unlike in isNullOrBlank.
        if (str == null || str.length() < 1) {
            return true;
        } else {
            return false;
        }
    }			

    public static boolean isNullOrBlank(CharSequence str) {
        return str == null || str.toString().trim().isEmpty();
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal, and a null against a non-null string is not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Returns the fallback where the value is null or empty. */
    public static String replaceIfEmpty(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    /** Whole number with the locale's grouping, e.g. "12,345". */
    public static String formatNumber(Number value) {
        if (numberFormat == null) {
            numberFormat = NumberFormat.getIntegerInstance();
        }
        // longValue truncates toward zero before formatting, so 12.9 prints as 12, and a null
        // value prints as 0.
        return numberFormat.format(value == null ? 0 : value.longValue());
    }

    public static String formatKilometers(long kilometers) {
        return formatNumber(kilometers);
    }

    public static String formatDecimal(double value, int minFractionDigits, int maxFractionDigits) {
        // A fresh formatter on each call, using the default locale's separators. For example,
        // formatDecimal(1.5, 2) gives "1.50" in an English locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(minFractionDigits);
        format.setMaximumFractionDigits(maxFractionDigits);
        return format.format(value);
    }

    public static String formatDecimal(double value, int fractionDigits) {
        return formatDecimal(value, fractionDigits, fractionDigits);
    }

    /** Two digits, e.g. 7 -> "07". */
    public static String formatTimeUnit(int value) {
        // Locale.ROOT keeps ASCII digits whatever the device locale is. Values of 100 or more
        // print all their digits, so 123 gives "123".
        return String.format(java.util.Locale.ROOT, "%02d", value);
    }
	
	// Formats the HTML string, removes underlines and enables the spannable
	// for tap.
	public static void setHtml(TextView in_textView, String in_htmlStr) {
		if (in_htmlStr == null) {
			// A null string clears the view and leaves its movement method unchanged.
			in_textView.setText(null);
		} else {
			in_textView.setText(Html.fromHtml(in_htmlStr, Html.FROM_HTML_MODE_LEGACY));
			// Copies the rendered text so that its spans can be swapped; the view's text is
			// replaced only once all links are restyled.
			SpannableString s = new SpannableString(in_textView.getText());
			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (URLSpan span: spans) {
				// The bounds are read before removal, because a removed span no longer has a start
				// or end in the text.
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				span = new URLSpanNoUnderline(in_textView.getContext(), span.getURL());
				s.setSpan(span, start, end, 0);
			}
			in_textView.setText(s);
			// Without a link movement method, the restyled spans would be drawn but would not
			// respond to taps.
			in_textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Removes underline of links of a TextView.
	 */
	public static class URLSpanNoUnderline extends URLSpan {
		/**
		 * Used only to resolve the link color each time the span is drawn.
		 */
		public final Context context;

		public URLSpanNoUnderline(Context context, String url) {
			super(url);
			this.context = context;
		}

		@Override
		public final void updateDrawState(TextPaint ds) {
			// The superclass styling is applied first; then the underline is turned off and the
			// color is replaced.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(ContextCompat.getColor(context, R.color.ryd_orange));
		}
	}
}
