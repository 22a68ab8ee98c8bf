/*
 * A base dialog built from a context, whose click callback does nothing until a subclass overrides
 * it.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class PickerDialog extends Dialog implements View.OnClickListener{

    protected PickerDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
    }
}
