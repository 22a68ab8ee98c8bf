/*
 * Binds a CarDataDialog to views found under the given root and installs debounced click handlers
 * on its confirm and cancel buttons. Confirm either sends a car patch built from the dialog's
 * vehicle view model or dismisses the dialog, and cancel dismisses unless the dialog handles it
 * itself. The constructor does all binding. unbind must be called at most once; it clears the
 * dialog's fields and removes both listeners.
 */
package com.cyvilio.native_tanktaler_android.view.profile.carselection

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.google.android.material.button.MaterialButton
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.requests.PatchCarThingRequest
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleConfiguration
import com.cyvilio.native_tanktaler_android.core.vehicle.viewModel.VehicleViewModel
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView
import com.cyvilio.ryd.utils.RydLog

import java.lang.ref.WeakReference

/**
 * target is nullable only so unbind can drop it; the click handlers read it with !! and rely on
 * unbind removing them first.
 */
class CarDataDialog_ViewBinding(private var target: CarDataDialog?, view: View)
    : Unbinder {

    /**
     * Both button views are kept so unbind can remove the listeners installed here.
     */
    private var confirmButtonView: View? = null
    private var cancelButtonView: View? = null

    init {
        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout without any of these views fails at binding time.
        target!!.loadingIndicator = Utils.findRequiredViewAsType(view, R.id.loadingIndicator, "field 'loadingIndicator'",
                ContentLoadingProgressBar::class.java)
        target!!.vehiclePropertiesRecyclerView = Utils.findRequiredViewAsType(view, R.id.vehiclePickerRecycler,
                "field 'vehiclePropertiesRecyclerView'", RecyclerView::class.java)
        target!!.vehiclePickerMaker = Utils.findRequiredViewAsType(view, R.id.vehiclePickerMaker,
                "field 'vehiclePickerMaker'", LabeledValidatingInputView::class.java)
        target!!.vehiclePickerModel = Utils.findRequiredViewAsType(view, R.id.vehiclePickerModel,
                "field 'vehiclePickerModel'", LabeledValidatingInputView::class.java)
        target!!.vehiclePickerFuel = Utils.findRequiredViewAsType(view, R.id.vehiclePickerFuel,
                "field 'vehiclePickerFuel'", LabeledValidatingInputView::class.java)
        target!!.vehiclePickerYear = Utils.findRequiredViewAsType(view, R.id.vehiclePickerYear,
                "field 'vehiclePickerYear'", LabeledValidatingInputView::class.java)
        val confirmView: View = Utils.findRequiredView(
                view, R.id.confirmButton, "field 'confirmButton' and method 'onConfirm'")
        target!!.confirmButton = Utils.castView(confirmView, R.id.confirmButton,
                "field 'confirmButton'", MaterialButton::class.java)
        confirmButtonView = confirmView
        // DebouncingOnClickListener drops a click that follows another one too closely, so a
        // double tap sends at most one patch.
        confirmView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                // rootView is assigned after this listener is set, but it is only read on click,
                // once the init block has finished.
                val dialog = target!!
                val viewModel: VehicleViewModel = dialog.vehicleViewModel
                // Compares the original and current selections by equality; an unchanged selection
                // just closes the dialog without a request.
                if (viewModel.originalSelection != viewModel.currentSelection) {
                    val patch = PatchCarThingRequest.CarPatch()
                    // In either warning branch the patch stays empty, and patchCar below is still
                    // called with it.
                    if (Core.instance.things.getCar(dialog.carId) == null) {
                        RydLog.logWarning(dialog, "Can not check for data to patch: Car not found!")
                    } else {
                        val configuration: VehicleConfiguration? = dialog.vehicleViewModel.configuration.value
                        if (configuration == null) {
                            RydLog.logWarning(dialog, "Corrupt local state.")
                        } else {
                            // Year and vehicle id are sent as strings, for example a year of 2015
                            // becomes "2015".
                            patch.set(PatchCarThingRequest.CarPatch.YmmeField.YEAR, configuration.year.toString())
                            patch.set(PatchCarThingRequest.CarPatch.YmmeField.VEHICLE_ID,
                                    configuration.vehicleId.toString())
                        }
                    }
                    val things: CoreModuleThings = Core.instance.things
                    // The dialog is passed only through a WeakReference, so the request does not
                    // keep it reachable.
                    things.patchCar(dialog.carId, patch, WeakReference(dialog))
                    // Shows the loading indicator and dims the content to half opacity; neither is
                    // undone in this handler.
                    dialog.loadingIndicator!!.show()
                    dialog.rootView!!.alpha = 0.5f
                } else {
                    dialog.dismiss()
                }
            }
        })
        target!!.rootView = Utils.findRequiredViewAsType(view, R.id.rootView, "field 'rootView'", ViewGroup::class.java)
        target!!.carDataTitle = Utils.findRequiredViewAsType(view, R.id.car_data_title, "field 'carDataTitle'", AppCompatTextView::class.java)
        val cancelView: View = Utils.findRequiredView(view, R.id.cancelButton, "method 'onCancel'")
        cancelButtonView = cancelView
        cancelView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                val dialog = target!!
                // Dismissal happens only when handleCancel returns false.
                if (!dialog.handleCancel()) {
                    dialog.dismiss()
                }
            }
        })
    }

    override fun unbind() {
        // A second call throws because target is already null.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        // Cleared before the fields so the binding no longer refers to the dialog.
        this.target = null

        target.loadingIndicator = null
        target.vehiclePropertiesRecyclerView = null
        target.vehiclePickerMaker = null
        target.vehiclePickerModel = null
        target.vehiclePickerFuel = null
        target.vehiclePickerYear = null
        target.confirmButton = null
        target.rootView = null
        target.carDataTitle = null

        // Removing the listeners keeps the views from holding the handlers, which capture this
        // binding.
        confirmButtonView?.setOnClickListener(null)
        confirmButtonView = null

        cancelButtonView?.setOnClickListener(null)
        cancelButtonView = null
    }
}
