/*
 * Shows one contact card of a car: a title, text, agent name, agent image, company logo and up to
 * four tappable link rows. attach picks the card at cardIndex from the car's contact card features
 * and keeps only links that report isWellDefined. It fills the link views in order and hides the
 * unused ones. Each link view keeps its link, and a tap on it is dispatched by the link type's
 * ordinal to the dialer, browser, a map or a mail chooser. refresh, detach, onResume and onPause
 * do nothing.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.contact;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.R;

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureContactCard;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardContact extends FrameLayout implements ICarCard {

  @BindView(2131362653) public ImageView image;
  @BindView(2131362666) public ImageView logo;
  @BindView(2131363607) public TextView title;
  @BindView(R.id.text) public TextView text;
  @BindView(2131363575) public TextView agentName;
  @BindView(2131362803) public ContactCardLinkView link1;
  @BindView(2131362804) public ContactCardLinkView link2;
  @BindView(2131362805) public ContactCardLinkView link3;
  @BindView(2131362806) public ContactCardLinkView link4;

  public CarThingFeatureContactCard contactCard;
  /**
   * Index into the car's contact card array; it defaults to the first card and has to be set
   * through setCardIndex before attach to pick another.
   */
  public int cardIndex = 0;

  public CarCardContact(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Fills the @BindView fields, which stay null until inflation finishes, so attach must not run
    // before this.
    ButterKnife.bind(this);
  }

  @Override
  public void refresh() {
  }

  @Override
  public void attach(CarDetailsActivity activity, CarThing thing) {
    final CarThingFeatureContactCard[] contactCards = thing.featuresAspect().contactCardFeatures();
    // If no card comes back for cardIndex, attach only logs a warning and leaves every view as it
    // was.
    contactCard = ArrayUtils.getOrNull(cardIndex, contactCards);

    if (contactCard == null) {
      RydLog.logWarning("Can not set contact card content: No content found.");
    } else {
      title.setText(contactCard.getTitle());
      text.setText(contactCard.getText());
      agentName.setText(contactCard.getAgentName());

      final CarThingFeatureContactCard.ContactCardLink[] links = contactCard.getLinks();

      // Links failing isWellDefined are dropped before placement, so the shown links are packed
      // from link1 onward without gaps.
      final CarThingFeatureContactCard.ContactCardLink[] linksFiltered =
          ArrayUtils.filter(links, new ArrayUtils.IFilter<CarThingFeatureContactCard.ContactCardLink>() {
            @Override
            public boolean accept(CarThingFeatureContactCard.ContactCardLink input) {
              return input.isWellDefined();
            }
          });

      final ContactCardLinkView[] views = new ContactCardLinkView[4];
      views[0] = link1;
      views[1] = link2;
      views[2] = link3;
      views[3] = link4;

      // Stops at whichever array runs out first; with six accepted links only the first four are
      // shown and the rest are ignored.
      for (int i = 0; i < linksFiltered.length && i < views.length; i++) {
        final CarThingFeatureContactCard.ContactCardLink cl = linksFiltered[i];
        // Made visible again because an earlier attach may have hidden this row.
        views[i].setVisibility(View.VISIBLE);
        final ContactCardLinkView view = views[i];
        view.link = cl;
        final String linkText = cl.getText();
        view.text.setText(linkText == null ? "" : linkText);
        // Address links get a 1.15 line spacing multiplier, all other types 1.0, with no extra
        // spacing added.
        view.text.setLineSpacing(0.0F,
            cl.getType() == CarThingFeatureContactCard.ContactCardLink.LinkType.ADDRESS ? 1.15F : 1.0F);
        // Icon by ordinal of the link type
        final int iconRes;
        // Ordinal 0 gets the phone icon, 1 the info icon, 2 the car icon and 3 the mail icon; any
        // other ordinal passes 0.
        switch (cl.getType().ordinal()) {
          case 0:
            iconRes = com.cyvilio.native_tanktaler_android.R.drawable.ic_phone_dark_10_10;
            break;
          case 1:
            iconRes = com.cyvilio.native_tanktaler_android.R.drawable.ic_info_panel_i_dark_14_14;
            break;
          case 2:
            iconRes = com.cyvilio.native_tanktaler_android.R.drawable.ic_car_dark_10_9;
            break;
          case 3:
            iconRes = com.cyvilio.native_tanktaler_android.R.drawable.ic_mail_dark_10_8;
            break;
          default:
            iconRes = 0;
            break;
        }
        view.icon.setImageResource(iconRes);
      }
      // Hide remaining views
      for (int i = linksFiltered.length; i < views.length; i++) {
        views[i].setVisibility(View.GONE);
      }

      // Set Images
      if (contactCard != null) {
        ImageLoader.load(contactCard.getAgentImageUrl(), image);
        ImageLoader.load(contactCard.getCompanyLogoUrl(), logo);
      }
    }
  }

  @Override
  public void detach() {
    // NOP
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
    // NOP
  }

  @OnClick({2131362803, 2131362804, 2131362805, 2131362806})
  public void onLinkClicked(ContactCardLinkView view) {
    final CarThingFeatureContactCard.ContactCardLink link = view.getLink();
    if (link == null) {
      RydLog.logError(this, "Missing link in linkView! Aborted!");
      return;
    }

    // Cases are ordinals of the link type
    switch (link.getType().ordinal()) {
      case 2:
        // The text is URL-encoded so that spaces and commas in an address survive inside the geo
        // query.
        final Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(link.getText()));
        final Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(uri);
        // Only started when some installed app can handle the geo intent; otherwise the tap has no
        // effect.
        if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
          getContext().startActivity(mapIntent);
        }
        break;
      case 3:
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + link.getText()));
        getContext().startActivity(Intent.createChooser(emailIntent, "Kontakt"));
        break;
      case 0:
        final Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + link.getText()));
        getContext().startActivity(phoneIntent);
        break;
      case 1:
        WebUtils.INSTANCE.openUrlInBrowser(getContext(), link.getText(), true);
        break;
    }
  }

  public void setCardIndex(int cardIndex) {
    this.cardIndex = cardIndex;
  }
}
