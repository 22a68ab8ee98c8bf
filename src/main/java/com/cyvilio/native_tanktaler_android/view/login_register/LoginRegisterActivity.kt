/*
 * Hosts the login and register screens in a navigation host and reacts to the login view model's
 * state. A state change either moves within the navigation graph or, once the user is logged in,
 * starts the matching next activity and finishes this one. From the login screen, back closes the
 * activity. Leaving the no-contract screen logs the user out first. Everywhere else, back steps
 * through the navigation stack.
 */
package com.cyvilio.native_tanktaler_android.view.login_register

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingActivity
import com.cyvilio.native_tanktaler_android.view.feature_setup.FeatureSetupActivity
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginState
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginViewModel
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginViewModelFactory
import com.cyvilio.native_tanktaler_android.view.main.MainOverviewActivity

class LoginRegisterActivity : TankTalerActivity()
{
    /**
     * Created lazily on first use in onCreate and scoped to this activity's view model store, so
     * it survives configuration changes.
     */
    private val viewModel: LoginViewModel by lazy { ViewModelProvider(viewModelStore, LoginViewModelFactory()).get(LoginViewModel::class.java) }

    /**
     * Set in onCreate, and both the state observer and onBackPressed rely on it, so neither may
     * run before onCreate.
     */
    private lateinit var navController: NavController

    override val shouldShowToolbarBackButton: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_register)

        // Must come after setContentView, because the nav host is looked up in the inflated
        // layout.
        navController = findNavController(R.id.nav_host)

        viewModel.state.observe(this, Observer { state ->
        when (state)
            {
                // Nothing to do until the view model reports a real state.
                LoginState.Initial ->
                {
                }
                LoginState.UserLoggedOut ->
                {
                    // a logged-out user may still be on the register thing screen
                    val currentDestination = navController.currentDestination
                    // navigate throws for an action the current destination does not define, so
                    // the action is only issued from the register thing screen.
                    if (currentDestination != null && currentDestination.id == R.id.registerThingFragment)
                        navController.navigate(R.id.action_register_thing_to_login, Bundle())
                }
                is LoginState.UserLoggedIn -> when (state.destination)
                {
                    // Each logged-in branch starts one activity, and the also block after the when
                    // then finishes this activity, so the login flow leaves the back stack.
                    // FeatureSetupWithoutLoading differs from FeatureSetup only by passing false
                    // to createIntent.
                    LoginDestination.FeatureSetup -> startActivity(FeatureSetupActivity.createIntent(this, true))
                    LoginDestination.FeatureSetupWithoutLoading -> startActivity(FeatureSetupActivity.createIntent(this, false))
                    LoginDestination.AddThing -> startActivity(DonglePairingActivity.createIntent(this, null, false))
                    LoginDestination.MainOverview -> startActivity(Intent(this, MainOverviewActivity::class.java))
                }.also { finish() }

                LoginState.ChangeTemporaryPassword ->
                {
                    val currentDestination = navController.currentDestination
                    // The change-temporary-password action is only issued from the login screen.
                    if (currentDestination != null && currentDestination.id == R.id.loginFragment)
                        navController.navigate(R.id.action_login_to_change_temporary_password, Bundle())
                }
            }
        })
    }

    override fun onBackPressed()
    {
        // A null destination id falls into the else branch and is handled by the dispatcher.
        when (val currentDestinationId = navController.currentDestination?.id)
        {
            R.id.loginFragment -> finish()
            else ->
            {
                if (currentDestinationId == R.id.showNoContractFragment)
                    // The logout happens before the back navigation, so the previous screen
                    // already sees the logged-out user.
                    Core.instance.logout()
                // Going through the dispatcher lets registered back callbacks handle the press
                // first, before the default back handling.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
