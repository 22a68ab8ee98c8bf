/*
 * Reads four drawables from the VectorCompatButton styled attributes and sets them as the button's
 * compound drawables, each sized to its own intrinsic bounds.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.cyvilio.native_tanktaler_android.R;

@Deprecated
public class VectorCompatButton extends AppCompatButton {

    public VectorCompatButton(final Context context, final AttributeSet attrs) {
        // When attrs is null, as it can be for a button built in code, no attributes are read and
        // no compound drawables are set.
        super(context, attrs);
        // Check parameters for nullity
        if (attrs != null) {
            // Obtain a typed array of attributes
            @SuppressWarnings("UnnecessaryLocalVariable") final TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.VectorCompatButton);

            // Extract custom attributes into member variables
            final Drawable left = a.getDrawable(1);
            final Drawable right = a.getDrawable(2);
            // The styleable indexes do not follow the argument order: 0 is bottom, 1 left, 2
            // right, 3 top.
            final Drawable bottom = a.getDrawable(0);
                final Drawable top = a.getDrawable(3);

            // An attribute that is not set gives a null drawable, which leaves that side of the
            // button empty.
            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

            // Recycling must come after all reads from the typed array.
            a.recycle();
        }
    }

}
