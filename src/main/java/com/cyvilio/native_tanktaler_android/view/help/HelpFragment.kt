/*
 * Builds the help screen: the toolbar, a feedback form, an imprint, a clickable support phone
 * number and legal links. onViewCreated creates the HelpPresenter first, and every later step
 * reads from it. The presenter then reaches back into this fragment through the HelpView methods.
 * Feedback of at least three characters is scheduled as a SendFeedbackRequest with the presenter
 * as its callback, and the log file is sent along with it. A global layout listener scrolls the
 * feedback card into view when the scroll view shrinks, and onDestroyView unregisters it.
 */
package com.cyvilio.native_tanktaler_android.view.help

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.ResourcesFlusher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureHelp
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.requests.CommConstants
import com.cyvilio.native_tanktaler_android.core.requests.SendFeedbackRequest
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLog
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.main.MainToolbarConfigurator
import com.cyvilio.native_tanktaler_android.view.util.CustomUrlSpan
import com.cyvilio.native_tanktaler_android.view.util.views.AutoResizeTextView
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_help.*
import kotlinx.android.synthetic.main.fragment_help.view.*

class HelpFragment : Fragment(R.layout.fragment_help), HelpFragmentContract.HelpView {
    // Assigned in onViewCreated only when view.context is non-null. Every later statement there
    // reads it, so reading it unset throws UninitializedPropertyAccessException.
    lateinit var presenter: HelpPresenter
    // Null when the account has no help feature, in which case every imprint and legal value below
    // uses its fallback.
    var helpFeature : AccountFeatureHelp? = null

    // Built on first access and reused for every show and dismiss. It uses requireContext, so
    // first access must happen while the fragment is attached.
    val loadingDialog: Lazy<AlertDialog> = lazy {
        val view = layoutInflater.inflate(R.layout.dialog_loading, view as? ViewGroup, false)
        view.findViewById<AutoResizeTextView>(R.id.lbl_message).text = getString(R.string.HELP_dialog_send_feedback_sending)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setView(view)
        builder.setCancelable(true)

        builder.create()
    }

    override fun setLoading(loading: Boolean) {
        when (loading) {
            true -> loadingDialog.value.show()
            // Dismissing still creates the dialog if it was never shown, because value forces the
            // lazy initializer.
            false -> loadingDialog.value.dismiss()
        }
    }

    override fun showError(message: String) {
        // Uses activity!!, so this requires the fragment to be attached to an activity.
        val dialog: AlertDialog = AlertDialog.Builder(activity!!)
                .setMessage(message)
                .setPositiveButton(getString(R.string.GENERAL_btn_ok), null)
                .create()
        dialog.show()
    }

    override fun getFeedbackInput() : TextView {
        return feedbackCardInput
    }

    override fun getImprintText() : TextView {
        return cardImprintText
    }

    override fun showFeedbackSuccess() {
        val dialog: AlertDialog = AlertDialog.Builder(activity!!)
                .setMessage(getString(R.string.HELP_dialog_send_feedback_success))
                .setPositiveButton(getString(R.string.GENERAL_btn_ok), null)
                .create()
        dialog.show()
    }

    override fun clearFeedbackInput() {
        // Calls clear() on the text, which needs the view's text to be an Editable, as with an
        // EditText.
        feedbackCardInput.text.clear()
    }

