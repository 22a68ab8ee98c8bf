/*
 * Edits the eCall data held in a CoreModuleXCall setup session through two driver cards and one
 * car card, which are filled from the session and write their edits back into it. onStart makes
 * sure a session exists for the current car and populates the cards, while onResume and every
 * change check copy the card contents back into that same session object. Back press asks for
 * confirmation when the session reports differences. The done button validates the cards and then
 * starts ECallSetupMasterJob with a listener that either refreshes the car thing, which closes the
 * screen through onCarThingLoaded, or shows a failure alert.
 */
package com.cyvilio.native_tanktaler_android.view.ecall

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession
import com.cyvilio.native_tanktaler_android.core.ecall.IECallSetupListener
import com.cyvilio.native_tanktaler_android.core.ecall.jobs.ECallSetupMasterJob
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.databinding.FragmentEcallChangeDataBinding
import com.cyvilio.native_tanktaler_android.view.profile.carselection.CarDataDialog
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.dialogs.RydLoadingDialogFragment
import org.koin.java.KoinJavaComponent

/**
 * Implements LoadCarThingListener so that the car thing refresh started after saving reports back
 * here, and CarDataDialog's update callback repopulates the cards.
 */
class ECallChangeDataFragment : Fragment(), LoadCarThingListener, ECallCarCard.Delegate, RydDialogFragment.OnPrimaryButtonClickListener, CarDataDialog.OnCarDataUpdatedListener {
    /**
     * Koin lazy injections, resolved on the first access to value; the companion's save flow reads
     * the same instances through the fragment.
     */
    private val xCallModule: Lazy<CoreModuleXCall> = KoinJavaComponent.inject(CoreModuleXCall::class.java)
    private val thingsModule: Lazy<CoreModuleThings> = KoinJavaComponent.inject(CoreModuleThings::class.java)
    private val userModule: Lazy<CoreModuleUser> = KoinJavaComponent.inject(CoreModuleUser::class.java)

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! outside that window
     * throws.
     */
    private var binding: FragmentEcallChangeDataBinding? = null

    /**
     * Lets the listener built in the companion object pass this instance to refreshCarThing as the
     * LoadCarThingListener.
     */
    private val fragment = this

