/*
 * Packs many small callbacks into one Function1 type: the constructor captures a target object and
 * a numeric selector, and each invoke call routes on that selector to one branch. Branches cover
 * activity results, navigation options, Compose drawing and layout, map camera and marker lookup,
 * and edited copies of order and user-selection state. The selector must match the real types of
 * the target and the argument, because each branch casts both without checking. The target stays
 * fixed per instance, while p1 changes with each call.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.Window
import android.widget.TextView

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.State
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutCoordinatesKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapApplier
import com.google.maps.android.compose.MarkerNode
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.drawFlyoutArrow
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.offset
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.intent.OnboardingIntent
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.viewmodel.OnboardingViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.InAppReviewViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent.InAppReviewIntent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.TextWithHtmlMovementMethod
import com.cyvilio.native_tanktaler_android.main.common.navigation.MainFeature
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.utils.KeepScreenOnDisposable
import com.cyvilio.native_tanktaler_android.splash.presentation.intent.SplashIntent
import com.cyvilio.native_tanktaler_android.splash.presentation.screen.SplashScreenDisposable
import com.cyvilio.torrilor.api.core.model.OrderPersistence
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.domain.model.vouchers.AppliedDiscount
import com.cyvilio.torrilor.handler.commands.impl.CreateAutomaticOrderHandler
import com.cyvilio.torrilor.handler.commands.impl.InitExistingTopUpHandler
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.ui_library.compose.theme.colors.token.categories.RydPoi
import com.cyvilio.ui_library.v3.compose.RydLoadingDialogDisposable

// Runs one of several callbacks, chosen by [selector], on the captured [target]
class LambdaDispatcher(val target: Any?, val selector: Int) : Function1<Any?, Any?> {

    /**
     * Fixes the selector at 8, so the wrapped function becomes the splash callback that case 8
     * sends SplashIntent.OnLaunch to.
     */
    constructor(function: Function1<*, *>) : this(function, 8)

    /**
     * A selector paired with the wrong target or argument type fails with ClassCastException. The
     * result is whatever the chosen branch yields: Unit, a copied state object, a lookup result or
     * a newly built object.
     */
    override fun invoke(p1: Any?): Any? {
        return when (selector) {

            // Passes a separate copy of the incoming list, or null when p1 is null, so later
            // changes to the caller's list do not reach the activity.
            0 -> (target as FileLogActivity).updateMessages((p1 as List<String>?)?.toList())

            1 -> (target as ManagedActivityResultLauncher<Intent, ActivityResult>).launch(p1 as Intent)

            2 -> {
                (p1 as NavOptionsBuilder).apply {
                    // Pop the loading dialog off the back stack if it is the current destination
                    if ((target as NavHostController).currentDestination?.route == "dialog/loading") {
                        popUpTo("dialog/loading") { inclusive = true }
                    }
                }
                // apply would yield the builder, so Unit is returned explicitly as this branch's
                // result.
                Unit
            }

            3 -> {
                // Sizes are converted with the draw scope's density. At density 2, for example,
                // the arrow is 28 by 20 px and the corner radius is 20 px.
                val p = p1 as ContentDrawScope
                val arrowSize = p.run { Size(14.dp.toPx(), 10.dp.toPx()) }
                val circleRadius = p.run { 10.dp.toPx() }

                p.run {
                    // The rectangle leaves offset free at the bottom, which is the space the arrow
                    // occupies below the bubble.
                    val rectSize = Size(size.width, size.height - offset.toPx())
                    val cornerRadius = CornerRadius(circleRadius)

                    val target = target as RydPoi

                    // The stroke-coloured arrow sits half a dp above the bottom edge. On a 200 px
                    // wide box with a 28 px arrow, its left edge is at 100 minus 14, which is 86.
                    drawFlyoutArrow(
                        color = target.evStroke,
                        arrowSize = arrowSize,
                        topLeft = Offset(
                            x = (size.width / 2f) - (arrowSize.width / 2f),
                            y = size.height - arrowSize.height - 1.dp.toPx() / 2f
                        )
                    )
                    // The fill is painted after the first arrow, so it covers that arrow wherever
                    // the two overlap.
                    drawRoundRect(
                        color = target.evBackground,
                        size = rectSize,
                        cornerRadius = cornerRadius
                    )
                    drawRoundRect(
                        color = target.evStroke,
                        size = rectSize,
                        cornerRadius = cornerRadius,
                        style = Stroke(width = 1.dp.toPx())
                    )
                    // The second arrow uses the fill colour and sits 1 dp higher than the first.
                    // It hides the rectangle's outline where the arrow joins, and leaves a 1 dp
                    // stroke-coloured edge from the first arrow showing below.
                    drawFlyoutArrow(
                        color = target.evBackground,
                        arrowSize = arrowSize,
                        topLeft = Offset(
                            x = (size.width / 2f) - (arrowSize.width / 2f),
                            y = size.height - arrowSize.height - 1.dp.toPx() - (1.dp.toPx() / 2f)
                        )
                    )
                    // Content is drawn last, so it appears on top of the bubble and its arrow.
                    drawContent()
                }
            }

            // p1 is ignored here, and only the completion intent is sent.
            4 -> (target as InAppReviewViewModel).onIntent(InAppReviewIntent.OnLaunchGoogleInAppReviewLaunchComplete)

            5 -> (target as NewsViewModel).onNewsClick(p1 as NewsEntity)

            6 -> (target as MainViewModel).navigator.navigateTo((p1 as MainFeature).route)

            7 -> {
                val w = target as Window
                // The flag is added as soon as this branch runs. The returned object is built from
                // the same window.
                w.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                KeepScreenOnDisposable(w)
            }

            8 -> {
                val callback = target as Function1<Any, Any?>
                // The launch intent is sent before the returned object is built around the same
                // callback.
                callback(SplashIntent.OnLaunch)

                SplashScreenDisposable(callback)
            }

            // Marks the argument as non-nullable with the step type's code as its default, so
            // navigating without a value uses that code.
            9 -> (p1 as NavArgumentBuilder).run {
                type = NavType.j
                nullable = false
                defaultValue = (target as OnboardingStepType).code
            }

            10 -> {
                // Only RESULT_OK advances onboarding. A cancelled or any other result code leaves
                // the state unchanged.
                when ((p1 as ActivityResult).resultCode) {
                    Activity.RESULT_OK -> (target as OnboardingViewModel).handleIntent(OnboardingIntent.OnNextClick)
                    else -> {
                        // Do nothing
                    }
                }
            }

            // Among the entries of g, keeps only MarkerNode instances and returns the first whose
            // marker equals the clicked marker, or null if none matches.
            11 -> {
                (p1 as Marker).run {
                    (target as MapApplier).g
                        .filterIsInstance<MarkerNode>()
                        .firstOrNull { it.marker == this }
                }
            }

            12 -> {
                when ((p1 as ActivityResult).resultCode) {
                    Activity.RESULT_OK -> {
                        (target as ProfileOverviewViewModel).run {
                            // Runs only for RESULT_OK. The user is reloaded first, and the guest
                            // handle is synced after that.
                            loadUser()
                            syncGuestHandle()
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }

            13 -> {
                when ((p1 as ActivityResult).resultCode) {
                    // Reloads payment methods, images included, only when the result is RESULT_OK.
                    Activity.RESULT_OK -> (target as PaymentMethodViewModel).loadPaymentMethods(reloadImages = true)
                    else -> {
                        // Do nothing
                    }
                }
            }

            // Branches 14 to 19 never mutate p1. Each returns a copy with selected fields replaced
            // by values taken from the target.
            14 -> (p1 as UserPropertiesSelection).copy(
                paymentMethodInformation = (target as PaymentMethodInformation)
            )

            15 -> (p1 as OrderFlowData).copy(
                discountTotal = (target as AppliedDiscount).totalAfterDiscounts
            )

            16 -> (p1 as UserPropertiesSelection).copy(
                paymentMethodInformation = (target as CreateAutomaticOrderHandler).paymentMethodInformation
            )

            // topUpId needs no second cast, because the cast on the line above smart-casts target.
            17 -> (p1 as UserPropertiesSelection).copy(
                topUpType = (target as InitExistingTopUpHandler).topUpType,
                topUpId = target.topUpId
            )

            // Replaces only paypalData inside authorizeOrder, taking it from the flow state
            // manager's current user selection. A null authorizeOrder stays null. A manager of any
            // other implementation type throws on the cast.
            18 -> (p1 as OrderFlowData).copy(
                authorizeOrder = (p1 as OrderFlowData).authorizeOrder?.copy(
                    paypalData = ((target as OrderBasicInteractor).flowStateManager as LibraryFlowStateManagerImpl)
                        .getUserSelection().paypalData
                )
            )

            19 -> (p1 as UserPropertiesSelection).run {
                // The payment attribute is put first. For example, existing attributes [A, B]
                // become [PaymentInformation, A, B], and a duplicate PaymentInformation already
                // present is kept.
                copy(
                    attributes = listOf(
                        OrderAttributes.PaymentInformation(
                            paymentMethodInformation = (target as OrderPersistence).paymentMethodInformation
                        )
                    ) + attributes
                )
            }

            20 -> (p1 as GraphicsLayerScope).run {
                // The animated value may be any Number and is converted to Float before it is
                // passed to g on the reusable layer scope.
                val animationState = (target as InfiniteTransition.TransitionAnimationState<*, *>)
                (this as ReusableGraphicsLayerScope).g((animationState.value as Number).toFloat())
            }

            21 -> {
                // With a null target nothing happens. Otherwise the node's bounding box is
                // replaced with b of the new coordinates on each call.
                val coordinates = p1 as LayoutCoordinates
                (target as AutofillNode?)?.let { an -> an.boundingBox = LayoutCoordinatesKt.b(coordinates) }
                Unit
            }

            // Wraps the exception's resolution PendingIntent in an IntentSenderRequest and starts
            // it through the activity's launcher.
            22 -> (target as TorriLorActivity).launcher.launch(
                IntentSenderRequest.Builder((p1 as ResolvableApiException).resolution).build()
            )

            23 -> (p1 as CameraPositionState).run {
                // Assigning position moves the camera straight to the target location at zoom
                // level 15.
                position = CameraPosition.fromLatLngZoom(target as LatLng, 15f)
            }

            24 -> {
                val dialogWindowProvider = target as DialogWindowProvider?

                val prevDim = dialogWindowProvider?.window?.attributes?.dimAmount
                // The previous dim amount is read before the new one is set, so the returned
                // object receives the earlier value. With a null provider or window, prevDim is
                // null and no dim change is made.
                dialogWindowProvider?.window?.setDimAmount(.5f)

                RydLoadingDialogDisposable(prevDim, dialogWindowProvider)
            }

            25 -> (p1 as Density).run {
                // Produces a horizontal-only offset. For example, 8 dp at density 2 gives
                // IntOffset(16, 0).
                IntOffset((target as State<Dp>).value.roundToPx(), 0)
            }

            else -> TextView(p1 as android.content.Context).apply {
                // Reached for selector 26 and above, and for negative selectors. It needs p1 to be
                // a Context and builds a fresh TextView each time.
                movementMethod = TextWithHtmlMovementMethod(target as Typeface)
            }
        }
    }
}
