/*
 * A ripple link row with an icon and underlined text that also holds the contact card link it
 * shows, for the card's click handler to read.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.contact;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCard;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class ContactCardLinkView extends RippleView {

  @BindView(2131362638) public ImageView icon;
  @BindView(2131363624) public TextView text;

  /**
   * Set by CarCardContact.attach; it stays null on rows that were never filled, which
   * onLinkClicked logs as an error before returning.
   */
  public CarThingFeatureContactCard.ContactCardLink link;

  public ContactCardLinkView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CarThingFeatureContactCard.ContactCardLink getLink() {
    return link;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
    // OR-ing in the flag adds underlining while keeping the paint's existing flags.
    text.getPaint().setFlags(text.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
  }
}