    /**
     * Enabled from the start. It is registered in onViewCreated without a lifecycle owner, so it
     * stays active until it is removed in onDestroyView, and comes back with the next view.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // Checking for unsaved changes first writes all three cards into the session, so a back
        // press commits the current card contents even if the user then stays on the screen.
        override fun handleOnBackPressed() {
            if (hasUnsavedChanges()) {
                RydDialogFragment.Builder().apply {
                    setTitleResId(R.string.ECALL_CHANGE_DATA_dialog_title_ecall_confirm_discard_data)
                    setTextResId(R.string.ECALL_CHANGE_DATA_dialog_message_ecall_confirm_discard_data)
                    setButtonTextResId(R.string.ECALL_CHANGE_DATA_dialog_btn_confirm_discard)
                    setSecondaryButtonTextResId(R.string.GENERAL_btn_cancel)
                    // Only the primary button is handled here, matched by this tag in
                    // onPrimaryButtonClick.
                    show(parentFragmentManager, DIALOG_TAG_UNSAVED_DATA_WARNING)
                }
            } else {
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEcallChangeDataBinding.inflate(inflater, container, false)
            .apply { binding = this }
                .apply { btnDone.setOnClickListener {
                    // Hands the click to the companion's save flow with this instance.
                    applyChangesAndFinishSession(this@ECallChangeDataFragment)
                } }
                .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Stops back presses from reaching a fragment without a view; onViewCreated adds the
        // callback again for the next view.
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Copies the card contents into the session on every resume; nothing happens when no
        // session exists.
        applyCardChanges()
    }

    //region LoadCarThingListener
    override fun onCarThingLoaded(carThing: CarThing, thingId: String) {
        // Reached after the save listener's refreshCarThing call; closes the loading dialog and
        // leaves the screen.
        dismissLoadingDialog()
        findNavController().navigateUp()
    }

    override fun onLoadFailed() {
        // abort, consider changes lost
        dismissLoadingDialog()
        findNavController().navigateUp()
    }
    //endregion

    override fun onStart() {

        // An existing session is reused; a new one is created only when none exists, from the
        // current car id, throwing IllegalStateException if there is no current car.
        if (xCallModule.value.setupSession == null) {
            val carId = thingsModule.value.currentCarId
                ?: throw IllegalStateException("Unexpected no current Thing when changing ECall configuration")
            xCallModule.value.createSetupSession(carId)
        }

        // Runs on every start, after a session is guaranteed, so the cards show the session's
        // values.
        bindCardsToSession()

        super.onStart()
    }

    //region RydDialogFragment.OnPrimaryButtonClickListener
    override fun onPrimaryButtonClick(id: String, bundle: Bundle?) {
        // Any other dialog id is ignored.
        when (id) {
            // confirmed discarding unsaved car/driver data
            DIALOG_TAG_UNSAVED_DATA_WARNING -> findNavController().navigateUp()
        }
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        binding!!.run {
            // Each driver card gets its index and a delegate that sets the other card's primary
            // switch.
            driverCard1.root.configure(0, driverCard1Delegate)
            driverCard2.root.configure(1, driverCard2Delegate)
            // The car card reports back through this fragment as its ECallCarCard.Delegate.
            carCard.root.setUp(this@ECallChangeDataFragment)
        }
    }

    private fun dismissLoadingDialog() {
        // Does nothing when no fragment with the loading tag is attached; a fragment with that tag
        // that is not a DialogFragment makes the cast throw ClassCastException.
        parentFragmentManager.findFragmentByTag(DIALOG_TAG_LOADING)
            ?.let { it as DialogFragment }
            ?.dismiss()
    }

    private fun hasUnsavedChanges(): Boolean {
        val session = getSetupSession()
        binding!!.run {
            // Writing first makes the flags below reflect what the cards show now.
            driverCard1.root.writeToSession(session)
            driverCard2.root.writeToSession(session)
            carCard.root.writeToSession(session)
        }

        val isDriver1Changed = session.isDriverDataChanged
        // The second driver is checked by comparing lastDriverOriginal and lastDriverEdited by
        // content instead of reading a session flag; equal contents give false.
        val isDriver2Changed = !session.lastDriverOriginal.contentEquals(session.lastDriverEdited)
        val isCarChanged = session.isCarDataChanged

        // A difference in any one of the three is enough to count as unsaved.
        val hasUnsavedData = (isDriver1Changed ||
                isDriver2Changed ||
                isCarChanged)

        return hasUnsavedData
    }

    private fun getSetupSession(): ECallSetupSession {
        // Throws IllegalStateException when no session exists; callers rely on onStart having
        // created one.
        return xCallModule.value.setupSession
                ?: throw IllegalStateException("Unexpected no ECall setup session")
    }

    private fun bindCardsToSession() {
        val session = xCallModule.value.setupSession
        // Without a session the screen closes, but without a user it only logs and leaves the
        // cards unpopulated.
        if (session == null) {
            RydLog.logWarning(this, "Setup session not initialized! Aborted!")
            findNavController().navigateUp()
            return
        }

        val user = userModule.value.user
        if (user == null) {
            RydLog.logWarning(this, "No current user! Aborted!")
            return
        }

        binding!!.run {
            driverCard1.root.populate(session, user)
            driverCard2.root.populate(session, user)
            carCard.root.populate(session)
        }
    }

    private fun applyCardChanges() {
        // Unlike getSetupSession, a missing session is skipped here instead of throwing.
        val session = xCallModule.value.setupSession ?: return

        binding!!.run {
            driverCard1.root.writeToSession(session)
            driverCard2.root.writeToSession(session)
            carCard.root.writeToSession(session)
        }
    }

    private val driverCard1Delegate = object : ECallDriverCard.IDriverCardDelegate {
        override fun onPrimaryCheckedChanged(primary: Boolean) {
            // primary true unchecks card 2 and primary false checks it, so the two cards always
            // hold opposite values after a change.
            binding!!.driverCard2.root.setPrimaryChecked(!primary)
        }
    }

    private val driverCard2Delegate = object : ECallDriverCard.IDriverCardDelegate {
        override fun onPrimaryCheckedChanged(primary: Boolean) {
            // Same rule in the other direction: card 2 checked unchecks card 1.
            binding!!.driverCard1.root.setPrimaryChecked(!primary)
        }
    }

    override fun onCarDataUpdated() {
        // Re-reads the session and the user into all three cards after the car data dialog reports
        // an update.
        bindCardsToSession()
    }

    companion object {
        private const val DIALOG_TAG_UNSAVED_DATA_WARNING = "DIALOG_TAG_UNSAVED_DATA_WARNING"
        private const val DIALOG_TAG_LOADING = "LOADING_DIALOG_TAG"

        fun applyChangesAndFinishSession(fragment: ECallChangeDataFragment) {
            // Stops at the first card whose validateInput returns true, so later cards are not
            // validated in that click, and nothing is saved and no navigation happens.
            if (fragment.binding!!.driverCard1.root.validateInput() ||
                    fragment.binding!!.driverCard2.root.validateInput() ||
                    fragment.binding!!.carCard.root.validateInput()) {
                return
            }

            // Without changes the screen simply closes and no job starts.
            when (fragment.hasUnsavedChanges()) {
                true -> {

                    // business as usual, report result back and finish
                    val session = fragment.getSetupSession()

                    fragment.run {
                        // The session already holds these values from hasUnsavedChanges; they are
                        // written again right before the job reads the session.
                        binding!!.driverCard1.root.writeToSession(session)
                        binding!!.driverCard2.root.writeToSession(session)
                        binding!!.carCard.root.writeToSession(session)
                    }

                    // Dismissed later by onCarThingLoaded, onLoadFailed or onCarDataChanged.
                    RydLoadingDialogFragment()
                        .show(fragment.parentFragmentManager, DIALOG_TAG_LOADING)

                    val xCallModule = fragment.xCallModule.value
                    val listener = object : IECallSetupListener {
                            override fun onDriverDataChanged() {
                                val thingsModule = fragment.thingsModule.value

                                // Throws IllegalStateException if the current car id has become
                                // null by the time the callback runs.
                                val carId = fragment.thingsModule.value.currentCarId
                                        ?: throw IllegalStateException("Unexpected no current Thing when changing ECall configuration")

                                // refresh Thing
                                thingsModule.refreshCarThing(fragment.fragment, carId)
                            }

                            override fun onCarDataChanged() {

                                // Closes the loading dialog and shows an alert while the screen
                                // stays open.
                                fragment.dismissLoadingDialog()

                                AlertDialog.Builder(fragment.requireContext())
                                    .setTitle(R.string.ECALL_CHANGE_DATA_dialog_title_ecall_updating_data_failed)
                                    .setMessage(R.string.ECALL_CHANGE_DATA_dialog_message_ecall_updating_data_failed)
                                    .setNegativeButton(R.string.GENERAL_btn_ok) { dialog, _ -> dialog.dismiss() }
                                    .create()
                                    .show()
                            }
                        }

                    val coroutineScope = xCallModule.coroutineScope
                    val setupSession = xCallModule.setupSession
                    // checkNotNull throws IllegalStateException with these messages; at this point
                    // the loading dialog is already showing.
                    checkNotNull(coroutineScope) { "Unexpected null coroutine scope when finishing ECall setup session" }
                    checkNotNull(setupSession) { "Unexpected null setup session when finishing ECall setup session" }

                    // The job receives the listener, the setup session, the flag false, both
                    // repositories and the module's coroutine scope.
                    val job = ECallSetupMasterJob(
                        listener,
                        setupSession,
                        false,
                        xCallModule.xCallRepository,
                        xCallModule.thingsRepository,
                        coroutineScope
                    )
                    RydLog.logInfo(job, "Starting ECall setup master job")
                    // The click handler returns right after start; results come back only through
                    // the listener.
                    job.start()


                }
                else -> fragment.findNavController().navigateUp()
            }
        }
    }
}
