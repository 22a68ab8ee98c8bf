package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.main.presentation.text.UiText

// Resource ids below are the compiled R values (strings and raw Lottie animations).
sealed class TorriLorErrorUiEntity(
    val title: UiText,
    val message: UiText,
    /**
     * Legacy-styled Lottie animation.
     */
    val legacyLottieAnimationResource: Int = 2131886085,
    /**
     * Modern-styled Lottie animation.
     */
    val modernLottieAnimationResource: Int = 2131886087,
) {
    /**
     * Both texts are shown exactly as supplied, with no resource lookup or fallback.
     */
    data class Sca(
        val titleText: String,
        val messageText: String,
    ) : TorriLorErrorUiEntity(
        title = UiText.Text(text = titleText),
        message = UiText.Text(text = messageText),
    )

    data object StationUnavailable : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953358),
        title = UiText.Resource(resId = 2131953359),
    )

    data object TimeoutError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953377),
        title = UiText.Resource(resId = 2131953378),
    )

    data object ParseSuccessBodyError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953347),
        title = UiText.Resource(resId = 2131953348),
    )

    data object OrderRejected : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953343),
        title = UiText.Resource(resId = 2131953344),
    )

    data object OrderCanceled : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953339),
        title = UiText.Resource(resId = 2131953340),
    )

    data object OrderUnrecoverableError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953345),
        title = UiText.Resource(resId = 2131953346),
    )

    /**
     * Title and message fall back to resources independently: a server title can appear with the
     * code-based message, and a server message can appear with the resource title.
     */
    data class UnknownHttpError(
        val errorCode: Int,
        val httpTitle: String? = null,
        val httpMessage: String?,
    ) : TorriLorErrorUiEntity(
        title = if (httpTitle == null) UiText.Resource(resId = 2131953336) else UiText.Text(text = httpTitle),
        message = if (httpMessage == null) {
            // With no server message, the HTTP code is passed as a string argument, for example
            // 503 becomes "503", so the text always names the failing code.
            UiText.ResourceWithArgs(resId = R.string.torrilor_error_unknown_http_error_message, formatArgs = listOf(errorCode.toString()))
        } else {
            UiText.Text(text = httpMessage)
        },
    )

    data object AutomaticCreatedFailed : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953308),
        title = UiText.Resource(resId = 2131953309),
    )

    data object ManualCreatedFailed : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953322),
        title = UiText.Resource(resId = 2131953323),
    )

    /**
     * Uses the same title and message ids as AutomaticCreatedFailed and ProcessCanceled, so all
     * three show identical text until given their own ids.
     */
    data object PaymentError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953308),
        title = UiText.Resource(resId = 2131953309),
    )

    data object ProcessCanceled : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953308),
        title = UiText.Resource(resId = 2131953309),
    )

    data object PaymentCanceled : TorriLorErrorUiEntity(
        title = UiText.Resource(resId = 2131953311),
        message = UiText.Resource(resId = 2131953310),
    )

    data object AutomaticPaymentAuthorizedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953312),
        title = UiText.Resource(resId = 2131953313),
    )

    data object ManualPaymentAuthorizedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953314),
        title = UiText.Resource(resId = 2131953315),
    )

    data object AutomaticRejectedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953316),
        title = UiText.Resource(resId = 2131953317),
    )

    data object ManualRejectedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953318),
        title = UiText.Resource(resId = 2131953319),
    )

    data object AutomaticProductPendingProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953320),
        title = UiText.Resource(resId = 2131953321),
    )

    /**
     * Shows the same text as PaymentCanceled, with the same two ids.
     */
    data object ManualPaymentPendingFailed : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131953310),
        title = UiText.Resource(resId = 2131953311),
    )

    data object UnexpectedError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131952614),
        title = UiText.Resource(resId = 2131952615),
    )

    data object EvProductStatusUnknown : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131952611),
        title = UiText.Resource(resId = 2131952612),
    )

    data object EvSessionInProgress : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131952631),
        title = UiText.Resource(resId = 2131952632),
    )

    /**
     * Only this entry replaces the modern animation; the legacy animation keeps the default from
     * the base class.
     */
    data object NetworkError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131952617),
        title = UiText.Resource(resId = 2131952618),
        modernLottieAnimationResource = 2131886090,
    )

    data object PaymentMethodNotFound : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = 2131952635),
        title = UiText.Resource(resId = 2131952636),
    )

    /**
     * plugId does not change the displayed text, but as a data class field it makes errors for
     * different plugs compare unequal.
     */
    data class UnlockEvPlugError(
        val plugId: String,
    ) : TorriLorErrorUiEntity(
        title = UiText.Resource(resId = 2131952647),
        message = UiText.Resource(resId = 2131952646),
    )

    data object EndOfChargingFailed : TorriLorErrorUiEntity(
        title = UiText.Resource(resId = 2131952629),
        message = UiText.Resource(resId = 2131952628),
    )
}
