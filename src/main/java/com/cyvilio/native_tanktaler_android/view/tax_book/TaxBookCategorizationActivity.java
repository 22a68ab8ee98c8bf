/*
 * Lets the user categorize one trip event for a tax book. The trip id and an optional preset
 * category come from the intent; a TaxBookCategorizationSession built from them takes every edit
 * from the inputs and sliders. The session calls back through onSessionChanged, which re-renders
 * all views from session state, and reports the outcome through onEventCategorized or onError. If
 * no session can be created, the tax book views are hidden and only the merge button label is
 * maintained. A merge result rebuilds the session, and a completed unmerge closes the screen with
 * result code 3.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.listener.UnMergeTripsListener;
import com.cyvilio.native_tanktaler_android.core.model.AutoSuggestionType;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTaxBook;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectTrip;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.util.views.AutoSuggestionView;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;
import com.cyvilio.ryd.ui_library.RydDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class TaxBookCategorizationActivity
    extends TankTalerActivity
    implements UnMergeTripsListener, TaxBookCategorizationSession.ITaxBookCategorizationSessionListener,
               AutoSuggestionView.IAutoSuggestionViewListener, RydDialogFragment.OnPrimaryButtonClickListener
{
    /**
     * True only in the RESUMED state. The deferred layout listener uses it to skip slider updates
     * on a paused or stopped screen.
     */
    public static boolean isResumed(TaxBookCategorizationActivity activity)
    {
        return activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
    }

    /**
     * The category travels as its enum ordinal and is left out when null. onCreate then reads -1
     * and keeps the session's own category. Ordinals depend on the enum's declaration order.
     */
    public static Intent createIntent(final Context context, final String tripEventId, @Nullable EventAspectTaxBook.TaxBookCategorisation category)
    {
        Intent intent = new Intent(context, TaxBookCategorizationActivity.class);
        intent.putExtra("extraTripEventId", tripEventId);
        if(category != null)
        {
            intent.putExtra("extraTaxBookCategorisation", category.ordinal());
        }
        return intent;
    }

    /**
     * Every view below is bound by ButterKnife.bind in onCreate and is null before that. The
     * listener classes in this package reach them through these public fields.
     */
    @BindView(R.id.mischweg_container)
    public ViewGroup mischwegContainer;
    @BindView(R.id.dienstweg_container)
    public ViewGroup dienstwegContainer;
    @BindView(R.id.bottom_row)
    public ViewGroup bottomRowView;
    @BindView(R.id.scrollview)
    public ScrollView scrollView;
    @BindView(R.id.mischweg_slider_arbeitsweg)
    public SeekBar mischwegSeekBarArbeitsweg;
    @BindView(R.id.mischweg_slider_dienstweg)
    public SeekBar mischwegSeekBarDienstweg;
    @BindView(R.id.mischweg_slider_privat)
    public SeekBar mischwegSeekBarPrivat;
    @BindView(R.id.tax_book_base_container)
    public View taxBookBaseContainer;
    @BindView(R.id.mischweg_icon_arbeitsweg)
    public ImageView mischwegIconArbeitsweg;
    @BindView(R.id.mischweg_icon_dienstweg)
    public ImageView mischwegIconDienstweg;
    @BindView(R.id.mischweg_icon_privat)
    public ImageView mischwegIconPrivat;
    @BindView(R.id.mischweg_label_km_dienstweg)
    public TextView mischwegLabelKmDienstweg;
    @BindView(R.id.mischweg_label_km_arbeitsweg)
    public TextView mischwegLabelKmArbeitsweg;
    @BindView(R.id.mischweg_label_km_privat)
    public TextView mischwegLabelKmPrivat;
    @BindView(R.id.mischweg_floating_container_arbeitsweg)
    public View mischwegFloatingContainerArbeitsweg;
    @BindView(R.id.mischweg_floating_container_dienstweg)
    public View mischwegFloatingContainerDienstweg;
    @BindView(R.id.mischweg_floating_container_privat)
    public View mischwegFloatingContainerPrivat;
    @BindView(R.id.rest_mischweg_km_label)
    public TextView restMischwegKmLabel;
    @BindView(R.id.can_only_be_changed_in_7_days_label)
    public View canOnlyBeChangedIn7DaysLabel;
    @BindView(R.id.cat_button_dienstlich_icon)
    public ImageView catButtonDienstlichIcon;
    @BindView(R.id.cat_button_dienstlich_label)
    public TextView catButtonDienstlichLabel;
    @BindView(R.id.cat_button_mischweg_icon)
    public ImageView catButtonMischwegIcon;
    @BindView(R.id.cat_button_mischweg_label)
    public TextView catButtonMischwegLabel;
    @BindView(R.id.cat_button_arbeitsweg_icon)
    public ImageView catButtonArbeitswegIcon;
    @BindView(R.id.cat_button_arbeitsweg_label)
    public TextView catButtonArbeitswegLabel;
    @BindView(R.id.cat_button_privat_icon)
    public ImageView catButtonPrivatIcon;
    @BindView(R.id.cat_button_privat_label)
    public TextView catButtonPrivatLabel;
    @BindView(R.id.address_container)
    public ViewGroup addressContainer;
    @BindView(R.id.required_fields_input_container)
    public ViewGroup inputRoot;
    @BindView(R.id.button_merge_trip_label)
    public TextView mergeButtonLabel;
    @BindView(R.id.done_btn)
    public View doneButton;

    @BindView(R.id.cities_view)
    public AutoSuggestionView businessSuggestionsView;
    @BindView(R.id.field_reason)
    public LabeledValidatingInputView reasonInput;
    @BindView(R.id.field_businesspartner)
    public LabeledValidatingInputView businessPartnerInput;
    @BindView(R.id.field_comment)
    public LabeledValidatingInputView commentInput;
    @BindView(R.id.field_street)
    public LabeledValidatingInputView streetInput;
    @BindView(R.id.field_housenumber)
    public LabeledValidatingInputView houseNumberInput;
    @BindView(R.id.field_zip)
    public LabeledValidatingInputView zipInput;
    @BindView(R.id.field_city)
    public LabeledValidatingInputView cityInput;
    @BindView(R.id.reason_suggestions_view)
    public AutoSuggestionView reasonSuggestionsView;

    /**
     * tripEventId is replaced by the merged trip id after a merge. session stays null when
     * creation fails; onResume and onSessionChanged check for that.
     */
    public String tripEventId;
    public TaxBookCategorizationSession session;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_book_categorization);
        // Binding has to happen before any view field is used below.
        ButterKnife.bind(this);

        tripEventId = getIntent().getStringExtra("extraTripEventId");
        // Without a trip id there is nothing to categorize. The return stops the rest of onCreate
        // from running after finish().
        if (StringUtils.isEmpty(tripEventId))
        {
            RydLog.logWarning(this, "Could not get find trip-event id. Aborted.");
            finish();
            return;
        }
        // The second argument is null here, while onActivityResult passes the current session when
        // rebuilding after a merge.
        session = TaxBookCategorizationSession.create(tripEventId, null);

        // On failure the views stay bound but no input or slider listeners are attached. onResume
        // then only updates the merge label.
        if(session == null) {
            RydLog.logInfo(this, "Could not create session. Fallback to non-taxbook mode.");
            taxBookBaseContainer.setVisibility(View.GONE);
            bottomRowView.setVisibility(View.GONE);

            return;
        }
        // The session reports back through a weak reference, which by itself does not keep the
        // activity alive.
        session.listenerRef = new WeakReference<>(this);

        // -1 means no preset category. Any other value must be a valid ordinal from createIntent,
        // because it indexes values() directly.
        int defaultCategory = getIntent().getIntExtra("extraTaxBookCategorisation", -1);
        if(defaultCategory >= 0) {
            EventAspectTaxBook.TaxBookCategorisation category = EventAspectTaxBook.TaxBookCategorisation.values()[defaultCategory];
            session.setCategory(category);
        }

        // FOCUS_BEFORE_DESCENDANTS plus focusable-in-touch-mode lets the scroll view itself hold
        // focus ahead of its inputs.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        // The focus flag gates each write, so only text changed while the field has focus reaches
        // the session. setText calls on unfocused fields do not write back.
        streetInput.setListener((text, focus) -> {
            if (focus)
                session.setStreet(text);
        });

        houseNumberInput.setListener((text, focus) -> {
            if (focus)
                session.setHouseNumber(text);
        });

        zipInput.setListener((text, focus) -> {
            if (focus)
                session.setZip(text);
        });

        cityInput.setListener((text, focus) -> {
            if (focus)
                session.setCity(text);
        });

        // Partner and reason also rebuild both suggestion lists, so the lists filter on the text
        // typed so far.
        businessPartnerInput.setListener((text, focus) -> {
            if (focus) {
                session.setBusinessPartner(text);
                updateSuggestions();
            }
        });

        reasonInput.setListener((text, focus) -> {
            if (focus) {
                session.setReason(text);
                updateSuggestions();
            }
        });
        commentInput.setListener((text, focus) -> {
            if (focus)
                session.setNotes(text);
        });

        // The business and commute listeners write the new value into the session and pull it back
        // whenever the unassigned distance would turn negative.
        mischwegSeekBarDienstweg.setOnSeekBarChangeListener(new BusinessDistanceSeekBarListener(this));
        mischwegSeekBarArbeitsweg.setOnSeekBarChangeListener(new CommuteDistanceSeekBarListener(this));
        mischwegSeekBarPrivat.setOnSeekBarChangeListener(new PrivateDistanceSeekBarListener(this));

        mischwegSeekBarPrivat.setThumb(VectorDrawableCompat.create(getResources(), R.drawable.seekbar_thumb, null));
        mischwegSeekBarArbeitsweg.setThumb(VectorDrawableCompat.create(getResources(), R.drawable.seekbar_thumb, null));
        mischwegSeekBarDienstweg.setThumb(VectorDrawableCompat.create(getResources(), R.drawable.seekbar_thumb, null));

        // Enter chains the fields: business partner moves to reason, and reason moves to comment.
        // The focus listeners show each field's own suggestion list.
        businessPartnerInput.setFocusChangeListener(new BusinessPartnerFocusListener(this));

        reasonInput.setFocusChangeListener(new ReasonFocusListener(this));

        businessPartnerInput.setOnKeyListener(new BusinessPartnerEnterKeyListener(this));

        reasonInput.setOnKeyListener(new ReasonEnterKeyListener(this));

        // This listener also hides both suggestion lists when the visible frame shows no keyboard
        // taller than its threshold, so focus alone is not enough to show them.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityLayoutListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Without a session, the trip aspect is read straight from Core. A null aspect or an
        // unmerged trip shows the merge label.
        if(session == null) {
            EventAspectTrip tripAspect = Core.instance.events.getTripAspect(tripEventId);
            mergeButtonLabel.setText(tripAspect != null && tripAspect.isMergedTrip() ? R.string.TAXBOOKEDIT_btn_unmerge_trip : R.string.TAXBOOKEDIT_btn_merge_trip);
            return;
        }

        // The notice is visible exactly when the tax book data can no longer be modified.
        canOnlyBeChangedIn7DaysLabel.setVisibility(session.event.taxBookAspect().canModifyTaxBookData() ? View.GONE : View.VISIBLE);
        mergeButtonLabel.setText(session.event.tripAspect().isMergedTrip() ? R.string.TAXBOOKEDIT_btn_unmerge_trip : R.string.TAXBOOKEDIT_btn_merge_trip);

        // Re-renders the full session state each time the screen comes back.
        onSessionChanged();

        // A new one-shot listener is added on every resume. It lays the sliders out again once
        // real widths are measured, then removes itself.
        WeakReference<TaxBookCategorizationActivity> activityReference = new WeakReference<>(this);
        mischwegContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new TaxBookCategorizationActivity$1(this, activityReference));
    }

    /**
     * Does nothing when no fragment has this tag, so the completion and failure callbacks call it
     * unconditionally. The found fragment is cast to DialogFragment.
     */
    public final void dismissProgressDialog()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_CHANGE_PROGRESS");
        if (fragment != null)
        {
            ((DialogFragment)fragment).dismiss();
        }
    }

    /**
     * Session callback on success: the progress dialog is closed and the screen finishes.
     */
    @Override
    public void onEventCategorized()
    {
        dismissProgressDialog();
        finish();
    }

    /**
     * Shows an OK-only failure dialog. The screen and its session stay as they are.
     */
    @Override
    public void onError()
    {
        dismissProgressDialog();

        RydDialogFragment.Builder b = new RydDialogFragment.Builder();
        b.setTitleResId(R.string.TAXBOOKEDIT_dialog_title_send_categorisation_failed_generic);
        b.setTextResId(R.string.TAXBOOKEDIT_dialog_message_send_categorisation_failed_generic);
        b.setButtonTextResId(R.string.GENERAL_btn_ok);

        b.show(getSupportFragmentManager(), "DIALOG_TAG_SENDING_FAILED");
    }

    /**
     * Only the discard-changes confirmation closes the screen. Other tags, such as the failure
     * dialogs, get just the base class handling.
     */
    @Override
    public void onPrimaryButtonClick(final String dialogTag, final Bundle args)
    {
        super.onPrimaryButtonClick(dialogTag, args);

        if (dialogTag.equals("DIALOG_TAG_CONFIRM_DISCARD_CHANGES"))
        {
            finish();
        }
    }

    // Unmerging
    @Override
    public void onUnMergeFailed()
    {
        // Shows an OK-only failure dialog and leaves the trip and session as they are.
        dismissProgressDialog();

        RydDialogFragment.Builder b = new RydDialogFragment.Builder();
        b.setTitleResId(R.string.TAXBOOKEDIT_dialog_title_unmerge_failed);
        b.setTextResId(R.string.TAXBOOKEDIT_dialog_message_unmerge_failed);
        b.setButtonTextResId(R.string.GENERAL_btn_ok);
        b.show(getSupportFragmentManager(), "DIALOG_TAG_UN_MERGING_TRIP_FAILED");
    }

    @Override
    public void onUnMergeCompleted()
    {
        dismissProgressDialog();

        Toast.makeText(this, R.string.TAXBOOKEDIT_toast_unmerge_success, Toast.LENGTH_SHORT).show();
        // Result code 3 differs from the RESULT_OK set after a merge, so the caller can tell an
        // unmerge from a merge.
        setResult(3);
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the merge screen whose result MergeTripsActivity.getMergedTripId
        // reads. Any other request, or a result other than RESULT_OK, changes nothing here.
        if (requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                String mergedTripId = MergeTripsActivity.getMergedTripId(data);
                // A missing merged id becomes an empty string. The session is then rebuilt with
                // the old session passed in.
                tripEventId = mergedTripId != null ? mergedTripId : "";
                session = TaxBookCategorizationSession.create(tripEventId, session);
                if (session != null)
                {
                    // The new session needs its own listener reference, because onCreate set one
                    // only on the old session.
                    session.listenerRef = new WeakReference<>(this);
                }
                else
                {
                    // Same fallback as onCreate: the tax book views are hidden when no session can
                    // be built.
                    RydLog.logInfo(this, "Could not create session. Fallback to non-taxbook mode.");
                    taxBookBaseContainer.setVisibility(View.GONE);
                    bottomRowView.setVisibility(View.GONE);
                }
                // The merge data is passed on, so the caller also receives the merged trip.
                setResult(RESULT_OK, data);
            }
        }
    }

    @Override
    public void onSessionChanged()
    {
        // Session callbacks can arrive before the views are bound or when no session exists.
        // doneButton is null until ButterKnife has bound the views.
        if(session == null || doneButton == null) {
            RydLog.logWarning(this, "Triggered out of lifecycle. Not updating.");
            return;
        }

        EventAspectTaxBook.TaxBookCategorisation taxBookCategorisation = session.category;

        // When the category is one of these four, exactly one button is highlighted. A null
        // category highlights none.
        styleCategoryButton(taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.dienstweg, catButtonDienstlichIcon, catButtonDienstlichLabel);
        styleCategoryButton(taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.arbeitsweg, catButtonArbeitswegIcon, catButtonArbeitswegLabel);
        styleCategoryButton(taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.mischweg, catButtonMischwegIcon, catButtonMischwegLabel);
        styleCategoryButton(taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.privat, catButtonPrivatIcon, catButtonPrivatLabel);

        TaxBookCategorizationSession session = this.session;

        taxBookCategorisation = session.category;
        // The sliders show only for mischweg. The address block shows for arbeitsweg, dienstweg
        // and mischweg. The business details show for dienstweg, or for mischweg with more than 0
        // business km; && binds tighter than ||.
        boolean shouldShow = taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.mischweg;
        mischwegContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        shouldShow = taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.arbeitsweg ||
                taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.dienstweg ||
                taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.mischweg;
        addressContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        shouldShow = taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.dienstweg ||
                taxBookCategorisation == EventAspectTaxBook.TaxBookCategorisation.mischweg &&
                        session.businessDistance > 0;
        dienstwegContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        // Null address parts become empty strings, so setText never receives null.
        streetInput.setText(session.address.getStreet() != null ? session.address.getStreet() : "");
        houseNumberInput.setText(session.address.getHouseNumber() != null ? session.address.getHouseNumber() : "");
        zipInput.setText(session.address.getZip() != null ? session.address.getZip() : "");
        cityInput.setText(session.address.getCity() != null ? session.address.getCity() : "");

        session = this.session;

        businessPartnerInput.setText(session.businessPartner != null ? session.businessPartner : "");
        reasonInput.setText(session.reason != null ? session.reason : "");
        commentInput.setText(session.notes != null ? session.notes : "");

        session = this.session;

        // The remaining km number is located with lastIndexOf, taking its last occurrence in the
        // formatted label. It is styled bold, off-white and 20 sp, converted to pixels with the
        // display metrics.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String remainingDistance = String.valueOf(session.getUnassignedDistance());
        builder.append(getString(R.string.TAXBOOKEDIT_lbl_distribute_km, remainingDistance));

        final String spanned = builder.toString();
        int startIndex = spanned.lastIndexOf(remainingDistance);
        builder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + remainingDistance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())), startIndex, startIndex + remainingDistance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.offWhite)), startIndex, startIndex + remainingDistance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        restMischwegKmLabel.setText(builder);

        // Sliders are laid out here and again after the next layout pass through the listener
        // added in onResume.
        updateSliders();

        // canSave only changes the look here: at elevation 10 and full opacity when saving is
        // possible, otherwise flat at 40% opacity.
        final boolean canSave = this.session.canSave();
        ViewCompat.setElevation(doneButton, canSave ? 10.f : 0.f);
        doneButton.setAlpha(canSave ? 1.f : 0.4f);

        updateSuggestions();
    }

    /**
     * Both lists get new adapters filtered by each field's current text. session must be non-null,
     * because it is used without a check.
     */
    public final void updateSuggestions()
    {
        String[] businessSuggestions = session.getSuggestions(AutoSuggestionType.BUSINESSPARTNER, businessPartnerInput.getText());
        // The inner adapter class is created through its outer view instance, and this activity is
        // passed to it.
        AutoSuggestionView.AutoSuggestionViewAdapter businessAdapter = businessSuggestionsView.new AutoSuggestionViewAdapter(businessSuggestions, this);
        businessSuggestionsView.recyclerView.setAdapter(businessAdapter);
        String[] reasonSuggestions = session.getSuggestions(AutoSuggestionType.REASON, reasonInput.getText());
        AutoSuggestionView.AutoSuggestionViewAdapter reasonAdapter = reasonSuggestionsView.new AutoSuggestionViewAdapter(reasonSuggestions, this);
        reasonSuggestionsView.recyclerView.setAdapter(reasonAdapter);
    }

    public final void updateSliders()
    {
        // All three sliders share one maximum, the trip distance minus 1. A 30 km trip gives 29,
        // and setupSlider raises anything below 5 to 5, so a 3 km trip still gets a maximum of 5.
        int maxValue = session.getTripDistance() - 1;
        setupSlider(session.businessDistance, maxValue, mischwegSeekBarDienstweg, mischwegIconDienstweg, mischwegLabelKmDienstweg, mischwegFloatingContainerDienstweg);
        setupSlider(session.commuteDistance, maxValue, mischwegSeekBarArbeitsweg, mischwegIconArbeitsweg, mischwegLabelKmArbeitsweg, mischwegFloatingContainerArbeitsweg);
        setupSlider(session.privateDistance, maxValue, mischwegSeekBarPrivat, mischwegIconPrivat, mischwegLabelKmPrivat, mischwegFloatingContainerPrivat);
    }

    public final void setupSlider(int distanceInKm, int maxValue, SeekBar seekBar, ImageView icon, TextView label, View floatingThumbContainer)
    {
        if(maxValue < 5)
            maxValue = 5;

        // The maximum is set before the progress, so the new value is not cut off by an older,
        // smaller maximum. If the distance exceeds the maximum, the seek bar clamps it, and its
        // listener writes the clamped value back to the session.
        seekBar.setMax(maxValue);
        seekBar.setProgress(distanceInKm);

        // The icon counts as selected whenever any km are assigned to this category.
        icon.setSelected(distanceInKm > 0);

        label.setText(String.valueOf(distanceInKm));

        // The floating label moves by the progress fraction of the track width between the
        // paddings. For example, progress 10 of max 20 on a 400 px track gives 200 px. Before
        // layout getWidth() is 0, so this offset only becomes correct in the post-layout refresh.
        floatingThumbContainer.setTranslationX((seekBar.getProgress() / (float) seekBar.getMax()) * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()));
    }

    /**
     * A selected button gets a dark turquoise icon and an off-white label. An unselected one uses
     * water blue for both.
     */
    public final void styleCategoryButton(final boolean selected, final ImageView iconView, final TextView labelView) {
        iconView.setSelected(selected);
        iconView.setColorFilter(ContextCompat.getColor(this, selected ? R.color.darkTurquoise : R.color.waterBlue));
        labelView.setTextColor(ContextCompat.getColor(this, selected ? R.color.offWhite : R.color.waterBlue));
    }
}
