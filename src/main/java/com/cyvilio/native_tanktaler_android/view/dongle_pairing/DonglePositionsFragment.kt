/*
 * Shows the dongle positions screen inside the pairing graph. Its continue button navigates up to
 * the previous destination, so it returns the user rather than advancing the flow.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.FragmentDonglePositionsBinding
import com.cyvilio.ui_library.viewBinding

class DonglePositionsFragment : Fragment(R.layout.fragment_dongle_positions) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.donglePositionsContinueButton.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * Read only from onViewCreated, once the fragment's view exists.
     */
    private val viewBinding: FragmentDonglePositionsBinding by viewBinding(FragmentDonglePositionsBinding::bind)
}
