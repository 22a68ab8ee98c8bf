/*
 * Lets the user type a two-part dongle code and pair that dongle with the car whose thingId comes
 * in the navigation arguments. Text watchers clear any shown error, move focus between the two
 * fields and submit automatically once the second field holds four characters. submitPairing first
 * searches the locally loaded things for a paired dongle with the same code. If one is found, it
 * shows a transfer dialog whose yes button goes back through onPrimaryButtonClick into a coroutine
 * that moves the dongle and reloads both cars. Otherwise it asks Core to pair, with this fragment
 * as the listener, and both the pairing and the transfer paths end in navigateAfterPairing.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.pair.PairSchemaDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectYmme
import com.cyvilio.native_tanktaler_android.core.model.thing.TransferDongleBody
import com.cyvilio.native_tanktaler_android.core.pair.PairDongleRequestListener
import com.cyvilio.native_tanktaler_android.core.pair.PairingError
import com.cyvilio.native_tanktaler_android.core.pair.PairingErrorType
import com.cyvilio.native_tanktaler_android.core.things.DongleRepository
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.native_tanktaler_android.databinding.FragmentPairingBinding
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils
import com.cyvilio.ui_library.viewBinding
import com.cyvilio.ryd.ui_library.RydDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.koin.android.ext.android.inject
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DonglePairingFragment : Fragment(R.layout.fragment_pairing),
    PairDongleRequestListener,
    RydDialogFragment.OnPrimaryButtonClickListener {

    private val viewBinding: FragmentPairingBinding by viewBinding(FragmentPairingBinding::bind)
    private val dongleRepository: DongleRepository by inject()
    /**
     * Last error reported by onPairingError. Any edit in either field sets it back to null, and
     * updateErrorState draws whatever it currently holds.
     */
    private var pairingError: PairingError? = null
    /**
     * Keeps a second transfer from starting while one is still running, for example when the swap
     * dialog's yes button is confirmed again before the first request finishes.
     */
    private var transferJob: Job? = null

    override fun onPrimaryButtonClick(tag: String, bundle: Bundle?) {
        // Only the swap dialog built in submitPairing is handled. Its bundle carries the id of the
        // car that currently holds the dongle, and an unknown tag, a null bundle or a missing id
        // does nothing.
        when (tag) {
            "TAG_DONGLE_SWAP_DIALOG" -> {
                if (bundle != null) {
                    bundle.getString("DONGLE_SWAP_DIALOG_ARGS_THING_ID")?.also { thingId ->
                        if (transferJob?.isActive != true) {
                            // Launched in the view lifecycle scope, so the job is cancelled when
                            // the view is destroyed, and the yield in
                            // transferDongleToCurrentThingId then stops it before the views are
                            // touched.
                            transferJob = viewLifecycleOwner.lifecycleScope.launch {
                                transferDongleToCurrentThingId(thingId)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Brings the button state and error visuals back in line with the current text and the
        // stored error when the screen returns to the foreground.
        updateSubmitButton()
        updateErrorState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.codeStartEditText.setRegExValidator(InputValidator.DONGLE_DEVICE_ID.pattern)
        viewBinding.codeEndEditText.setRegExValidator(InputValidator.DONGLE_PASS_CODE.pattern)

        viewBinding.codeStartEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                this@DonglePairingFragment.pairingError = null
                updateErrorState()
                // The first field is trimmed before its length is checked, so "AB12 " with a
                // trailing space still moves focus to the second field.
                if (viewBinding.codeStartEditText.text?.toString()?.trim()?.length == 4) {
                    viewBinding.codeEndEditText.requestFocus()
                }
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        viewBinding.codeEndEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                this@DonglePairingFragment.pairingError = null
                updateErrorState()
                // The second field is not trimmed here. Four characters hide the keyboard and
                // submit at once, and because submitPairing validates again, an invalid
                // four-character entry only shakes a field.
                if (viewBinding.codeEndEditText.text?.toString()?.length == 4) {
                    ViewUtils.hideKeyboard(requireContext(), viewBinding.codeEndEditText)
                    submitPairing()
                }
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The nav bar's right button leaves the screen without pairing.
        viewBinding.pairingNavBar.setRightButtonOnClickListener { findNavController().popBackStack() }
        // OK button
        viewBinding.pairingOkButton.setOnClickListener { submitPairing() }
    }

    // region Callbacks from Pairing

    override fun onPairingError(pairingError: PairingError) {
        // Pairing callbacks can arrive after the view is gone, and the binding is only used while
        // a view exists.
        if (view == null) return
        viewBinding.progressBarContainer.visibility = View.GONE

        this.pairingError = pairingError
        updateErrorState()
    }

    // endregion

    private val thingId: String
        get() = arguments?.let { DonglePairingFragmentArgs.fromBundle(it).thingId }
            ?: throw NullPointerException("DonglePairingFragment must be initialized with thingId argument")

    /**
     * Submits pairing request if data is valid.
     */
    private fun submitPairing() {
        // The second field is checked only when the first is valid, so at most one field shakes
        // per attempt.
        val isCodeStartValid = viewBinding.codeStartEditText.isEffectivelyValid()
        if (!isCodeStartValid) {
            ViewUtils.shakeView(viewBinding.codeStartEditText)
        }

        var isCodeEndValid = false
        if (isCodeStartValid) {
            isCodeEndValid = viewBinding.codeEndEditText.isEffectivelyValid()
            if (!isCodeEndValid) {
                ViewUtils.shakeView(viewBinding.codeEndEditText)
            }
        }

        updateErrorState()

        if (isCodeStartValid && isCodeEndValid) {
            val core = Core.instance
            val things = core.things
            // Built the same way the pairing request's values are built below: the first part is
            // trimmed and uppercased with the default locale, the second is only trimmed.
            val codeStart = viewBinding.codeStartEditText.text?.toString()?.trim()?.uppercase(Locale.getDefault()) ?: ""
            val codeEnd = viewBinding.codeEndEditText.text?.toString()?.trim() ?: ""

            // Looks only at things already loaded in Core. The current thingId is not excluded, so
            // the match can be any car in the list whose dongle is paired and carries this code.
            val carThingMatchingEnteredIds = things.getThings()
                .firstOrNull {
                    it.device?.codeEquals(codeStart, codeEnd) == true && it.device?.isPaired() == true
                }

            if (carThingMatchingEnteredIds != null) {
                RydDialogFragment.Builder().apply {
                    setTitleResId(R.string.TRANSFER_DONGLE_dialog_title)
                    text =
                        getString(R.string.TRANSFER_DONGLE_dialog_text, carThingMatchingEnteredIds.nickName, carThingMatchingEnteredIds.ymmeAspect().maker)
                    setButtonTextResId(R.string.GENERAL_btn_yes)
                    setSecondaryButtonTextResId(R.string.GENERAL_btn_cancel)
                    // The matched car's id travels in the primary button's bundle, and
                    // onPrimaryButtonClick reads it back under the same key.
                    primaryButtonArgs = bundleOf("DONGLE_SWAP_DIALOG_ARGS_THING_ID" to carThingMatchingEnteredIds.id)
                }
                    .show(childFragmentManager, "TAG_DONGLE_SWAP_DIALOG")
            } else {
                // The progress overlay stays visible until onPairingSuccess or onPairingError
                // hides it.
                viewBinding.progressBarContainer.visibility = View.VISIBLE
                val deviceCodeFragment1Text = viewBinding.codeStartEditText.text?.toString()?.trim()?.uppercase(Locale.getDefault())
                val deviceCodeFragment2Text = viewBinding.codeEndEditText.text?.toString()?.trim()
                val thingId = thingId

                things.pairDongle(deviceCodeFragment1Text, deviceCodeFragment2Text, thingId, this)
            }
        }
    }

    /**
     * Chooses the next screen for the target car. An extension cable, or an order-cable feature
     * that is explicitly disabled, goes to dongle positions. A cable requirement of suggested,
     * required or mandatory opens the cable order screen. Everything else, including a thing not
     * found, goes to positions. Example: no cable, order enabled, requirement required leads to
     * order cable.
     */
    private fun navigateAfterPairing() {
        val thing = Core.instance.things.getCarThing(thingId)

        if (thing?.hasExtensionCable() == true) {
            findNavController().navigate(ActionOnlyNavDirections(R.id.action_donglePairing_to_donglePositions))
            return
        }

        // Only an explicit false takes this branch. A null anywhere in the chain falls through to
        // the cable requirement check.
        if (thing?.featuresAspect()?.sponsorLifecycleFeature()?.isOrderCableEnabled() == false) {
            findNavController().navigate(ActionOnlyNavDirections(R.id.action_donglePairing_to_donglePositions))
            return
        }

        when (thing?.ymmeAspect()?.cableRequirement) {
            CarThingAspectYmme.CableRequirement.suggested,
            CarThingAspectYmme.CableRequirement.required,
            CarThingAspectYmme.CableRequirement.mandatory,
            -> {
                findNavController().navigate(
                    DonglePairingFragmentDirections.actionDonglePairingToOrderCable(thingId),
                )
            }
            else -> {
                findNavController().navigate(ActionOnlyNavDirections(R.id.action_donglePairing_to_donglePositions))
            }
        }
    }

    private fun updateSubmitButton() {
        // The OK button is enabled only when both fields pass their regex validators.
        val enabled = viewBinding.codeStartEditText.isEffectivelyValid() && viewBinding.codeEndEditText.isEffectivelyValid()
        viewBinding.pairingOkButton.isEnabled = enabled
    }

    private fun updateErrorState() {
        // Copied into a local val so the smart cast holds for the whole method.
        val pairingError = this.pairingError

        if (pairingError == null) {
            viewBinding.underlineDash.setBackgroundResource(R.drawable.pairing_edit_text_background)
            viewBinding.underlineEnd.setBackgroundResource(R.drawable.pairing_edit_text_background)
            viewBinding.underlineStart.setBackgroundResource(R.drawable.pairing_edit_text_background)

            viewBinding.pairingErrorText.visibility = View.GONE
        } else {
            viewBinding.underlineDash.setBackgroundResource(R.drawable.pairing_edit_text_background_invalid)
            viewBinding.underlineEnd.setBackgroundResource(R.drawable.pairing_edit_text_background_invalid)
            viewBinding.underlineStart.setBackgroundResource(R.drawable.pairing_edit_text_background_invalid)

            viewBinding.pairingErrorText.visibility = View.VISIBLE

            when (pairingError.errorType) {
                PairingErrorType.DONGLE_ALREADY_PAIRED -> {
                    viewBinding.pairingErrorText.setText(R.string.PROFILE_dialog_pairing_failed_already_paired)
                }
                PairingErrorType.NO_SUCH_DONGLE -> {
                    viewBinding.pairingErrorText.setText(R.string.PROFILE_dialog_pairing_failed_no_such_dongle)
                }
                PairingErrorType.PAIRED_TO_DIFFERENT_ACCOUNT -> {
                    // "?" fills in for either name when it is unknown, so the formatted message
                    // always gets both arguments.
                    val otherUserName = pairingError.otherAccountUserName ?: "?"
                    val currentUserName = Core.instance.userModule.user?.email ?: "?"

                    viewBinding.pairingErrorText.text =
                        getString(R.string.PROFILE_dialog_pairing_failed_paired_to_other_account, otherUserName, currentUserName)
                }
                // Both error types share the generic failure text.
                PairingErrorType.UNKNOWN, PairingErrorType.MISSING_THING_ID -> {
                    viewBinding.pairingErrorText.setText(R.string.PROFILE_dialog_pairing_failed_unknown)
                }
            }
        }
    }

    // region Callbacks from Pairing

    override fun onPairingSuccess(pairSchemaDto: PairSchemaDto) {
        // Same guard as onPairingError, since navigating or touching the binding needs a live
        // view.
        if (view == null) return
        viewBinding.progressBarContainer.visibility = View.GONE

        navigateAfterPairing()
    }

    // endregion

    private suspend fun forceReloadCarThing(thingId: String): Boolean =
        suspendCoroutine { continuation ->
            Core.instance.things
                .refreshCarThing(object : LoadCarThingListener {
                    override fun onLoadFailed() {
                        continuation.resume(false)
                    }

                    override fun onCarThingLoaded(carThing: CarThing, thingId: String) {
                        continuation.resume(true)
                    }
                }, thingId)
        }

    /**
     * The parameter thingId is the car that currently holds the dongle, while this.thingId is the
     * car being paired, which receives it.
     */
    private suspend fun transferDongleToCurrentThingId(thingId: String) {
        viewBinding.progressBarContainer.visibility = View.VISIBLE

        // Moves the dongle from the given car to the car being paired.
        val wasTransferred = dongleRepository.transferDongle(this.thingId, TransferDongleBody(thingId))
        // A cancellation point after the network call. If the view scope was cancelled meanwhile,
        // the function stops here instead of updating views that no longer exist.
        yield()

        // When the transfer fails, the overlay is hidden and an error dialog is shown, and the
        // user stays on this screen.
        if (!wasTransferred) {
            viewBinding.progressBarContainer.visibility = View.GONE

            RydDialogFragment.Builder().apply {
                setTitleResId(R.string.TRANSFER_DONGLE_error_dialog_title)
                setTextResId(R.string.TRANSFER_DONGLE_error_dialog_text)
                setImageResId(R.drawable.ic_error_large)
                setButtonTextResId(R.string.GENERAL_btn_ok)
            }.show(childFragmentManager, "TAG_DONGLE_SWAP_ERROR_DIALOG")
            return
        }

        // Both cars are refreshed one after the other on the IO dispatcher, and
        // navigateAfterPairing only reads the target car afterwards, back on the caller's context.
        // The refresh results are not checked.
        withContext(Dispatchers.IO) {
            forceReloadCarThing(thingId)
            forceReloadCarThing(this@DonglePairingFragment.thingId)
        }

        viewBinding.progressBarContainer.visibility = View.GONE
        navigateAfterPairing()
    }
}
