/*
 * Hosts the xCall navigation graph and, on every destination change, sets the shared toolbar's
 * title and back action. Three cases are handled. The change screen shows the default title and
 * uses normal back handling. The five setup steps show the current car's eCall feature title and
 * step back within the graph. Any other destination shows the cached xCallTitle and closes the
 * activity.
 */
package com.cyvilio.native_tanktaler_android.view.ecall

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.databinding.ActivityXcallBinding
import com.cyvilio.native_tanktaler_android.view.main.MainToolbarConfigurator
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class XCallActivity : AppCompatActivity() {

    /**
     * Built without locking because it is first read in onCreate, on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityXcallBinding.inflate(layoutInflater)
    }

    private val coreModuleThings by inject<CoreModuleThings>()

    /**
     * This is lazy because the nav host only exists after setContentView in onCreate, so reading
     * it earlier would not find the controller.
     */
    private val navController by lazy { Navigation.findNavController(this, R.id.nav_host_fragment) }

    /**
     * Resolved once on first use and then kept, so later car changes do not update it. The order
     * is the car's non-empty xCall common name, then the first EBM feature's non-empty title, then
     * the default string; with no current car the default is used.
     */
    private val xCallTitle by lazy {
        var title = getString(R.string.ECALL_SETUP_title_default)

        val thing = coreModuleThings.currentCar
        if (thing != null) {
            val xCallCommonName = thing.featuresAspect().homeScreenCustomizationsFeature()?.xCallCommonName
            if (!xCallCommonName.isNullOrEmpty()) {
                title = xCallCommonName
            } else {
                // Fall back to the title of the first EBM feature, otherwise keep the default
                val ebmTitle = thing.xCallAspect().firstEBMFeatureDetails?.title
                if (!ebmTitle.isNullOrEmpty()) {
                    title = ebmTitle
                }
            }
        }

        title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        val defaultBackIcon = R.drawable.ic_back_arrow

        // Also fires for the destination that is already current when registered, so the toolbar
        // is set up at launch.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            // Each destination gets its own toolbar title and back action
            when (destination.id) {
                R.id.xCallChange -> {
                    MainToolbarConfigurator.setupToolbar(
                            binding.xCallContainer,
                            getString(R.string.ECALL_SETUP_title_default),
                            defaultBackIcon
                    ) { onBackPressed() }
                }
                R.id.xCallSetup1, R.id.xCallSetup2, R.id.xCallSetup3, R.id.xCallSetup4, R.id.xCallSetup5 -> {

                    val tetheredOrCurrentThing = Core.instance.things.currentCar

                    // Only a null title falls back to the default string; an empty title is shown
                    // as it is.
                    val titleString = tetheredOrCurrentThing?.xCallAspect()?.eCallFeature?.title
                            ?: resources.getString(R.string.ECALL_SETUP_title_default)

                    MainToolbarConfigurator.setupToolbar(
                            binding.xCallContainer,
                            titleString,
                            defaultBackIcon
                    ) { navController.popBackStack() }
                }
                else -> {
                    MainToolbarConfigurator.setupToolbar(
                            binding.xCallContainer,
                            xCallTitle,
                            defaultBackIcon
                    ) { finish() }

                }
            }
        }
    }
}
