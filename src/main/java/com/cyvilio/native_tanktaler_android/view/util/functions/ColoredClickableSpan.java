/*
 * Clickable text span that runs the given Runnable when tapped and paints its range underlined in
 * the given color, replacing the default link color that ClickableSpan would draw.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ColoredClickableSpan extends ClickableSpan {

        public ColoredClickableSpan(Runnable onClick, int linkColor) {
            this.clickAction = onClick;
            this.linkColor = linkColor;
        }

        public final Runnable clickAction;
        public final int linkColor;

        @Override
        public final void onClick(View v) {
            clickAction.run();
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(linkColor);
        }
    }
