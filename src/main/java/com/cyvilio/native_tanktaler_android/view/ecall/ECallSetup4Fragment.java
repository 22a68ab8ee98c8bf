/*
 * Setup step that shows terms of use and lets the user go on only once the terms checkbox is
 * ticked. onCreateView looks up every required child view, stores them in a binding and wires the
 * button. J0 and the click handler read that binding, and D0 clears it. J0 first checks that the
 * xCall module has a setup session and the current car has an eCall feature. It then writes the
 * intro and checkbox texts as HTML, with the link text turned into an anchor to the feature's
 * terms URL. A button click either flags the unchecked box or navigates to the next setup step.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.databinding.FragmentEcallSetup4Binding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.utils.RydLog;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import t3.b_2;

public class ECallSetup4Fragment extends Fragment
{
    /**
     * Null before onCreateView and again after D0. The delayed highlighter task checks for null
     * because it can run after D0.
     */
    public FragmentEcallSetup4Binding binding;

    /**
     * Read through getValue() in J0, which aborts when the module's setupSession is null.
     */
    public Lazy<CoreModuleXCall> xCallModuleLazy = KoinJavaComponent.b(CoreModuleXCall.class);

    public Lazy<CoreModuleThings> thingsModuleLazy = KoinJavaComponent.b(CoreModuleThings.class);

    /**
     * Static and given the fragment by the button's lambda. If the box is unchecked, the box is
     * shaken and the highlighter is shown, and a task posted on the highlighter hides it 250 ms
     * later. If the box is checked, it navigates to setup step 5 with no arguments and no options.
     */
    public static void onTermsButtonClicked(final ECallSetup4Fragment fragment)
    {
        if (!fragment.binding.eCallSetupTermsCheckbox.isChecked())
        {
            // Point the user to the unchecked terms checkbox for a moment
            ViewUtils.shakeView(fragment.binding.eCallSetupTermsCheckbox);
            fragment.binding.eCallSetupTermsCheckboxHighlighter.setVisibility(View.VISIBLE);
            // The task holds the fragment rather than the binding, so if D0 ran in the meantime it
            // sees null and does nothing.
            fragment.binding.eCallSetupTermsCheckboxHighlighter.postDelayed(new ECallSetup4Fragment$1(fragment), 250L);
        }
        else
        {
            NavHostFragment.findNavController(fragment).navigate(R.id.action_xCallSetup4_to_xCallSetup5, null, null);
        }
    }

    @Override
    public void J0()
    {
        this.V = true;

        // Without a setup session nothing is shown. The error is logged, i0().m0().N() is called
        // when i0() is non-null, and the method returns before any text is set.
        if (this.xCallModuleLazy.getValue().setupSession == null)
        {
            RydLog.logError(this, "Setup session not initialized! Aborted!");

            if (this.i0() != null)
            {
                this.i0().m0().N();
            }

            return;
        }

        final CarThing thing = this.thingsModuleLazy.getValue().getCurrentCar();
        // No current car and a car without an eCall feature both give a null feature, so both take
        // the same abort path.
        final CarThingFeatureXCall feature = thing == null ? null : thing.xCallAspect().getECallFeature();

        if (feature == null)
        {
            RydLog.logError(this, "No fitting feature details found! Aborted!");

            if (this.i0() != null)
            {
                this.i0().m0().N();
            }

            return;
        }

        // Turn the terms link text into a link to the terms of use
        final String xCallProviderName = this.n0().getString(R.string.ECALL_SETUP4_text_link_terms);
        final String introCardText = this.n0().getString(R.string.ECALL_SETUP4_text_intro_card)
                .replaceAll(xCallProviderName, "<a href=\"" + feature.getUrlTermsOfUse() + "\">" + xCallProviderName + "</a>");
        // The checkbox text takes the feature title as its format argument before the same link
        // replacement is applied.
        final String checkCardText = this.n0().getString(R.string.ECALL_SETUP4_text_check_terms, feature.getTitle())
                .replaceAll(xCallProviderName, "<a href=\"" + feature.getUrlTermsOfUse() + "\">" + xCallProviderName + "</a>");

        // Each text goes through ECallSetupCommon.resolveSetupText together with two b_2 objects
        // and is then set as HTML, so the inserted anchor tags are parsed as markup.
        StringUtils.setHtml(this.binding.eCallSetupTermsText, ECallSetupCommon.resolveSetupText(
                introCardText
                , new b_2(4), new b_2(5)
        ));

        StringUtils.setHtml(this.binding.eCallSetupTermsCheckBoxText, ECallSetupCommon.resolveSetupText(
                checkCardText
                , new b_2(6), new b_2(7)
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with the container only for layout parameters; the view is not attached here.
        final View view = inflater.inflate(R.layout.fragment_ecall_setup4, container, false);

        // missingId is moved to each view just before it is looked up, so when a lookup returns
        // null the exception names that view. The two container views are only checked for
        // presence and are not kept in the binding.
        int missingId = R.id.container_cards;
        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.container_cards) != null)
        {
            missingId = R.id.container_terms_card;
            if ((CardView) ViewBindings.findChildViewById(view, R.id.container_terms_card) != null)
            {
                missingId = R.id.eCallSetupTermsButton;
                final AppCompatButton termsButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.eCallSetupTermsButton);
                if (termsButton != null)
                {
                    missingId = R.id.eCallSetupTermsCheckBoxText;
                    final AppCompatTextView checkBoxText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.eCallSetupTermsCheckBoxText);
                    if (checkBoxText != null)
                    {
                        missingId = R.id.eCallSetupTermsCheckbox;
                        final AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewBindings.findChildViewById(view, R.id.eCallSetupTermsCheckbox);
                        if (checkBox != null)
                        {
                            missingId = R.id.eCallSetupTermsCheckboxHighlighter;
                            final View checkboxHighlighter = ViewBindings.findChildViewById(view, R.id.eCallSetupTermsCheckboxHighlighter);
                            if (checkboxHighlighter != null)
                            {
                                missingId = R.id.eCallSetupTermsText;
                                final AppCompatTextView termsText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.eCallSetupTermsText);
                                if (termsText != null)
                                {
                                    // The root is cast to ScrollView, so the layout's root must be
                                    // one.
                                    this.binding = new FragmentEcallSetup4Binding((ScrollView) view, termsButton, checkBoxText,
                                            checkBox, checkboxHighlighter, termsText);

                                    termsButton.setOnClickListener(l -> onTermsButtonClicked(this));

                                    return this.binding.rootView;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the id into a readable
        // name for the message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void D0()
    {
        this.V = true;

        // Dropping the binding releases the views and turns any pending highlighter task into a
        // no-op.
        this.binding = null;
    }
}
