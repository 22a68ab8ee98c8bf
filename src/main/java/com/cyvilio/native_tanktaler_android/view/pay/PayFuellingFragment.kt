/*
 * Shows the fuelling-in-progress screen. It starts the layout's animated vector drawable. For each
 * Fuelling state from the shared PayViewModel, it shows the selected pump title and shows or hides
 * the hint. Other states are ignored.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState
import kotlinx.android.synthetic.main.fragment_pay_fuelling.*

class PayFuellingFragment : Fragment(R.layout.fragment_pay_fuelling) {

    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(PayViewModel::class.java)
    }

    // The animation start is skipped when the image's drawable is not an AnimatedVectorDrawable.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ((payFuellingAnimation.drawable) as? AnimatedVectorDrawable)?.start()
        viewModel.uiStateData.observe(this, Observer {
            (it as? PayUIState.Fuelling)?.let {
                payFuellingPumpTitleText.text = it.selectedPumpTitle
                // The hint title and text always change together. GONE rather than INVISIBLE is
                // used, so a hidden hint takes no layout space.
                if (it.showHint) {
                    payFuellingHintText.visibility = View.VISIBLE
                    payFuellingHintTitle.visibility = View.VISIBLE
                } else {
                    payFuellingHintText.visibility = View.GONE
                    payFuellingHintTitle.visibility = View.GONE
                }
            }

        })

    }

}
