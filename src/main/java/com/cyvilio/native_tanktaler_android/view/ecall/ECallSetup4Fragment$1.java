/*
 * Delayed task that the terms button handler posts on the checkbox highlighter; it hides the
 * highlighter again unless the fragment's binding has already been cleared by D0.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;

// Hides the terms checkbox highlight again
class ECallSetup4Fragment$1 implements Runnable
{
    public final ECallSetup4Fragment fragment;

    @Override
    public final void run() {
        if (fragment.binding == null) {
            return;
        }
        fragment.binding.eCallSetupTermsCheckboxHighlighter.setVisibility(View.INVISIBLE);
    }

    public ECallSetup4Fragment$1(ECallSetup4Fragment fragment) {
        this.fragment = fragment;
    }
}
