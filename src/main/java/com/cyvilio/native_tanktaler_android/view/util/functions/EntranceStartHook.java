/*
 * Step-start hook that makes a view visible but faint (alpha 0.2), shrunk to 40% width and 60%
 * height, and shifted 200 px down before it animates in.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;

class EntranceStartHook implements AnimationBuilder.AnimationStepHook {
    @Override public void apply(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.2f);
        view.setScaleX(0.4f);
        view.setScaleY(0.6f);
        view.setTranslationY(200);
    }
}