    override fun onDestroyView() {
        // Unregisters the listener added in onViewCreated so it no longer touches the destroyed
        // view. Nulling it makes a repeated call do nothing.
        scrollLayoutListener?.let { helpScrollView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        scrollLayoutListener = null
        super.onDestroyView()
    }

    // Scroll view height from the previous layout pass, compared on each pass to detect a shrink.
    var scrollHeight = 0

    private var scrollLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MainToolbarConfigurator.configure(view,
            getString(R.string.HELP_title),
            leftIcon = R.drawable.ic_back_arrow,
            leftOnClick = { ResourcesFlusher.B(this).j() }
        )

        helpFeature = Core.instance.account.getFeature<AccountFeatureHelp>(AccountFeatureType.HELP)
        view.context?.let { presenter = HelpPresenter(it, this, view, helpFeature, resources) }

        // feedback button
        feedbackCardSendButton.setOnClickListener {
            // A null text becomes an empty string, which then fails the length check.
            val valText = presenter.helpView.getFeedbackInput().text?.toString() ?: ""

            // Requires at least three characters: "ok" (2) shows the error dialog, "okay" (4) is
            // sent.
            if (valText.length > 2) {
                // The loading dialog is shown before scheduling, so it is visible while the
                // request is pending.
                presenter.helpView.setLoading(true)
                val core = Core.instance
                val scheduler = core.requestScheduler
                // The presenter is handed to the request, apparently as the receiver of its
                // result.
                val request = SendFeedbackRequest(valText, scheduler.userId, scheduler.authToken, presenter)
                scheduler.schedule(null, request)
                // Each accepted feedback also uploads the log file, tagged with the FEEDBACK
                // trigger.
                core.sendLog(RydFileLog.getLogFile(), CommConstants.SendLog.SendLogTrigger.FEEDBACK)
            } else {
                presenter.helpView.setLoading(false)
                presenter.helpView.showError(presenter.context.getString(R.string.HELP_dialog_send_feedback_wrong))
            }
        }

        // feedback
        val email = Core.instance.userModule.user?.email ?: "?"
        // Inserts the user's email into the label, or "?" when there is no user or no email.
        feedbackCardDescription.text = presenter.context.getString(R.string.HELP_label_feedback, email)

        // scrollview stuff -------------------------------------------------------------------------------------------------
        scrollHeight = helpScrollView.height
        helpScrollView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Positive when the view got smaller since the last pass. For example, 1800
                    // before and 1000 now gives 800, which is over 100.
                    val deltaHeight = scrollHeight - helpScrollView.height

                    // a strongly shrunken scroll view means the keyboard opened
                    if (deltaHeight > 100) {
                        // Posting defers the scroll until after the current layout pass has
                        // finished.
                        helpScrollView.post(object : Runnable {
                            override fun run() {
                                // Scrolls so the card's bottom edge meets the viewport's bottom.
                                // For example, bottom 2400 and height 1000 scroll to y 1400.
                                helpScrollView.smoothScrollTo(0, feedbackCard.bottom - helpScrollView.height)
                            }
                        })
                    }
                    // Updated on every pass, so each shrink is measured against the previous
                    // layout, not the first one.
                    scrollHeight = helpScrollView.height
                }
            }.also { scrollLayoutListener = it })

        // faq button
        presenter.setupFAQButton()

        // imprint address, only when all lines are present
        val addressText = listOf(helpFeature?.addressName, helpFeature?.addressStreet, helpFeature?.addressCity)
            .takeIf { lines -> lines.all { !it.isNullOrBlank() } }
            ?.toTypedArray()
            ?.joinToString("<br/>")
            ?: presenter.resources.getString(R.string.HELP_label_imprint_address_fallback)

        // with fallbacks
        val representative =
                helpFeature?.representative ?: presenter.resources.getString(R.string.HELP_label_imprint_representative_fallback)
        val phone = helpFeature?.supportHotline
                ?: presenter.resources.getString(R.string.HELP_data_actual_generic_help_phone_number)
        val mail = helpFeature?.supportEmail
                ?: presenter.resources.getString(R.string.HELP_label_imprint_contact_email_fallback)
        val register = helpFeature?.registerEntry
                ?: presenter.resources.getString(R.string.HELP_label_imprint_register_entry_fallback)
        val vat = helpFeature?.vatNumber
                ?: presenter.resources.getString(R.string.HELP_label_imprint_vat_number_fallback)
        val privacyOfficer = helpFeature?.dataPrivacyOfficer
                ?: presenter.resources.getString(R.string.HELP_label_imprint_data_privacy_officer_fallback)

        // The seven arguments fill the imprint format in this order. The address is used only when
        // name, street and city are all non-blank, joined with <br/>; otherwise the whole fallback
        // is used. The text therefore has to be parsed as HTML.
        val html = presenter.context.getString(
                R.string.HELP_label_imprint, addressText, representative, phone, mail, register, vat, privacyOfficer
        )

        // API 24 and above take the mode flag; older versions use the single-argument fromHtml.
        presenter.helpView.getImprintText().text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }

        // faq contact text
        val clickTextSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // ACTION_DIAL opens the dialer with the number prefilled and does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${presenter.getSupportPhoneNumber()}")
                presenter.context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Drops the default link underline and colors the number waterBlue instead.
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(requireContext(), R.color.waterBlue)
            }
        }

        val rawContactText: String = presenter.getSupportPhoneNumber()
        val faqContactText = presenter.context.getString(R.string.HELP_label_generic_bottom, rawContactText)

        // The formatted text must contain the number verbatim. Otherwise the index is -1 and
        // setSpan throws.
        val rawPhoneStartindex: Int = faqContactText.indexOf(rawContactText)

        presenter.fragmentContainer.faqCardContactText.let {
            val spannable = SpannableString(faqContactText)
            // The span covers exactly the phone number, so only that part of the sentence opens
            // the dialer.
            spannable.setSpan(
                clickTextSpan, rawPhoneStartindex, rawPhoneStartindex + rawContactText.length, 0
            )
            it.text = spannable
            Util.enableLinks(presenter.fragmentContainer.findViewById<TextView>(R.id.faqCardContactText))
        }

        // invisible log button
        presenter.setupInvisibleLogButton()

        // legal stuff with links
        val buttonTextAGB = presenter.context.getString(R.string.HELP_btn_lawstuff_agb)
        val buttonTextPrivacy = presenter.context.getString(R.string.HELP_btn_lawstuff_privacy)
        val buttonTextOSS = presenter.context.getString(R.string.HELP_btn_lawstuff_open_source)
        // Fills the legal text with the current year and the three link labels.
        val annotatedText = presenter.context.getString(
                R.string.HELP_text_lawstuff,
                Calendar.getInstance().get(Calendar.YEAR).toString(),
                buttonTextAGB,
                buttonTextPrivacy,
                buttonTextOSS
        )

        presenter.fragmentContainer.cardLegalNoticeText.let {
            Util.enableLinks(it)

            val spannable = SpannableString(annotatedText)

            val colorLink = ContextCompat.getColor(presenter.context, R.color.waterBlue)

            // Each label must appear verbatim in the formatted text, or its index is -1 and its
            // setSpan throws. indexOf finds only the first occurrence.
            var agbStartIndex: Int = annotatedText.indexOf(buttonTextAGB)
            var privacyStartIndex: Int = annotatedText.indexOf(buttonTextPrivacy)
            var openSourceStartIndex: Int = annotatedText.indexOf(buttonTextOSS)


            // The terms and privacy links use the feature's URLs when present, else fixed
            // defaults. The open-source link is always fixed.
            var urlAGB = helpFeature?.termsOfService ?: "https://docs.example/terms"
            spannable.setSpan(CustomUrlSpan(urlAGB, colorLink), agbStartIndex, agbStartIndex + buttonTextAGB.length, 0)

            val urlPrivacy = helpFeature?.privacyStatement ?: "https://docs.example/privacy"
            spannable.setSpan(
                    CustomUrlSpan(urlPrivacy, colorLink), privacyStartIndex, privacyStartIndex + buttonTextPrivacy.length, 0
            )
            spannable.setSpan(
                    CustomUrlSpan("https://docs.example/oss", colorLink),
                    openSourceStartIndex,
                    openSourceStartIndex + buttonTextOSS.length,
                    0
            )

            // All three spans are set on the SpannableString before it is assigned, so the view
            // receives the finished text.
            it.text = spannable
        }
    }
}
