package com.cyvilio.native_tanktaler_android.core.common.util.functions;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

public abstract class StringSpanUtils {
	
	/**
	 * Sets a LinkMovementMethod on the text view if it has none yet and its
	 * links are clickable, so that its link spans can be tapped.
	 * @param in_textView
	 */
	public static void enableLinkMovement(TextView in_textView) {
		MovementMethod movementMethod = in_textView.getMovementMethod();
		// A text view that already has a LinkMovementMethod is left alone. One whose
		// linksClickable is false keeps its current method.
		if ((movementMethod == null) || !(movementMethod instanceof LinkMovementMethod)) {
			if (in_textView.getLinksClickable()) {
				in_textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
}
