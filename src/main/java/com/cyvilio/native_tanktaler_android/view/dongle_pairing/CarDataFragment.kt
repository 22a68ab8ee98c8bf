/*
 * Lets the user pick a vehicle's make, model, fuel type and year from picker dialogs, then saves
 * the chosen configuration on a car thing and moves on in the pairing flow. The VehicleViewModel
 * holds one LiveData picker state per property, and the fragment turns each state into field text.
 * When the user taps a field whose items are not loaded yet, the fragment remembers the request,
 * and the matching observer opens the dialog once the data arrives. Saving calls Core's
 * patchCarThing with a weak listener. On success it either navigates to dongle pairing or
 * completes the hosting activity's flow.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.things.PatchCarThingRequestListener
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyPickerState
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyType
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
import com.cyvilio.native_tanktaler_android.databinding.FragmentCarDataBinding
import com.cyvilio.native_tanktaler_android.view.CompletableNavGraphFlow
import com.cyvilio.ui_library.dialogs.RydDataSelectionDialogFragment
import com.cyvilio.ui_library.viewBinding
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CarDataFragment : Fragment(R.layout.fragment_car_data), PatchCarThingRequestListener,
    RydDataSelectionDialogFragment.OnDataSelectedListener {

    private val viewBinding: FragmentCarDataBinding by viewBinding(FragmentCarDataBinding::bind)

    /**
     * The view model is built from the car thing's ymmeAspect; if no car thing exists for thingId,
     * the parameter passed is null.
     */
    private val vehicleViewModel: VehicleViewModel by viewModel {
        parametersOf(Core.instance.things.getCarThing(thingId)?.ymmeAspect())
    }

    /**
     * Read from the navigation arguments on every access, so it throws when the fragment has no
     * arguments.
     */
    private val thingId: String
        get() = arguments?.let {
            val args = CarDataFragmentArgs.fromBundle(it)
            args.thingId
        } ?: throw NullPointerException("CarDataFragment must be initialized with thingId argument")

    /**
     * The patch request receives this weak reference instead of the fragment itself; onDestroyView
     * clears it and onViewCreated replaces it.
     */
    private var listenerRef = WeakReference<PatchCarThingRequestListener>(this)

    /**
     * The picker the user tapped whose dialog has not opened yet because its items were empty;
     * showPickerDialog resets it only after it finds items to show.
     */
    private var requestedPicker: VehiclePropertyType? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // After clear, get() on this reference returns null, so a patch result arriving after the
        // view is gone does not reach this fragment through it.
        listenerRef.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new reference is needed because onDestroyView cleared the previous one when an earlier
        // view was torn down.
        listenerRef = WeakReference<PatchCarThingRequestListener>(this)

        // Get initial state
        val trigger = arguments?.let {
            CarDataFragmentArgs.fromBundle(it).trigger
        } ?: throw NullPointerException("CarDataFragment must be initialized with trigger argument")

        // Customize UI
        if (trigger.type == DonglePairingTriggerType.APP_START_VEHICLE_REVIEW) {
            viewBinding.headlineText.text = getString(R.string.VEHICLE_CONFIGURATION_review_title)
            viewBinding.vehicleNavBar.setTitleText(getString(R.string.VEHICLE_CONFIGURATION_review_navbar))
            viewBinding.vehicleProceedSubmitButton.text = getString(R.string.VEHICLE_CONFIGURATION_review_submit)
        }

        // Layout
        viewBinding.vehiclePickerMakerEditText.setOnClickListener {
            // If makes are still loading, showPickerDialog finds no items and returns, and
            // requestedPicker = MAKE lets the selectedMake observer open the dialog once the
            // loaded state is posted.
            vehicleViewModel.reloadMakesIfNeeded(); requestedPicker = VehiclePropertyType.MAKE; showPickerDialog(VehiclePropertyType.MAKE, vehicleViewModel.selectedMake)
        }

        viewBinding.vehiclePickerModelEditText.setOnClickListener {
            vehicleViewModel.reloadModelsIfNeeded(); requestedPicker = VehiclePropertyType.MODEL; showPickerDialog(VehiclePropertyType.MODEL, vehicleViewModel.selectedModel)
        }

        viewBinding.vehiclePickerFuelEditText.setOnClickListener {
            vehicleViewModel.reloadFuelTypesIfNeeded(); requestedPicker = VehiclePropertyType.FUEL; showPickerDialog(VehiclePropertyType.FUEL, vehicleViewModel.selectedFuel)
        }

        viewBinding.vehiclePickerYearEditText.setOnClickListener {
            vehicleViewModel.reloadVehicleStatusIfNeeded(); requestedPicker = VehiclePropertyType.YEAR; showPickerDialog(VehiclePropertyType.YEAR, vehicleViewModel.selectedYear)
        }

        viewBinding.vehicleNavBar.setRightButtonOnClickListener {
            // The button is enabled only for a complete configuration; its vehicle id is sent.
            val configurationId = vehicleViewModel.selectedConfiguration.value!!.vehicleId
            viewBinding.vehicleProgressBarContainer.visibility = View.VISIBLE
            Core.instance.things.patchCarThing(thingId, configurationId, listenerRef = listenerRef)
        }

        // ViewModel
        vehicleViewModel.selectedMake.observe(viewLifecycleOwner, Observer {
            updatePickerText(viewBinding.vehiclePickerMakerEditText, it)
            if (requestedPicker == VehiclePropertyType.MAKE) showPickerDialog(VehiclePropertyType.MAKE, vehicleViewModel.selectedMake)
        })

        vehicleViewModel.selectedModel.observe(viewLifecycleOwner, Observer {
            updatePickerText(viewBinding.vehiclePickerModelEditText, it)
            if (requestedPicker == VehiclePropertyType.MODEL) showPickerDialog(VehiclePropertyType.MODEL, vehicleViewModel.selectedModel)
        })

        vehicleViewModel.selectedFuel.observe(viewLifecycleOwner, Observer {
            updatePickerText(viewBinding.vehiclePickerFuelEditText, it)
            if (requestedPicker == VehiclePropertyType.FUEL) showPickerDialog(VehiclePropertyType.FUEL, vehicleViewModel.selectedFuel)
        })

        vehicleViewModel.selectedYear.observe(viewLifecycleOwner, Observer {
            updatePickerText(viewBinding.vehiclePickerYearEditText, it)
            if (requestedPicker == VehiclePropertyType.YEAR) showPickerDialog(VehiclePropertyType.YEAR, vehicleViewModel.selectedYear)
        })

        vehicleViewModel.selectedConfiguration.observe(viewLifecycleOwner, Observer {
            // The right button is enabled only for a complete configuration.
            viewBinding.vehicleNavBar.isRightButtonEnabled = it.isComplete()
        })

        vehicleViewModel.exposedErrorEvent.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                Toast.makeText(requireContext(), R.string.GENERAL_error_message, Toast.LENGTH_SHORT).show()
            }
        })

        viewBinding.vehicleProceedSubmitButton.setOnClickListener {
            // Unlike the nav bar button, which is disabled for incomplete configurations, this
            // button stays clickable and checks completeness itself.
            if (vehicleViewModel.selectedConfiguration.value?.isComplete() == true) {
                val configurationId = vehicleViewModel.selectedConfiguration.value!!.vehicleId
                viewBinding.vehicleProgressBarContainer.visibility = View.VISIBLE
                Core.instance.things.patchCarThing(thingId, configurationId, listenerRef = listenerRef)
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.VEHICLE_CONFIGURATION_select_your_vehicle,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // PatchCarThingRequestListener
    override fun onSuccess() {
        // Hides the spinner shown when the patch started, then decides where the flow goes.
        viewBinding.vehicleProgressBarContainer.visibility = View.GONE
        proceedAfterPairing()
    }

    override fun onFailure() {
        viewBinding.vehicleProgressBarContainer.visibility = View.GONE
        Toast.makeText(
            requireContext(),
            R.string.GENERAL_error_message,
            Toast.LENGTH_SHORT
        ).show()
    }

    fun onThingPatched(thingId: String) {
        // no op
    }

    /**
     * Chooses the next step after the vehicle configuration was saved on the car thing.
     */
    private fun proceedAfterPairing() {

        val carThing = Core.instance.things.getCarThing(thingId)

        // Pull out current dongle state from premium subscription feature
        val dongleState = carThing
            ?.featuresAspect()
            ?.premiumSubscriptionFeature()
            ?.getDongleState()

        // Get initial state
        val trigger = arguments?.let {
            CarDataFragmentArgs.fromBundle(it).trigger
        } ?: throw NullPointerException("CarDataFragment must be initialized with trigger argument")

        // Example: isPairingRequired false and dongleState null gives complete();
        // isPairingRequired false and WAITING_FOR_DONGLE_OR_PAYMENT navigates to pairing.
        if (trigger.isPairingRequired || dongleState == PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT) {
            findNavController().navigate(CarDataFragmentDirections.actionCarDataToDonglePairing(thingId))
        } else {
            (activity as? CompletableNavGraphFlow)?.complete()
        }
    }

    // Layout
    private fun showPickerDialog(type: VehiclePropertyType, data: LiveData<VehiclePropertyPickerState>) {
        // Dismiss currently open modal
        (childFragmentManager.findFragmentByTag(TAG_MAKE_PICKER_FRAGMENT) as? DialogFragment)?.dismiss()

        (childFragmentManager.findFragmentByTag(TAG_MODEL_PICKER_FRAGMENT) as? DialogFragment)?.dismiss()

        (childFragmentManager.findFragmentByTag(TAG_FUEL_TYPE_PICKER_FRAGMENT) as? DialogFragment)?.dismiss()

        (childFragmentManager.findFragmentByTag(TAG_YEAR_PICKER_FRAGMENT) as? DialogFragment)?.dismiss()

        val model = VehicleViewModel.itemsOfState(data.value)

        // Returning here leaves requestedPicker set, so the next state change of this LiveData
        // retries the dialog.
        if (model.isEmpty()) {
            return
        }

        val pickerTitle = when (type) {
            VehiclePropertyType.MAKE -> resources.getString(R.string.GENERAL_hint_car_maker)
            VehiclePropertyType.MODEL -> resources.getString(R.string.GENERAL_hint_car_model)
            VehiclePropertyType.FUEL -> resources.getString(R.string.PROFILE_hint_fueltype)
            VehiclePropertyType.YEAR -> resources.getString(R.string.GENERAL_hint_car_year)
        }

        val pickerFragmentTag = when (type) {
            VehiclePropertyType.MAKE -> TAG_MAKE_PICKER_FRAGMENT
            VehiclePropertyType.MODEL -> TAG_MODEL_PICKER_FRAGMENT
            VehiclePropertyType.FUEL -> TAG_FUEL_TYPE_PICKER_FRAGMENT
            VehiclePropertyType.YEAR -> TAG_YEAR_PICKER_FRAGMENT
        }

        // Cleared before showing so later updates of the same LiveData do not reopen a dialog the
        // user already has or closed.
        requestedPicker = null

        // The dialog shows only names; onDataSelected maps the chosen position back to an item
        // through the same itemsOfState list.
        RydDataSelectionDialogFragment.show(
            childFragmentManager,
            ArrayList(model.map { it.name }),
            pickerTitle,
            pickerFragmentTag
        )
    }

    /**
     * Empty clears the field, Error shows the retry label, and Selected shows the chosen item's
     * name; the other states show fixed hint texts.
     */
    private fun updatePickerText(text: TextInputEditText, state: VehiclePropertyPickerState) {
        when (state) {
            is VehiclePropertyPickerState.Empty ->
                text.setText("")
            is VehiclePropertyPickerState.Loading ->
                text.setText(getString(R.string.GENERAL_loading_in_progress))
            is VehiclePropertyPickerState.Error ->
                text.setText(getString(R.string.GENERAL_btn_retry))
            is VehiclePropertyPickerState.NotSelected ->
                text.setText(getString(R.string.GENERAL_choose))
            is VehiclePropertyPickerState.Selected ->
                text.setText(state.selectedProperty.name)
        }
    }

    /**
     * The dialog tag routes the position to the matching LiveData, and the current state is
     * re-read, so the position is valid only while that state's item list is unchanged since the
     * dialog opened.
     */
    override fun onDataSelected(position: Int, pickerFragmentTag: String) {
        val selectedItem = when (pickerFragmentTag) {
            TAG_MAKE_PICKER_FRAGMENT ->
                VehicleViewModel.itemsOfState(vehicleViewModel.selectedMake.value)[position]
            TAG_MODEL_PICKER_FRAGMENT ->
                VehicleViewModel.itemsOfState(vehicleViewModel.selectedModel.value)[position]
            TAG_FUEL_TYPE_PICKER_FRAGMENT ->
                VehicleViewModel.itemsOfState(vehicleViewModel.selectedFuel.value)[position]
            TAG_YEAR_PICKER_FRAGMENT ->
                VehicleViewModel.itemsOfState(vehicleViewModel.selectedYear.value)[position]
            else ->
                return
        }
        vehicleViewModel.onPropertySelected(selectedItem)
    }

    override fun onDataSelectionCancelled(requestTag: String) {
        // A closed picker leaves the selection as it was.
    }

    /**
     * These tags both identify the open dialogs in childFragmentManager and tell onDataSelected
     * which property a selection belongs to.
     */
    companion object {
        private const val TAG_MAKE_PICKER_FRAGMENT = "TAG_MAKE_PICKER_FRAGMENT"
        private const val TAG_MODEL_PICKER_FRAGMENT = "TAG_MODEL_PICKER_FRAGMENT"
        private const val TAG_FUEL_TYPE_PICKER_FRAGMENT = "TAG_FUEL_TYPE_PICKER_FRAGMENT"
        private const val TAG_YEAR_PICKER_FRAGMENT = "TAG_YEAR_PICKER_FRAGMENT"
    }
}
