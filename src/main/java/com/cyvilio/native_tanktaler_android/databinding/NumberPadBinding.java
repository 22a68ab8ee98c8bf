/*
 * Gives the number pad view typed access to its ten digit text views, a RippleView delete button
 * and the nested backspace binding. The root is a NumberPadView, so the pad's own code reads these
 * fields; the backspace images are reached one level deeper, for example
 * binding.layoutBackspace.btnDel, rather than through a field on this class.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of number_pad: the digit buttons, delete button and backspace layout. */
public final class NumberPadBinding implements ViewBinding {
  @NonNull
  public final NumberPadView rootView;

  /**
   * The digits are separate fields, not an array, so code that handles all ten must name each of
   * btn0 to btn9.
   */
  @NonNull
  public final TextView btn0;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final TextView btn4;

  @NonNull
  public final TextView btn5;

  @NonNull
  public final TextView btn6;

  @NonNull
  public final TextView btn7;

  @NonNull
  public final TextView btn8;

  @NonNull
  public final TextView btn9;

  @NonNull
  public final RippleView btnDelete;

  /**
   * A binding inside a binding: its getRoot() returns the backspace FrameLayout, which sits inside
   * this pad's hierarchy.
   */
  @NonNull
  public final LayoutBackspaceBinding layoutBackspace;

  public NumberPadBinding(@NonNull NumberPadView rootView, @NonNull TextView btn0, @NonNull TextView btn1, @NonNull TextView btn2, @NonNull TextView btn3, @NonNull TextView btn4, @NonNull TextView btn5, @NonNull TextView btn6, @NonNull TextView btn7, @NonNull TextView btn8, @NonNull TextView btn9, @NonNull RippleView btnDelete, @NonNull LayoutBackspaceBinding layoutBackspace) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnDelete = btnDelete;
    this.layoutBackspace = layoutBackspace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
