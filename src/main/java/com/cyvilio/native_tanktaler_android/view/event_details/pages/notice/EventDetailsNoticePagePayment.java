/*
 * Shows the details of a payment event: a description line, then labelled rows for brand, address,
 * article and amount, and a net, VAT and gross price breakdown. onFinishInflate binds nine child
 * views to fields and must run before bind. bind uses only the first cost item of the event. For
 * fastLane and order payments, setTopUpTexts fills fuel-specific rows from the event's top-up
 * aspect; other payment types get generic article text, with brand and address hidden. Prices are
 * then parsed using the item's currency fraction digits and formatted, and the VAT label is built
 * from the item's tax class.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.CostItem;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectPayment;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledTextView;
import com.cyvilio.ryd.utils.RydLog;

import java.text.NumberFormat;
import java.util.Locale;

public class EventDetailsNoticePagePayment extends FrameLayout implements IEventDetailsPageView {
  
  /**
   * These view fields are null until onFinishInflate assigns them.
   */
  public TextView descriptionView;
  
  public LabeledTextView brandView;     // "Brand: "  (lbl)   :   "Brand"  (txt)
  public LinearLayout addressContainer;
  public LabeledTextView addressView;   // Address label : address line 1, address line 2
  public LabeledTextView itemView;      // Article label : article name
  
  public LabeledTextView amountView;    // Amount label : amount + unit
  
  // netto
  public LabeledTextView nettoView;     // "Netto"  (lbl) : "xx,xx +currency"
  
  // vat
  public LabeledTextView vatView; // "MWSt xx%"  (lbl) : "xx,xx +currency"
  
  // gross
  public LabeledTextView grossView; // "Brutto"  (lbl) : "xx,xx +currency"
  
  
  /**
   * Assigned by bind and returned by getPageData.
   */
  public EventDetailsPageData pageData;
  
  
  public EventDetailsNoticePagePayment(@NonNull final Context context,
                                       @Nullable final AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  public final void bind(final EventDetailsPageData data, final EventDetailsPageCallbacks callbacks) {
    this.pageData = data;
    
    final Event event = this.pageData.event;
    
    // A null event returns before any view is changed, so earlier content is kept.
    if(event == null) {
      RydLog.logError("Bound to pageData without payload: This is a bug! Will stay empty.");
      return;
    }
    
    // Only element 0 is used. A null or empty array yields a null item, and the method then
    // returns without touching the views.
    final CostItem[] paymentItems = event.paymentAspect().getPaymentItems();
    final CostItem item = paymentItems != null && paymentItems.length >= 1
                          ? paymentItems[0]
                          : null;
    
    if (item == null) {
      RydLog.logDebug(this, "Event with id: " + data.event.getId() + " does not have payment details. Will stay empty.");
      return;
    }
    
    // fastLane and order payments use the fuel-oriented layout; every other payment type falls to
    // the generic branch.
    if (data.event.paymentAspect().getPaymentType() == EventAspectPayment.PaymentType.fastLane ||
        data.event.paymentAspect().getPaymentType() == EventAspectPayment.PaymentType.order) {
  
      this.setTopUpTexts(event, item);
    }
    else {
      // The generic branch hides the brand row and the address container, and relabels the article
      // row. The amount is formatted with 0 and 0 as the fraction-digit arguments.
      this.descriptionView.setText(item.getProduct() == null ? "" : item.getProduct());
      
      this.brandView.setVisibility(GONE);
      this.addressContainer.setVisibility(GONE);
      this.itemView.setLabelText(R.string.EVENTS_CARD_payment_general_article);
      this.itemView.setText(item.getProduct());
      this.amountView.setText(StringUtils.formatDecimal(item.getAmount(), 0, 0));
    }
    
    // An unrecognised currency string gives null, which blanks all three price rows. The VAT label
    // is still set afterwards.
    final PriceCurrency currency = PriceCurrency.fromPriceCurrencyString(item.getCurrency());
    if (currency == null) {
      this.nettoView.setText("");
      this.vatView.setText("");
      this.grossView.setText("");
    }
    else {
      // Net, tax and total are parsed with the currency's fraction digits. Each is then formatted
      // with the same arguments: true, 2 and null.
      final PriceEntity net = PriceEntity.Companion.parse(item.getNetPrice(), currency.getFractionDigits(), currency.getCurrency());
      final PriceEntity tax = PriceEntity.Companion.parse(item.getTax(), currency.getFractionDigits(), currency.getCurrency());
      final PriceEntity gross = PriceEntity.Companion.parse(item.getTotalPrice(), currency.getFractionDigits(), currency.getCurrency());
    
      this.nettoView.setText(PriceEntityKtxKt.formatPrice(net, true, 2, null));
      this.vatView.setText(PriceEntityKtxKt.formatPrice(tax, true, 2, null));
      this.grossView.setText(PriceEntityKtxKt.formatPrice(gross, true, 2, null));
    }
  
    // The VAT label is set outside the currency check, so it always shows the tax class, formatted
    // with 2 and 2 as the fraction-digit arguments.
    this.vatView.setLabelText(this.getResources()
                                              .getString(R.string.EVENTS_CARD_payment_vat, StringUtils.formatDecimal(item.getTaxClass(), 2, 2)));
    
  }
  
  /**
   * Fills the top-up description, brand, address, article and amount rows. It reads the brand and
   * address from the event's top-up aspect, not from the cost item.
   */
  private void setTopUpTexts(final Event event, final CostItem item) {
    final String article = item.getProduct() == null ? "" : item.getProduct();
    final double amount = item.getAmount();
    // The number is fixed at exactly two fraction digits in the default locale. An amount of 35.5
    // with unit "l" gives "35.50 l" in an English locale; a null unit leaves "35.50 " with a
    // trailing space.
    final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
    numberFormat.setMinimumFractionDigits(2);
    numberFormat.setMaximumFractionDigits(2);
    String amountWithUnit = numberFormat.format(amount) + " " + (item.getAmountUnit() == null ? "" : item.getAmountUnit());
    
    this.descriptionView.setText(this.getResources().getString(R.string.EVENTS_CARD_payment_topup_label, amountWithUnit, article));
    
    String brand = event.topUpAspect().getBrand();
    // An empty brand hides the row, but its text is still replaced, so stale brand text never
    // lingers.
    this.brandView.setVisibility(StringUtils.isEmpty(brand) ? GONE : VISIBLE);
    this.brandView.setText(brand);
    
    // The generic branch sets this container to GONE, so it is made visible again here for a view
    // that is bound more than once.
    this.addressContainer.setVisibility(VISIBLE);
    final Address address = event.topUpAspect().getAddress();
    final String addressText;
    if (address == null) {
      addressText = "";
    }
    else {
      // Street and house number, then zip and city on a second line
      final StringBuilder builder = new StringBuilder();
      builder.setLength(0);
      final boolean hasStreet = !TextUtils.isEmpty(address.getStreet());
      final boolean hasHouseNumber = !TextUtils.isEmpty(address.getHouseNumber());
      final boolean hasCity = !TextUtils.isEmpty(address.getCity());
      final boolean hasZip = !TextUtils.isEmpty(address.getZip());
      if (hasStreet) {
        builder.append(address.getStreet());
        if (hasHouseNumber) {
          builder.append(' ');
          builder.append(address.getHouseNumber());
        }
      }
      if (hasStreet && hasCity) {
        builder.append("\n");
      }
      if (hasZip) {
        builder.append(address.getZip());
      }
      if (hasZip && hasCity) {
        builder.append(" ");
      }
      if (hasCity) {
        builder.append(address.getCity());
      }
      addressText = builder.toString();
    }
    this.addressView.setText(addressText);
    
    this.itemView.setLabelText(R.string.EVENTS_CARD_payment_topup_fuel);
    this.itemView.setText(item.getProduct());
    
    // The amount row uses EventViewUtils.formatAmount with the item's unit, unlike the
    // description, which uses the two-digit NumberFormat above.
    this.amountView.setText(EventViewUtils.formatAmount(item.getAmount(), item.getAmountUnit()));
  }
  
  
  @Override
  public EventDetailsPageData getPageData() {
    return this.pageData;
  }
  
  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    
    // missingId moves forward before each lookup, so the exception names the first absent view.
    // The fields are assigned only after all nine are found, so a partial layout leaves none of
    // them set.
    int missingId = R.id.container_address;
    final LinearLayout addressLayout = (LinearLayout) ViewBindings.findChildViewById(this, R.id.container_address);
    if (addressLayout != null) {
      missingId = R.id.lbl_description;
      final TextView description = (TextView) ViewBindings.findChildViewById(this, R.id.lbl_description);
      if (description != null) {
        missingId = R.id.txt_address;
        final LabeledTextView address = (LabeledTextView) ViewBindings.findChildViewById(this, R.id.txt_address);
        if (address != null) {
          missingId = R.id.txt_amount;
          final LabeledTextView amount = (LabeledTextView) ViewBindings.findChildViewById(this, R.id.txt_amount);
          if (amount != null) {
            missingId = R.id.txt_gas_station_brand;
            final LabeledTextView brand = (LabeledTextView) ViewBindings.findChildViewById(this, R.id.txt_gas_station_brand);
            if (brand != null) {
              missingId = R.id.txt_gross;
              final LabeledTextView gross = (LabeledTextView) ViewBindings.findChildViewById(this, R.id.txt_gross);
              if (gross != null) {
                missingId = R.id.txt_item;
                final LabeledTextView article = (LabeledTextView) ViewBindings.findChildViewById(this, R.id.txt_item);
                if (article != null) {
                  missingId = R.id.txt_netto;
                  final LabeledTextView netto = (LabeledTextView) ViewBindings.findChildViewById(this, R.id.txt_netto);
                  if (netto != null) {
                    missingId = R.id.txt_vat;
                    final LabeledTextView vat = (LabeledTextView) ViewBindings.findChildViewById(this, R.id.txt_vat);
                    if (vat != null) {
                      this.descriptionView = description;
                      this.brandView = brand;
                      this.addressContainer = addressLayout;
                      this.addressView = address;
                      this.itemView = article;
                      this.amountView = amount;
                      this.nettoView = netto;
                      this.vatView = vat;
                      this.grossView = gross;
                      return;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    final String resourceName = getResources().getResourceName(missingId);
    // Inflation fails right away with the missing resource name, rather than failing later with a
    // null field in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
}
