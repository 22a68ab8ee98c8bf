/*
 * A Runnable that, when run, navigates up using the navigation controller of the given
 * EasyParkNowFragment.
 */
package com.cyvilio.native_tanktaler_android.view.easypark

import androidx.navigation.fragment.findNavController

class NavigateUpRunnable(
    private val fragment: EasyParkNowFragment,
) : Runnable {
    override fun run() {
        fragment.findNavController().navigateUp()
    }
}
