package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** RelativeLayout base of the overlay panels (the TCO input panels) that layouts inflate. */
public class AnchoringRelativeLayout extends RelativeLayout {

    public AnchoringRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
