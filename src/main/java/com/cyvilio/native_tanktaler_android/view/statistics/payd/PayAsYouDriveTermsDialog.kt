/*
 * Shows the terms of a pay-as-you-drive insurance for one car and sends the activation once the
 * user accepts them. onCreateView builds the view binding by hand and wires up the checkbox, the
 * activate button and the try-again button. onStart then picks the first car whose
 * pay-as-you-drive state is notActivated and fills in its logo, product name, explanation and
 * terms link, or dismisses the dialog when no car is found. Pressing activate shows the sending
 * overlay and passes the request to a PayAsYouDriveRepository, with this dialog as its listener.
 * The steps share the binding field and selectedThingId, so onCreateView must run before onStart
 * and before any click.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.payd

import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive
import com.cyvilio.native_tanktaler_android.core.payasyoudrive.ActivatePayAsYouDriveRequestListener
import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.native_tanktaler_android.core.model.payasyoudrive.ActivatePayAsYouDriveRequestBody
import com.cyvilio.native_tanktaler_android.core.payasyoudrive.PayAsYouDriveDataService
import com.cyvilio.native_tanktaler_android.core.payasyoudrive.PayAsYouDriveRepository
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ResetOnLogoutScopeProvider
import org.koin.java.KoinJavaComponent
import com.cyvilio.native_tanktaler_android.databinding.DialogPaydTermsBinding
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import com.cyvilio.ryd.common.ui.rippleview.RippleView
import com.cyvilio.ryd.utils.RydLog

class PayAsYouDriveTermsDialog : DialogFragment(), ActivatePayAsYouDriveRequestListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every later use goes through !!, so
     * reading it outside that window throws.
     */
    internal var binding: DialogPaydTermsBinding? = null
    /**
     * Written only in onStart. It keeps its old value when no car is in the notActivated state,
     * and requestActivation sends whatever it holds.
     */
    private var selectedThingId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_payd_terms, container, false)
        // Each required child is looked up by id. A missing one fails at once with an exception
        // that names the resource, instead of causing a null dereference later.
        val btnActivate = ViewBindings.findChildViewById<RippleView>(view, R.id.btn_activate_payd)
            ?: throw missingView(view, R.id.btn_activate_payd)
        val btnTryAgain = ViewBindings.findChildViewById<RippleView>(view, R.id.btn_try_again)
            ?: throw missingView(view, R.id.btn_try_again)
        val chkTerms = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.chk_terms)
            ?: throw missingView(view, R.id.chk_terms)
        val chkTermsText = ViewBindings.findChildViewById<TextView>(view, R.id.chk_terms_text)
            ?: throw missingView(view, R.id.chk_terms_text)
        // Looked up only to check that it exists; the binding constructor takes no reference to
        // it.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.container_content)
            ?: throw missingView(view, R.id.container_content)
        val containerError = ViewBindings.findChildViewById<LinearLayout>(view, R.id.container_error)
            ?: throw missingView(view, R.id.container_error)
        val containerSending = ViewBindings.findChildViewById<LinearLayout>(view, R.id.container_sending)
            ?: throw missingView(view, R.id.container_sending)
        val imgLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.img_sponsor_logo)
            ?: throw missingView(view, R.id.img_sponsor_logo)
        val lblActivePaydText = ViewBindings.findChildViewById<TextView>(view, R.id.lbl_active_payd_text)
            ?: throw missingView(view, R.id.lbl_active_payd_text)
        val lblInsuranceName = ViewBindings.findChildViewById<TextView>(view, R.id.lbl_insurance_name)
            ?: throw missingView(view, R.id.lbl_insurance_name)
        val lblTermsExplanation = ViewBindings.findChildViewById<TextView>(view, R.id.lbl_terms_explanation)
            ?: throw missingView(view, R.id.lbl_terms_explanation)
        // The inflated root must be a RelativeLayout, or this cast throws ClassCastException.
        val binding = DialogPaydTermsBinding(
            view as RelativeLayout,
            btnActivate, btnTryAgain,
            chkTerms, chkTermsText,
            containerError, containerSending,
            imgLogo, lblActivePaydText,
            lblInsuranceName, lblTermsExplanation
        )
        this.binding = binding

        // The activate button is enabled and fully opaque only while the box is checked.
        // Unchecked, it is disabled at half opacity. RippleView enables itself whatever the
        // layout says, so the unchecked start is applied here (the layout gives the opacity).
        btnActivate.isEnabled = chkTerms.isChecked
        // Keeps the enabled state and the opacity in step with the checkbox; for example,
        // unchecking it again gives a disabled button at alpha 0.5.
        chkTerms.setOnCheckedChangeListener { _, checked ->
            btnActivate.isEnabled = checked
            btnActivate.alpha = if (checked) 1f else 0.5f
        }

        btnActivate.setOnClickListener { requestActivation() }

        // Hiding both overlays returns to the terms content so that activate can be pressed again.
        // This lambda uses the local binding, not the field.
        btnTryAgain.setOnClickListener {
            binding.containerError.visibility = View.GONE
            binding.containerSending.visibility = View.GONE
        }
        return binding.root
    }

    /**
     * Builds the exception thrown for a missing view; getResourceName puts the full resource name
     * of the id into the message.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the label text first, which drops the spans whose click handler refers back to
        // this fragment. Needs onCreateView to have run, or the !! throws.
        binding!!.chkTermsText.text = null
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // firstOrNull follows the order of carThingIds, so with several unactivated cars the
        // earliest id wins and the user cannot pick another one here.
        val thingsNotActivated = Core.instance.carThingIds.firstOrNull {
            Core.instance.payAsYouDrive.getPayAsYouDriveState(it) ==
                    CarThingAspectPayAsYouDrive.PayAsYouDriveState.notActivated
        }
        // Use the first not-activated thing as default
        thingsNotActivated?.let { selectedThingId = it }
        // A null result means neither a fresh unactivated car nor an earlier selection could be
        // resolved, so the dialog closes itself and returns before touching the views.
        val carThing: CarThing? = Core.instance.things.getCarThing(selectedThingId)
        if (carThing == null) {
            RydLog.log(
                this,
                "Can not show payd terms dialog: No car without accepted terms found. " +
                        "Fallback: Dismissing dialog."
            )
            dismiss()
            return
        }

        // Both overlays are reset on every start, so a dialog that comes back after an error or
        // during sending shows the terms content again.
        binding!!.containerError.visibility = View.GONE
        binding!!.containerSending.visibility = View.GONE

        val payAsYouDriveAspect = carThing.payAsYouDriveAspect()
        val imageUrl = payAsYouDriveAspect.urlLogo
        ImageLoader.loadWithPlaceholder(imageUrl, binding!!.imgSponsorLogo)
        binding!!.lblInsuranceName.text = payAsYouDriveAspect.insuranceProductName
        binding!!.lblTermsExplanation.text = payAsYouDriveAspect.activationExplanationText

        // Create text for the insurance's terms of use check box
        val stringActionWords =
            getString(R.string.HOME_dialog_payd_terms_checkbox_link_text)
        // Hands the link words, taken from a string resource, to the span helper together with a
        // click handler that opens the terms-of-use URL of the selected car's aspect.
        StringSpanUtils.makeTextClickable(
            binding!!.chkTermsText,
            stringActionWords
        ) {
            // After opening the URL the handler clears the selection. The cast there needs the
            // label text to be a Spannable at click time.
            WebUtils.openUrlInBrowser(
                requireActivity(),
                payAsYouDriveAspect.termsOfUseUrl,
                false
            )
            //reset the selection
            Selection.setSelection(binding!!.chkTermsText.text as Spannable, 0, 0)
        }
    }

    /**
     * Creates a new repository for each request, taking the REST client factory from Koin. The
     * request body carries the current time as Instant.toString renders it, in ISO-8601 form in
     * UTC.
     */
    private fun requestActivation() {
        // The sending overlay stays visible until try again or the next onStart hides it.
        binding!!.containerSending.visibility = View.VISIBLE
        // The terms are accepted now; the repository shows the outcome in this dialog.
        PayAsYouDriveRepository(ResetOnLogoutScopeProvider, KoinJavaComponent.get<RestClientFactory>(RestClientFactory::class.java).createService(PayAsYouDriveDataService::class.java))
            .activatePayAsYouDrive(selectedThingId, ActivatePayAsYouDriveRequestBody(java.time.Instant.now().toString()), this)
    }
}
