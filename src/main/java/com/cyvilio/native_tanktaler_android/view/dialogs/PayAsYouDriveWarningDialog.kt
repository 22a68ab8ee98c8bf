/*
 * Shows a non-cancelable dialog with the current car's nickname and a pay-as-you-drive message.
 * onCreateView inflates the layout, and the viewBinding delegate binds to that view. onViewCreated
 * then fills in the texts, and the OK button closes the dialog.
 */
package com.cyvilio.native_tanktaler_android.view.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePayAsYouDrive
import com.cyvilio.native_tanktaler_android.databinding.FragmentPayAsYouDriveWarningBinding
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.viewBinding

class PayAsYouDriveWarningDialog: DialogFragment() {

    /**
     * Built by bind() from the view that onCreateView returns, so it is usable only from
     * onViewCreated on.
     */
    private val viewBinding: FragmentPayAsYouDriveWarningBinding by viewBinding(FragmentPayAsYouDriveWarningBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentCar = Core.instance.things.currentCar

        // Back presses and outside touches do not close the dialog, so only dismiss() can.
        isCancelable = false

        // Without a current car, no text is set and the same dismiss() as the OK button
        // runs.
        when {
            currentCar != null -> {
                viewBinding.payasyoudriveCarName.text = currentCar.nickName
                // Looks up the current car a second time. If it is null here, a warning is logged
                // and the message text is set to null.
                viewBinding.payasyoudriveMessage.text = when (val car = Core.instance.things.currentCar) {
                    null -> {
                        RydLog.logWarning("No current car! Logged out? Not showing pay as you drive dialog.")
                        null
                    }
                    else -> {
                        val payAsYouDriveFeature = car.featuresAspect().payAsYouDriveFeature()
                        // noDialog leaves the message empty. Both change states format insurance
                        // number, license plate and device id, but in different argument orders
                        // for their strings. The device id becomes "-" when the car has no device
                        // or the id is null.
                        when (payAsYouDriveFeature.getDialogState()) {
                            CarThingFeaturePayAsYouDrive.DialogState.noDialog -> null
                            CarThingFeaturePayAsYouDrive.DialogState.carChangeWarning ->
                                requireContext().getString(
                                    R.string.PAYASYOUDRIVE_car_change_warning,
                                    car.device?.id ?: "-",
                                    payAsYouDriveFeature.insuranceNo,
                                    payAsYouDriveFeature.licensePlate
                                )
                            CarThingFeaturePayAsYouDrive.DialogState.carChangeInfo ->
                                requireContext().getString(
                                    R.string.PAYASYOUDRIVE_car_change_info,
                                    payAsYouDriveFeature.insuranceNo,
                                    payAsYouDriveFeature.licensePlate,
                                    car.device?.id ?: "-"
                                )
                        }
                    }
                }
            }
            else -> dismiss()
        }

        // Registered in both branches, including the one that has already called dismiss().
        viewBinding.payasyoudriveOkButton.setOnClickListener { dismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pay_as_you_drive_warning, container, false)

    companion object

}
