/*
 * Shows the user's profile as a vertical list of cards and handles what those cards ask the
 * fragment to do. onViewCreated builds one ProfileCardsAdapter, with this fragment as every card
 * delegate. onResume rebuilds the card list from Core state each time the fragment comes back, and
 * can scroll to the current car's card. Avatar changes go through PictureChooseDelegate and
 * SelfieCropActivity. They pass bitmaps through the activity's static fields and get results back
 * through onActivityResult. Card lifecycles registered in the adapter are paused in onPause and
 * reset and dropped in onDestroyView, which also drops the picture delegate and the pending car.
 */
package com.cyvilio.native_tanktaler_android.view.profile

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.core.requests.SendUserAvatarRequest
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.native_tanktaler_android.view.events.MyDatePickerDialog
import com.cyvilio.native_tanktaler_android.view.login_register.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.view.login_register.StartNavigator
import com.cyvilio.native_tanktaler_android.view.main.MainToolbarConfigurator
import com.cyvilio.native_tanktaler_android.view.payment_setup.PaymentSetupActivity
import com.cyvilio.native_tanktaler_android.view.payment_setup.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.view.profile.adapter.ProfileCardViewType
import com.cyvilio.native_tanktaler_android.view.profile.adapter.ProfileCardsAdapter
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardCar
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardPayment
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardSettings
import com.cyvilio.native_tanktaler_android.view.profile.cards.ProfileCardUser
import com.cyvilio.native_tanktaler_android.view.profile.carselection.CarDataDialog
import com.cyvilio.native_tanktaler_android.view.selfie_taker.PictureChooseDelegate
import com.cyvilio.native_tanktaler_android.view.selfie_taker.SelectPicSourceDialog
import com.cyvilio.native_tanktaler_android.view.selfie_taker.SelfieCropActivity
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import com.cyvilio.ryd.utils.RydLog
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ProfileFragment : Fragment(R.layout.fragment_profile), ProfileCardCar.Delegate,
    PictureChooseDelegate.IPictureChooseDelegate, ProfileCardUser.Delegate, ProfileCardSettings.Delegate, ProfileCardPayment.Delegate,
    CarDataDialog.OnCarDataUpdatedListener {

    /**
     * Nulled in onDestroyView and recreated in onViewCreated, so it follows the view's lifetime
     * rather than the fragment's.
     */
    private var pictureDelegate: PictureChooseDelegate? = null
    /**
     * Assigned in onViewCreated; onResume, onPause, onDestroyView and the card callbacks all
     * assume that has already happened.
     */
    private lateinit var profileCardsAdapter: ProfileCardsAdapter

    companion object {
        /**
         * Order matters here: the invite flag is cleared and the host's loggingOut flag is set
         * before Core.instance.logout() runs, so both are already in place during logout. Only
         * then is the login screen started, pending notifications cancelled and the current
         * activity finished.
         */
        private fun logOut(fragment: ProfileFragment) {
            val activity = fragment.requireActivity()

            UIStorage.getInstance(activity).putBoolean("invitePressed", false)

            if (activity is TankTalerActivity) {
                activity.loggingOut = true
            }

            Core.instance.logout()
            activity.startActivity(Intent(activity, LoginRegisterActivity::class.java))
            Core.instance.notifications.manager.cancelAll()
            activity.finish()
        }

        /**
         * Arguments for this fragment that make onResume scroll to the card of the current car.
         */
        fun createTankSizeArguments() = Bundle().apply {
            putString("jumpTo", "tankSize")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delegate exists from onCreate, or from onViewCreated for a recreated view, until
        // onDestroyView. While it is null, activity results are dropped by the safe call in
        // onActivityResult.
        pictureDelegate = PictureChooseDelegate(requireActivity(), this, "userAvatar")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the view is rebuilt from the back stack, onCreate does not run again, so the
        // delegate nulled in onDestroyView is created here instead.
        if (pictureDelegate == null) {
            pictureDelegate = PictureChooseDelegate(requireActivity(), this, "userAvatar")
        }
        MainToolbarConfigurator.configure(
            view = view,
            titleString = getString(R.string.PROFILE_title),
            navigationIcon = R.drawable.ic_back_arrow,
            navigationDelegate = { findNavController().navigateUp() },
            menuResId = R.menu.menu_profile,
            itemListener = {
                when (it.itemId) {
                    // Returning true marks the log-out click as handled; every other menu item
                    // returns false and is left to other handlers.
                    R.id.menu_profile_log_out -> {
                        logOut(this)
                        true
                    }
                    else -> false
                }
            },
        )

        // Adapter
        val cardsList = view.findViewById<RecyclerView>(R.id.cardsList)
        cardsList.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

        val inflater = LayoutInflater.from(view.context)
        // A single adapter receives this fragment as the delegate for all four card kinds.
        profileCardsAdapter = ProfileCardsAdapter(
            layoutInflater = inflater,
            userCardDelegate = this,
            carDelegate = this,
            paymentDelegate = this,
            settingsDelegate = this,
        )

        view.findViewById<RecyclerView>(R.id.cardsList).adapter = profileCardsAdapter
    }

    override fun onResume() {
        super.onResume()

        // The list is rebuilt on every resume in a fixed order: User, Payment only when the
        // subscription is active, one Car per car thing, then Settings. For example, with an
        // active subscription and two cars it becomes [User, Payment, Car(a), Car(b), Settings],
        // so the first car is at index 2.
        val viewTypes = mutableListOf<ProfileCardViewType>()
        val core = Core.instance

        viewTypes.add(ProfileCardViewType.User)

        run {
            // If payment is active, show payment card
            val psp = TorriLorSubscriptionProxy(core.storage(), core.accountFeatures[AccountFeatureType.PSP] as AccountFeaturePSP)
            if (psp.isActive()) {
                viewTypes.add(ProfileCardViewType.Payment)
            }
        }

        viewTypes += core.things().getCarThings().map { t ->
            ProfileCardViewType.Car(t.id)
        }

        viewTypes.add(ProfileCardViewType.Settings)

        profileCardsAdapter.viewTypes = viewTypes
        // The whole list is replaced, so a full data-set change is signalled rather than per-item
        // updates.
        profileCardsAdapter.notifyDataSetChanged()

        // The arguments are not cleared after use, so a jump target is acted on again at every
        // resume.
        arguments?.let {
            val jumpTo = it.getString("jumpTo")

            when (jumpTo) {
                "tankSize" -> {
                    val currentThingId = core.things().currentThingId

                    // Gives -1 when no Car card matches currentThingId, for example when there are
                    // no cars, which leads to the warning branch.
                    val smoothScrollToPosition = viewTypes.indexOfFirst { it1 ->
                        it1 is ProfileCardViewType.Car && it1.thingId == currentThingId
                    }

                    if (smoothScrollToPosition >= 0) {
                        // The scroll runs 250 ms later instead of right away, when the list that
                        // was just notified may not have been laid out yet.
                        requireView().findViewById<RecyclerView>(R.id.cardsList).postDelayed({
                            // Scroll to the location of the panel of the current car
                            requireView().findViewById<RecyclerView>(R.id.cardsList)
                                .smoothScrollToPosition(smoothScrollToPosition)
                        }, 250)
                    } else {
                        RydLog.logWarning(this,
                            "Can not jump to the current car! According car panel was not found.")
                    }
                }
                else -> {
                    // Also reached when the arguments carry no "jumpTo" key, since jumpTo is then
                    // null.
                    RydLog.logWarning(this, "Can not jump to unknown jump target: $jumpTo! Aborted.")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Forwards the pause to every card lifecycle the adapter has collected.
        for (cardLifecycle in profileCardsAdapter.cardLifecycles) {
            cardLifecycle.onPause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Each card is reset before the list is emptied, so the next view starts with no
        // lifecycles left over from this one.
        for (cardLifecycle in profileCardsAdapter.cardLifecycles) {
            cardLifecycle.reset()
        }

        profileCardsAdapter.cardLifecycles.clear()

        pictureDelegate = null

        // Drops the car whose removal date picker was last opened, together with the view it
        // belongs to.
        pendingCar = null
    }

    override fun onSupportLinkClick() {
        findNavController().navigate(R.id.toApp)
    }

    override fun onAvatarChangeRequested() {
        SelectPicSourceDialog(activity, pictureDelegate).show()
    }

    /**
     * The cropped picture is read from a static field on SelfieCropActivity rather than from an
     * Intent.
     */
    override fun getCropResultPic(): Bitmap {
        return SelfieCropActivity.getResultPic()
    }

    override fun clearCropResult() {
        // Clears both the input bitmap and the crop result, so a later crop cannot pick up old
        // pictures.
        SelfieCropActivity.pickPic = null
        SelfieCropActivity.resultPic = null
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Every activity result goes to the picture delegate, which is left to match the request
        // code; results are ignored while the delegate is null.
        pictureDelegate?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onPictureChosen(
        bitmap: Bitmap,
        requestCode: Int,
    ) {
        // The chosen bitmap is handed to the crop screen through a static field. The crop activity
        // is started with the same request code, so its result comes back through onActivityResult
        // to the delegate.
        SelfieCropActivity.pickPic = bitmap

        startActivityForResult(Intent(getActivity(), SelfieCropActivity::class.java), requestCode)
    }

    /**
     * Resolved through Koin the first time it is used.
     */
    private val analyticsTracker: AnalyticsTracker by inject()

    override fun uploadUserAvatar(
        bitmap: Bitmap,
        storagePath: String,
    ) {
        // Update the user locally and upload the avatar
        val userModule = Core.instance.userModule
        val user = userModule.user
        // Steps in order: the avatar path is set on the in-memory user, the upload is scheduled,
        // user listeners are notified, and the user is saved to storage. With no user, none of
        // this happens, but the cards are still refreshed.
        if (user != null) {
            user.userAvatar = storagePath
            val core = userModule.core
            val request = SendUserAvatarRequest(userModule.user.id, bitmap, userModule)
            core.requestScheduler.scheduleRequest(null, request)
            val registry = userModule.core.registry
            registry.userListeners.visitAll(registry.userVisitor)
            userModule.core.storage().storeUser(userModule.user)
        }
        profileCardsAdapter.notifyDataSetChanged()
    }

    override fun onCarInfoRequested(carThingId: String) {
        // The dialog reads the car to show from its "carThingId" argument.
        val carDataDialog = CarDataDialog()
        carDataDialog.arguments = Bundle().apply {
            this.putString("carThingId", carThingId)
        }
        carDataDialog.show(parentFragmentManager, "DIALOG_TAG_CAD_DATA_DIALOG")
    }

    override fun onCarChanged(car: ProfileCardCar) {
        val activity = activity
        val carId = car.carId

        // Does nothing when the fragment is detached or the card has no car id.
        if (activity != null && carId != null) {
            StartNavigator.startDonglePairing(activity, carId, true)
        }
    }

    override fun onEasyParkSettingsClick(car: ProfileCardCar) {
        val activity = activity
        val carId = car.carId

        if (activity != null && carId != null) {
            val bundle = Bundle()
            bundle.putString("carThingId", carId)
            findNavController().navigate(2131361886, bundle)
        }

        // Tracked even when the navigation above was skipped.
        analyticsTracker.trackFeature(AnalyticsFeature.EasyPark, "settings")
    }

    /**
     * The car card whose removal date picker is open; it also becomes that picker's listener.
     */
    private var pendingCar: ProfileCardCar? = null

    override fun onCarRemoved(car: ProfileCardCar) {
        pendingCar = car
        val dialog = MyDatePickerDialog.createForActivity(activity)
        dialog.btnCancel.setText(dialog.context.resources.getText(R.string.GENERAL_clear_date))
        dialog.dateSelected = true
        // The picker allows dates from 30 days ago up to about four years ahead; if a limit is
        // rejected with IllegalArgumentException, the picker keeps its own default.
        val date30DaysInPast = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)

        try {
            dialog.datePicker.minDate = date30DaysInPast
        } catch (e: IllegalArgumentException) {
            // Keep the picker's default limit
        }

        val now = System.currentTimeMillis()
        // The picker opens on today's year, month and day.
        dialog.calendar.timeInMillis = now

        val year = dialog.calendar[Calendar.YEAR]
        val month = dialog.calendar[Calendar.MONTH]
        val day = dialog.calendar[Calendar.DAY_OF_MONTH]
        dialog.datePicker.updateDate(year, month, day)

        try {
            // Hide the day because only interested about month and year
            for (f in dialog.datePicker.javaClass.declaredFields) {
                // Looks up the picker's day field by name through reflection. If neither name
                // exists nothing is hidden and nothing is logged; only an exception is logged.
                if (f.name == "mDayPicker"
                    || f.name == "mDaySpinner"
                ) {
                    f.isAccessible = true
                    val dayPicker = f.get(dialog.datePicker) as View
                    dayPicker.visibility = View.GONE
                }
            }
        } catch (ex: Exception) {
            RydLog.logWarning(dialog, "Could not hide day view. Shame but nothing we can do.")
            RydLog.logError(dialog, ex.message, ex)
        }

        val maxDate = Calendar.getInstance()
        maxDate.timeInMillis = System.currentTimeMillis()
        // Change max date to next four years
        maxDate[Calendar.YEAR] = maxDate[Calendar.YEAR] + 4
        // End date should always be the last day of month
        maxDate[Calendar.MONTH] = maxDate[Calendar.MONTH]
        // Moves to the last day of that month, for example a day in June becomes the 30th of June
        // four years later.
        maxDate[Calendar.DAY_OF_MONTH] = maxDate.getActualMaximum(Calendar.DAY_OF_MONTH) // should be last day of month
        val maxDateInMilliseconds = maxDate.timeInMillis

        try {
            dialog.datePicker.maxDate = maxDateInMilliseconds
        } catch (e: IllegalArgumentException) {
            // Keep the picker's default limit
        }

        // The card itself gets the picked date.
        dialog.listener = pendingCar

        dialog.show()
    }

    override fun refreshCards() {
        profileCardsAdapter.notifyDataSetChanged()
    }

    override fun onPaymentEdit() {
        val contextActivity = requireActivity()

        // Opens payment setup as a manual setup and leaves this fragment in the back stack.
        contextActivity.startActivity(PaymentSetupActivity.createIntent(contextActivity,
            PaymentSetupTrigger.ManualSetup))

    }

    /**
     * On API levels below 26 the click does nothing.
     */
    override fun onSettingsClick() {
        // Open device settings with these intents
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For Android 8.0 (API Level 26) and above
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS

            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)

            requireContext().startActivity(intent)
        }
    }
}
