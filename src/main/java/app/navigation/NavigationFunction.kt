/*
 * Bundles many unrelated single-argument callbacks into one function object, and the selector
 * passed to the constructor picks which body runs on each call. Each branch casts the shared input
 * to the type it expects, so passing the wrong type for a selector throws ClassCastException.
 * Branches either configure the builder or module they receive and return Unit, or return a
 * derived value such as an id, a boolean, a view or an optional content transition.
 */
package app.navigation

import android.content.Context
import android.view.LayoutInflater

import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.base.RydFileLog
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.base.RydFileLogMessage
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.user.data.repository.UsersRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.GetUserBydIdUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.IsValidUserUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.LoadUserUseCase
import com.cyvilio.ui_library.views.progress.RydFloatingProgressIndicator

import java.util.Date

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind

/**
 * Holds several single-argument lambdas in one class; [selector] picks which one runs.
 */
class NavigationFunction(val selector: Int) : (Any?) -> Any? {

    /**
     * Selectors 0 to 28 have their own branches; any other value, negative ones included, goes to
     * the last branch, which treats the input as a product offering.
     */
    override fun invoke(input: Any?): Any? {

        when (selector) {
            0 -> {
                input as RydFileLogMessage
                RydFileLog.dateFormat.format(Date(0L))
                throw NullPointerException()
            }
            1 -> {
                return (input as PaymentMethodEntity).id
            }
            // Makes a navigation argument nullable with a null default; the type assigned here is
            // used as named.
            2 -> {
                with(input as NavArgumentBuilder) {
                    type = NavType.j
                    defaultValue = null
                    nullable = true
                }
            }
            // Only the default becomes zero; the argument's type is not set in this branch.
            3 -> {
                with(input as NavArgumentBuilder) { defaultValue = 0 }
            }
            4 -> {
                with(input as NavArgumentBuilder) { defaultValue = "" }
            }
            // Returns a transition only when a string reached through the scope equals the
            // login/register route template, placeholders included; any other route gives null.
            // The transition is built with a 700 millisecond tween.
            5 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.a().b.t == "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}" }
                    ?.let { AnimatedContentTransitionScope.d(it, tween(700)) }
            }
            // Checks the same route as selector 5, but reads the scope through a different
            // accessor and builds the transition with the other helper, also over 700
            // milliseconds.
            6 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.e().b.t == "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}" }
                    ?.let { AnimatedContentTransitionScope.c(it, tween(700)) }
            }
            // Selectors 7 and 8 repeat the checks of selectors 5 and 6 exactly.
            7 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.a().b.t == "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}" }
                    ?.let { AnimatedContentTransitionScope.d(it, tween(700)) }
            }
            8 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.e().b.t == "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}" }
                    ?.let { AnimatedContentTransitionScope.c(it, tween(700)) }
            }
            9 -> {
                with(input as NavArgumentBuilder) {
                    type = NavType.j
                    defaultValue = null
                    nullable = true
                }
            }
            // Makes the popUpTo target itself leave the back stack, not only the entries above it.
            10 -> {
                with(input as PopUpToBuilder) { inclusive = true }
            }
            // Registers the user wiring in a Koin module. Every lookup creates a new instance, and
            // the repository is bound to its interface so that use cases built by factoryOf can
            // resolve it by that type. The five get() calls resolve the remaining constructor
            // parameters from the same graph, and creation fails if any of them is missing.
            11 -> {
                with(input as Module) {
                    factory {
                        UsersRepositoryImpl(androidContext(), get(), get(), get(), get(), get())
                    } bind UsersRepository::class
                    factoryOf(::LoadUserUseCase)
                    factoryOf(::GetUserBydIdUseCase)
                    factoryOf(::IsValidUserUseCase)
                }
            }
            12 -> {
                input as ActivityResult
            }
            13 -> {
                input as Boolean
            }
            // Creates a floating progress indicator for the given context and inflates the spinner
            // layout into it; because attachToRoot is true, the layout becomes the indicator's
            // child.
            14 -> {
                val context = input as Context
                return RydFloatingProgressIndicator(context).apply {
                    LayoutInflater.from(context)
                        .inflate(R.layout.loading_spinner, this, true)
                }
            }
            15 -> {
                return (input as PoiEntity).id
            }
            16 -> {
                with(input as NavArgumentBuilder) {
                    type = NavType.j
                    nullable = true
                    defaultValue = null
                }
            }
            17 -> {
                with(input as NavArgumentBuilder) {
                    type = NavType.b
                }
            }
            18 -> {
                with(input as NavArgumentBuilder) {
                    type = NavType.BoolType
                    defaultValue = false
                }
            }
            // Selectors 19 to 24 run the same paired route checks for the profile and
            // profile/settings routes; 23 and 24 duplicate 21 and 22.
            19 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.a().b.t == "profile" }
                    ?.let { AnimatedContentTransitionScope.d(it, tween(700)) }
            }
            20 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.e().b.t == "profile" }
                    ?.let { AnimatedContentTransitionScope.c(it, tween(700)) }
            }
            21 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.a().b.t == "profile/settings" }
                    ?.let { AnimatedContentTransitionScope.d(it, tween(700)) }
            }
            22 -> {
                return (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                    .takeIf { it.e().b.t == "profile/settings" }
                    ?.let { AnimatedContentTransitionScope.c(it, tween(700)) }
            }

            23 -> {

                return (input as AnimatedContentTransitionScope<NavBackStackEntry>).takeIf { it.a().b.t == "profile/settings" }
                    ?.let { AnimatedContentTransitionScope.d(it, tween(700)) }
            }
            24 -> {

                return (input as AnimatedContentTransitionScope<NavBackStackEntry>).takeIf { it.e().b.t == "profile/settings" }
                    ?.let { AnimatedContentTransitionScope.c(it, tween(700)) }
            }
            // Treats the input string as a car id, stores it on the session and returns Unit.
            25 -> {
                with(input as String) {
                    Session.saveCarId(carId = this)
                }
            }
            26 -> {
                return (input as PoiItemEntity).id
            }
            27 -> {
                input as ActivityResult
            }
            28 -> {
                // True only for the Wash subtype of product offering.
                return (input as PoiItemProductOffering) is PoiItemProductOffering.Wash
            }
            else -> {
                // True when the offering has no price or its price reports itself empty; the elvis
                // default makes a null price count as empty.
                val productOffering = (input as PoiItemProductOffering).productOffering
                return productOffering.price?.isEmpty ?: true
            }
        }
        // Every branch without its own return ends here, so the configuration callbacks return
        // Unit.
        return Unit
    }
}
