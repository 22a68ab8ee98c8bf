/*
 * Connects a NumberPadView to its delete button and ten digit buttons. The constructor stores the
 * delete container and two delete images in the view's fields and installs debouncing click
 * listeners. Delete asks the view's listener and plays an accept or reject animation, and each
 * digit passes its own TextView to onNumberButtonTapped. Each clicked view is also kept in this
 * binding so unbind can detach its listener; a second unbind throws.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

public class NumberPadView_ViewBinding implements Unbinder {
  public NumberPadView target;

  /**
   * Kept so unbind can remove the delete button's click listener; the same view is also stored in
   * the target's deleteButtonContainer.
   */
  public View viewDeleteButton;

  /**
   * Each digit field holds the button bound in the constructor, for the same listener removal in
   * unbind.
   */
  public View viewNumberButton1;

  public View viewNumberButton2;

  public View viewNumberButton3;

  public View viewNumberButton4;

  public View viewNumberButton5;

  public View viewNumberButton6;

  public View viewNumberButton7;

  public View viewNumberButton8;

  public View viewNumberButton9;

  public View viewNumberButton0;

  public NumberPadView_ViewBinding(final NumberPadView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the source has no view with this id, so the layout must contain
    // every id used here.
    view = Utils.findRequiredView(source, R.id.numberPadDeleteButton, "field 'deleteButtonContainer' and method 'onDeleteClicked'");
    target.deleteButtonContainer = view;
    viewDeleteButton = view;
    // The debouncing listener suppresses taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener is read on each click rather than at bind time, so one set or replaced
        // after binding is still used.
        NumberPadView.INumberPadListener listener = target.numberPadListener;
        // With no listener the tap is only logged and no animation plays.
        if (listener == null) {
          RydLog.logWarning(target, "Ignoring input: No number pad listener!");
        } else {
          // The listener reports whether the delete was accepted
          boolean accepted = listener.onDeletePressed();
          // For example, a rejected delete (false) loads numpad_entry_not_ok and runs it on the
          // delete container, not on the image.
          Animation animation = AnimationUtils.loadAnimation(target.getContext(),
              accepted ? R.anim.numpad_entry_ok : R.anim.numpad_entry_not_ok);
          target.deleteButtonContainer.startAnimation(animation);
        }
      }
    });
    // The two delete images are bound as fields only and get no click listener of their own.
    target.deleteImageButton = Utils.findRequiredViewAsType(source, R.id.numberPadDeleteButtonImageView, "field 'deleteImageButton'", AppCompatImageView.class);
    target.deleteOutlineImageView = Utils.findRequiredViewAsType(source, R.id.numberPadDeleteButtonOutlineImageView, "field 'deleteOutlineImageView'", AppCompatImageView.class);
    // All ten digit buttons share one handler; castParam casts the clicked view to TextView and
    // throws if it is not one, so each digit button must be a TextView or subclass.
    view = Utils.findRequiredView(source, R.id.number_button_1, "method 'onNumberButtonTapped'");
    viewNumberButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_2, "method 'onNumberButtonTapped'");
    viewNumberButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_3, "method 'onNumberButtonTapped'");
    viewNumberButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_4, "method 'onNumberButtonTapped'");
    viewNumberButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_5, "method 'onNumberButtonTapped'");
    viewNumberButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_6, "method 'onNumberButtonTapped'");
    viewNumberButton6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_7, "method 'onNumberButtonTapped'");
    viewNumberButton7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_8, "method 'onNumberButtonTapped'");
    viewNumberButton8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_9, "method 'onNumberButtonTapped'");
    viewNumberButton9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number_button_0, "method 'onNumberButtonTapped'");
    viewNumberButton0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberButtonTapped(Utils.castParam(p0, "doClick", 0, "onNumberButtonTapped", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    NumberPadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes a repeat unbind fail at the check above instead of
    // touching the cleared views.
    this.target = null;

    // Only these three target fields are cleared; the digit buttons were never stored on the
    // target.
    target.deleteButtonContainer = null;
    target.deleteImageButton = null;
    target.deleteOutlineImageView = null;

    // Removing each listener drops the anonymous listeners that hold the final target, so the
    // buttons no longer reference the number pad after unbind.
    viewDeleteButton.setOnClickListener(null);
    viewDeleteButton = null;
    viewNumberButton1.setOnClickListener(null);
    viewNumberButton1 = null;
    viewNumberButton2.setOnClickListener(null);
    viewNumberButton2 = null;
    viewNumberButton3.setOnClickListener(null);
    viewNumberButton3 = null;
    viewNumberButton4.setOnClickListener(null);
    viewNumberButton4 = null;
    viewNumberButton5.setOnClickListener(null);
    viewNumberButton5 = null;
    viewNumberButton6.setOnClickListener(null);
    viewNumberButton6 = null;
    viewNumberButton7.setOnClickListener(null);
    viewNumberButton7 = null;
    viewNumberButton8.setOnClickListener(null);
    viewNumberButton8 = null;
    viewNumberButton9.setOnClickListener(null);
    viewNumberButton9 = null;
    viewNumberButton0.setOnClickListener(null);
    viewNumberButton0 = null;
  }
}
