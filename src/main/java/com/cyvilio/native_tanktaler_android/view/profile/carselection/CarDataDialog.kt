package com.cyvilio.native_tanktaler_android.view.profile.carselection

import android.animation.LayoutTransition
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.things.PatchCarThingRequestListener
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyPickerState
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehiclePropertyType
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.databinding.DialogMakesBinding
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView
import com.cyvilio.native_tanktaler_android.view.vehicle.VehiclePropertiesAdapter
import com.cyvilio.ryd.utils.RydLog

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/** Dialog providing flow to pick vehicles maker, model, year and fuel type. */
class CarDataDialog : DialogFragment(), PatchCarThingRequestListener {

    /**
     * Interface to let the activity know that car data has been updated.
     */
    interface OnCarDataUpdatedListener {
        fun onCarDataUpdated()
    }

    /**
     * Called once the car thing has been changed. Both the hosting activity and a parent fragment
     * are notified if they implement the listener, and then the dialog closes.
     */
    override fun onSuccess() {
        if (activity is OnCarDataUpdatedListener) {
            (activity as OnCarDataUpdatedListener).onCarDataUpdated()
        }

        if (parentFragment is OnCarDataUpdatedListener) {
            (parentFragment as OnCarDataUpdatedListener).onCarDataUpdated()
        }
        dismiss()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Observers use safe calls, so a late update
     * after the view is gone does nothing.
     */
    private var binding: DialogMakesBinding? = null

    /** Thing id, containing vehicle identification aspect. */
    private var carThingId: String? = null

    /**
     * State observer for maker picker.
     */
    private val makeStateObserver = Observer<VehiclePropertyPickerState> { state ->
        binding?.vehiclePickerMaker?.updateText(state)
    }

    /**
     * State observer for model picker.
     */
    private val modelStateObserver = Observer<VehiclePropertyPickerState> { state ->
        binding?.vehiclePickerModel?.updateText(state)
    }

    /**
     * State observer for year picker.
     */
    private val yearStateObserver = Observer<VehiclePropertyPickerState> { state ->
        binding?.vehiclePickerYear?.updateText(state)
    }

    /**
     * State observer for fuel type picker.
     */
    private val fuelStateObserver = Observer<VehiclePropertyPickerState> { state ->
        binding?.vehiclePickerFuel?.updateText(state)
    }

    /**
     * Observer for error messages concerning fetching options.
     */
    private val errorObserver = Observer<String?> { message ->
        if (message != null) {
            // Any non-null error message ends the dialog. A null value is ignored, so clearing the
            // event does not close it.
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    /**
     * Observer for the type of options which should be shown in the dialog after done
     * loading.
     */
    private val optionsObserver = Observer<VehiclePropertyType?> { selectedType ->
        selectedType?.let { type ->
            val state = when (type) {
                // Each type maps to its own picker state, so the list opened here shows the same
                // items as tapping that picker.
                VehiclePropertyType.MAKES -> vehicleViewModel.selectedMake
                VehiclePropertyType.MODELS -> vehicleViewModel.selectedModel
                VehiclePropertyType.FUELTYPES -> vehicleViewModel.selectedFuel
                VehiclePropertyType.YEARS -> vehicleViewModel.selectedYear
            }
            // If that state has no items yet, showPropertyOptions leaves the details screen as it
            // is.
            showPropertyOptions(type, state)
        }
    }

    /**
     * Adapter to display vehicle properties, notifying about the selection of a property.
     */
    private lateinit var vehiclePropertiesAdapter: VehiclePropertiesAdapter

    /**
     * Vehicle property picker ViewModel.
     */
    private lateinit var vehicleViewModel: VehicleViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_makes, container, false)
        binding = DialogMakesBinding.bind(view)
        return view
    }

    /**
     * Cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Animates the size changes when the property list is shown or hidden.
        binding!!.layoutRoot.layoutTransition
            .enableTransitionType(LayoutTransition.CHANGING)

        val args = arguments
        // Without a thing id nothing can be saved. The dialog closes before any view model,
        // listener or observer is set up.
        if (args == null || args.containsKey("carThingId").not()) {
            RydLog.logWarning(this@CarDataDialog, " getArguments does not contains thing id!")
            dismiss()
            return
        }

        // Back while the property list is open only returns to the details screen.
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && returnToDetails()
        }

        carThingId = args.getString("carThingId")
        // The thing may be null. In that case the view model gets a null aspect.
        val thing = Core.instance.things.getCarThing(carThingId)
        // The adapter is built before the view model is assigned. This works because the lambda
        // only reads the view model when an item is clicked. Picking an item records it and goes
        // straight back to the details screen.
        vehiclePropertiesAdapter = VehiclePropertiesAdapter(binding!!.layoutRoot.context) { property ->
            vehicleViewModel.onPropertySelected(property!!)
            // show details screen
            returnToDetails()
        }
        binding!!.vehiclePropertiesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.vehiclePropertiesRecyclerView.adapter = vehiclePropertiesAdapter
        vehicleViewModel = getViewModel<VehicleViewModel> { parametersOf(thing?.ymmeAspect()) }

        binding!!.vehiclePickerMaker.setReadOnlyClickable {
            showPropertyOptions(VehiclePropertyType.MAKES, vehicleViewModel.selectedMake)
        }
        binding!!.vehiclePickerModel.setReadOnlyClickable {
            showPropertyOptions(VehiclePropertyType.MODELS, vehicleViewModel.selectedModel)
        }
        binding!!.vehiclePickerFuel.setReadOnlyClickable {
            showPropertyOptions(VehiclePropertyType.FUELTYPES, vehicleViewModel.selectedFuel)
        }
        binding!!.vehiclePickerYear.setReadOnlyClickable {
            showPropertyOptions(VehiclePropertyType.YEARS, vehicleViewModel.selectedYear)
        }

        // All observers are tied to the view lifecycle, so they stop before binding is cleared in
        // onDestroyView.
        vehicleViewModel.selectedMake.observe(viewLifecycleOwner, makeStateObserver)
        vehicleViewModel.selectedModel.observe(viewLifecycleOwner, modelStateObserver)
        vehicleViewModel.selectedFuel.observe(viewLifecycleOwner, fuelStateObserver)
        vehicleViewModel.selectedYear.observe(viewLifecycleOwner, yearStateObserver)
        vehicleViewModel.exposedErrorEvent.observe(viewLifecycleOwner, errorObserver)
        vehicleViewModel.selectedConfiguration.observe(viewLifecycleOwner, optionsObserver)

        binding!!.carDataCancelButton.setOnClickListener {
            dismiss()
        }
        binding!!.carDataConfirmButton.setOnClickListener {
            // This dialog is passed as the listener, so the result arrives in onSuccess or
            // onFailure. carThingId was set above, before this listener was registered.
            Core.instance.changeCarThing(this, carThingId!!, vehicleViewModel.vehicleIdentification)
        }
    }

    /**
     * The dialog stays open and the details become visible again, so the user can retry the
     * change.
     */
    override fun onFailure() {
        // hide loadingIndicator
        binding!!.loadingIndicator.hide()
        // show rootView
        binding!!.layoutRoot.alpha = 1.0f

        Toast.makeText(requireContext(), R.string.GENERAL_error_message, Toast.LENGTH_SHORT).show()
    }

    /**
     * If the property list is open, it is closed and the details screen is restored. Back presses
     * while the list is open are handled by the key listener set in onViewCreated.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (returnToDetails()) {
            // _root is visible again.
            return
        }
    }

    /**
     * Returns to 'normal' state from properties-screen.
     *
     * @return true when rootView is visible and options are hidden, false otherwise
     */
    private fun returnToDetails() = if (binding!!.vehiclePropertiesRecyclerView.visibility == View.VISIBLE) {
        setTitle(R.string.CARINFO_dialog_title_car_details)
        // The details stay in the layout but are made invisible with alpha 0, so resetting alpha
        // makes them visible again.
        binding!!.layoutRoot.alpha = 1f
        binding!!.vehiclePropertiesRecyclerView.visibility = View.GONE
        binding!!.carDataConfirmButton.visibility = View.VISIBLE
        true
    } else {
        false
    }

    /**
     * Shows property options of the given [type].
     *
     * @param type      requested type
     * @param propertyLV LiveData containing the current selection of outdated data
     */
    private fun showPropertyOptions(type: VehiclePropertyType, propertyLV: LiveData<VehiclePropertyPickerState>) {
        val properties = VehicleViewModel.itemsOfState(propertyLV.value)

        // With no items there is nothing to pick from, so the title and views stay unchanged.
        if (properties.isEmpty()) {
            return
        }

        when (type) {
            VehiclePropertyType.MAKES -> setTitle(R.string.GENERAL_hint_car_maker)
            VehiclePropertyType.MODELS -> setTitle(R.string.GENERAL_hint_car_model)
            VehiclePropertyType.FUELTYPES -> setTitle(R.string.PROFILE_hint_fueltype)
            VehiclePropertyType.YEARS -> setTitle(R.string.GENERAL_hint_car_year)
        }

        // Hidden while a list is open, so the data can only be confirmed from the details screen.
        binding!!.carDataConfirmButton.visibility = View.GONE

        // Alpha 0 hides the details without removing them from the layout. returnToDetails undoes
        // this.
        binding!!.layoutRoot.alpha = 0f
        binding!!.vehiclePropertiesRecyclerView.visibility = View.VISIBLE
        vehiclePropertiesAdapter.properties = properties
        vehiclePropertiesAdapter.notifyDataSetChanged()
    }

    /**
     * Shortcut to update the text of the {@code labeledValidatingInputView} according to
     * the current state of the picker.
     *
     * @param picker state of the picker which text should be shown
     */
    private fun LabeledValidatingInputView.updateText(picker: VehiclePropertyPickerState) {
        // Any state not listed here clears the text.
        when (picker) {
            is VehiclePropertyPickerState.Loading -> setText(getString(R.string.CARINFO_dialog_loading))
            is VehiclePropertyPickerState.Error -> setText(getString(R.string.CARINFO_dialog_error))
            is VehiclePropertyPickerState.NotSelected -> setText(getString(R.string.CARINFO_dialog_choose))
            is VehiclePropertyPickerState.Selected -> setText(picker.selectedProperty.name)
            else -> setText("")
        }
    }

    /**
     * Sets the provided {@code titleResId} as dialog title.
     *
     * @param titleResId requested title to be shown
     */
    private fun setTitle(@StringRes titleResId: Int) {
        binding!!.carDataTitle.text = getString(titleResId)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
