package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

public class StringSpanUtils {

    /**
     * ClickableSpan only receives taps through LinkMovementMethod. It is installed only when
     * linksClickable is true and none is set yet.
     */
    public static void makeLinksClickable(TextView textView) {
        final MovementMethod m = textView.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (textView.getLinksClickable()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Makes a substring of a text view clickable.
     * It is important that <code>textView</code> has the linksClickable attribute
     * set to <code>true</code> (which is true by default) because it does not
     * make the TextView clickable on its own.
     *
     * @param textView  the TextView with the string to make clickable.
     * @param substringToClick  the substring to make clickable. Will become blue and underlined.
     * @param onClick   the code to run when the substring is clicked.
     */
    public static void makeTextClickable(TextView textView, String substringToClick, final Runnable onClick) {
        Context context = textView.getContext();
        // Without a context the link color can't be resolved, so the text stays unchanged.
        if(context == null) return;
        int linkColor = ContextCompat.getColor(context, R.color.waterBlue);

        final CharSequence text = textView.getText();

        // Find and mark start and end
        final int start = text.toString().toLowerCase().indexOf(substringToClick.toLowerCase());
        // The match ignores case and marks only the first occurrence.
        if (start < 0) {
            RydLog.logInfo("Util", "The text to make clickable ("+substringToClick+") was not found in: "+text);
            return;
        }

        final Spannable str;
        str = new SpannableString(textView.getText());
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range joins the link, but
        // text inserted at its end does not.
        str.setSpan(new ColoredClickableSpan(onClick, linkColor), start, start + substringToClick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Now set the text.
        textView.setText(str);
        // Without this the span is drawn, but taps never reach onClick.
        makeLinksClickable(textView);
    }

    /**
     * Colorizes the given substrings (that means the exactly matching strings, if the substring
     * appears twice, only the first occurrence is colorized) with the given color. This uses the option to
     * overlap spans on TextView's spannable objects.
     *
     * @param textView      the view with the string to colorize.
     * @param color         the color to use.
     * @param substrings    the substrings to colorize.
     */
    public static void colorizeTexts(TextView textView, int color, String... substrings) {
        final Spannable str;
        str = new SpannableString(textView.getText());
        for (String substring : substrings) {
            // This is a case-sensitive search of the view's original text. The text does not
            // change inside the loop, so the offsets fit str. Substrings that are not found are
            // skipped silently.
            final int start = textView.getText().toString().indexOf(substring);
            if (start >= 0) {
                str.setSpan(new ForegroundColorSpan(color), start, start + substring.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(str);
    }

}
