/*
 * A numeric keypad whose constructor reads colour and delete-button attributes, then inflates the
 * number_pad layout into itself. When inflation finishes, onFinishInflate checks that each
 * required child exists, builds the view binding, sets click listeners and applies the colours.
 * handleNumberPress turns a pressed button's text into a number, hands it to the listener and
 * plays an accept or reject animation depending on its answer. Without a listener, input is
 * ignored with a warning.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.LayoutBackspaceBinding;
import com.cyvilio.native_tanktaler_android.databinding.NumberPadBinding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class NumberPadView extends RelativeLayout {

	/**
	 * Receives entered numbers; null until setListener is called, and presses are dropped while it
	 * is null.
	 */
	public INumberPadListener listener;

	/**
	 * Read once in the constructor and applied in onFinishInflate; changing them later does not
	 * update the views.
	 */
	public boolean deleteButtonVisible;
	public int     textColor;
	public int     outlineColor;

	/**
	 * Null until onFinishInflate has found every required child.
	 */
	public NumberPadBinding binding;

	/**
	 * Callbacks for pad input; the boolean from onNumberEntered selects the feedback animation.
	 */
	public interface INumberPadListener {

		/**
		 * @param number the number read from the pressed button
		 * @return true, if the number was accepted, else the rejection animation is played
		 */
		boolean onNumberEntered(int number);

		boolean onDelete();
	}

	public static void handleNumberPress(final NumberPadView npv, final View v) {
		// log
		if (npv.listener == null) {
			RydLog.logWarning(npv, "Ignoring input: No number pad listener!");
			return;
		}

		try {
			// The number comes from the button's label, so v must be a TextView showing an
			// integer; e.g. label "7" gives 7. A non-TextView or a non-numeric label throws and
			// lands in the catch below.
			final int num = Integer.parseInt(((TextView) v).getText().toString());

			final int animation;
			// The listener's verdict picks the animation, which plays on the pressed button
			// itself.
			if (npv.listener.onNumberEntered(num)) {
				animation = R.anim.numpad_entry_ok;
			} else {
				animation = R.anim.numpad_entry_not_ok;
			}
			v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), animation));
		} catch (Exception e) {
			RydLog.logError(npv, "Number button press failed! Aborted.");
		}
	}

	/**
	 * Walks the whole subtree depth first, recolouring each AppCompatTextView at any depth;
	 * TextView instances that are not AppCompatTextView keep their colour.
	 */
	public final void applyTextColor(ViewGroup parent) {
		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof AppCompatTextView) {
				((AppCompatTextView) child).setTextColor(textColor);
			}
			if (child instanceof ViewGroup) {
				applyTextColor((ViewGroup) child);
			}
		}
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();

		// bind; on failure, missingId names the first required view that was not found
		int  missingId      = R.id.btn_0;
		View missingIdOwner = this;
		// A labelled block: any break jumps past the binding code to the exception below, while
		// success returns before reaching it.
		bind:
		{
			final TextView btn0 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_0);
			if (btn0 == null) break bind;
			missingId = R.id.btn_1;
			final TextView btn1 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_1);
			if (btn1 == null) break bind;
			missingId = R.id.btn_2;
			final TextView btn2 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_2);
			if (btn2 == null) break bind;
			missingId = R.id.btn_3;
			final TextView btn3 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_3);
			if (btn3 == null) break bind;
			missingId = R.id.btn_4;
			final TextView btn4 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_4);
			if (btn4 == null) break bind;
			missingId = R.id.btn_5;
			final TextView btn5 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_5);
			if (btn5 == null) break bind;
			missingId = R.id.btn_6;
			final TextView btn6 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_6);
			if (btn6 == null) break bind;
			missingId = R.id.btn_7;
			final TextView btn7 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_7);
			if (btn7 == null) break bind;
			missingId = R.id.btn_8;
			final TextView btn8 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_8);
			if (btn8 == null) break bind;
			missingId = R.id.btn_9;
			final TextView btn9 = (TextView) ViewBindings.findChildViewById(this, R.id.btn_9);
			if (btn9 == null) break bind;
			missingId = R.id.btn_delete;
			final RippleView btnDelete = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_delete);
			if (btnDelete == null) break bind;
			// The btn_number_* views are only checked for presence and are not kept in the
			// binding.
			missingId = R.id.btn_number_0;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_0) == null) break bind;
			missingId = R.id.btn_number_1;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_1) == null) break bind;
			missingId = R.id.btn_number_2;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_2) == null) break bind;
			missingId = R.id.btn_number_3;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_3) == null) break bind;
			missingId = R.id.btn_number_4;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_4) == null) break bind;
			missingId = R.id.btn_number_5;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_5) == null) break bind;
			missingId = R.id.btn_number_6;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_6) == null) break bind;
			missingId = R.id.btn_number_7;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_7) == null) break bind;
			missingId = R.id.btn_number_8;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_8) == null) break bind;
			missingId = R.id.btn_number_9;
			if ((RippleView) ViewBindings.findChildViewById(this, R.id.btn_number_9) == null) break bind;
			missingId = R.id.layout_backspace;
			final View layoutBackspace = ViewBindings.findChildViewById(this, R.id.layout_backspace);
			if (layoutBackspace == null) break bind;

			// children of the backspace layout
			missingIdOwner = layoutBackspace;
			// From here the lookups search inside layoutBackspace instead of the pad itself.
			missingId = R.id.btn_del;
			final AppCompatImageView btnDel = (AppCompatImageView) ViewBindings.findChildViewById(layoutBackspace, R.id.btn_del);
			if (btnDel == null) break bind;
			missingId = R.id.btn_del_outline;
			final AppCompatImageView btnDelOutline = (AppCompatImageView) ViewBindings.findChildViewById(layoutBackspace, R.id.btn_del_outline);
			if (btnDelOutline == null) break bind;

			// The backspace container is cast to FrameLayout; any other type throws
			// ClassCastException instead of the missing-view exception.
			final LayoutBackspaceBinding backspaceBinding = new LayoutBackspaceBinding((FrameLayout) layoutBackspace, btnDel, btnDelOutline);
			this.binding = new NumberPadBinding(this, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDelete, backspaceBinding);

			// set listeners
			btn1.setOnClickListener(new PanelButtonClickListener(this, 0));
			binding.btn2.setOnClickListener(new PanelButtonClickListener(this, 2));
			binding.btn3.setOnClickListener(new PanelButtonClickListener(this, 3));
			binding.btn4.setOnClickListener(new PanelButtonClickListener(this, 4));
			binding.btn5.setOnClickListener(new PanelButtonClickListener(this, 5));
			binding.btn6.setOnClickListener(new PanelButtonClickListener(this, 6));
			binding.btn7.setOnClickListener(new PanelButtonClickListener(this, 7));
			binding.btn8.setOnClickListener(new PanelButtonClickListener(this, 8));
			binding.btn9.setOnClickListener(new PanelButtonClickListener(this, 9));
			binding.btn0.setOnClickListener(new PanelButtonClickListener(this, 10));
			binding.btnDelete.setOnClickListener(new PanelButtonClickListener(this, 1));
			// GONE rather than INVISIBLE, so a hidden delete button also gives up its space in the
			// layout.
			binding.btnDelete.setVisibility(deleteButtonVisible ? View.VISIBLE : View.GONE);
			// SRC_IN keeps each icon's shape but fills it with the given colour: the icon with
			// textColor, its outline with outlineColor.
			binding.layoutBackspace.btnDel.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			binding.layoutBackspace.btnDelOutline.setColorFilter(outlineColor, PorterDuff.Mode.SRC_IN);

			// Runs after binding, so every inflated label, the number buttons included, gets
			// textColor.
			applyTextColor(this);
			// Returning here skips the exception, which only a failed lookup reaches.
			return;
		}

		// E.g. an absent sixth number button gives "Missing required view with ID:
		// <package>:id/btn_5".
		String resourceName = missingIdOwner.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	public NumberPadView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// set attributes
		final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberPadView);
		// Attributes are read before inflating, so onFinishInflate, which runs later, sees the
		// final values.
		this.deleteButtonVisible = ta.getBoolean(R.styleable.NumberPadView_npv_deleteVisible, false);
		this.textColor = ta.getColor(R.styleable.NumberPadView_npv_textColor, getResources().getColor(R.color.waterBlue));
		this.outlineColor = ta.getColor(R.styleable.NumberPadView_npv_outlineColor, getResources().getColor(R.color.accentSeparatorColor));
		ta.recycle();

		// view
		LayoutInflater.from(context).inflate(R.layout.number_pad, this, true);
	}

	public INumberPadListener getListener() {
		return this.listener;
	}

	/**
	 * Passing null makes handleNumberPress ignore later presses with a warning.
	 */
	public void setListener(final INumberPadListener listener) {
		this.listener = listener;
	}
}
