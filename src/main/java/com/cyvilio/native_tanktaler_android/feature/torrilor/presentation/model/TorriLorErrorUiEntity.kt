/*
 * Models each error outcome of the TorriLor flow as ready-to-show screen content: a title, a
 * message and two Lottie animation resource ids. The sealed class holds these values, and each
 * subtype fills them in at construction. Most subtypes are data objects that point at fixed string
 * resources. Sca and UnknownHttpError are data classes that build their text from values passed in
 * at runtime. A consumer picks one instance, resolves the title and message through UiText, and
 * chooses between the legacy and modern animation. The default animations apply unless a subtype
 * overrides them, and NetworkError is the only subtype that overrides one.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.main.presentation.text.UiText

/**
 * The four values are fixed once a subtype is constructed. Subtypes pass them as named arguments,
 * so some list message before title without changing the result. Because the class is sealed,
 * every subtype must be declared in this module, which lets a when over it be exhaustive.
 */
sealed class TorriLorErrorUiEntity(
    val title: UiText,
    val message: UiText,
    /**
     * Legacy-styled Lottie animation.
     */
    val legacyLottieAnimationResource: Int = R.raw.lottie_torrilor_error_legacy,
    /**
     * Modern-styled Lottie animation.
     */
    val modernLottieAnimationResource: Int = R.raw.lottie_torrilor_error_modern,
) {
    /**
     * Title and message are the given strings wrapped as UiText.Text, with no resource lookup. Two
     * instances with equal strings are equal, since equality comes from the data class.
     */
    data class Sca(
        val titleText: String,
        val messageText: String,
    ) : TorriLorErrorUiEntity(
        title = UiText.Text(text = titleText),
        message = UiText.Text(text = messageText),
    )

    /**
     * As a data object there is a single instance, compared by identity, and its toString is its
     * own name. Resolving the resource text is left to whoever reads the UiText.
     */
    data object StationUnavailable : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_station_unavailable_message),
        title = UiText.Resource(resId = R.string.torrilor_error_station_unavailable_title),
    )

    data object TimeoutError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_timeout_error_message),
        title = UiText.Resource(resId = R.string.torrilor_error_timeout_error_title),
    )

    data object ParseSuccessBodyError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_parse_success_body_error_message),
        title = UiText.Resource(resId = R.string.torrilor_error_parse_success_body_error_title),
    )

    data object OrderRejected : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_order_rejected_message),
        title = UiText.Resource(resId = R.string.torrilor_error_order_rejected_title),
    )

    data object OrderCanceled : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_order_canceled_message),
        title = UiText.Resource(resId = R.string.torrilor_error_order_canceled_title),
    )

    data object OrderUnrecoverableError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_order_unrecoverable_error_message),
        title = UiText.Resource(resId = R.string.torrilor_error_order_unrecoverable_error_title),
    )

    /**
     * httpTitle defaults to null, but httpMessage must always be passed, even though it may be
     * null. Each of the two falls back to a resource on its own, so one can be server text while
     * the other is not.
     */
    data class UnknownHttpError(
        val errorCode: Int,
        val httpTitle: String? = null,
        val httpMessage: String?,
    ) : TorriLorErrorUiEntity(
        title = if (httpTitle == null) UiText.Resource(resId = R.string.torrilor_error_unknown_http_error_title) else UiText.Text(text = httpTitle),
        message = if (httpMessage == null) {
            // The code is turned into a String before formatting. For example, errorCode 503 with
            // httpMessage null gives the unknown-HTTP message resource with formatArgs ["503"].
            UiText.ResourceWithArgs(resId = R.string.torrilor_error_unknown_http_error_message, formatArgs = listOf(errorCode.toString()))
        } else {
            // The server message is used word for word here, so errorCode does not appear in the
            // message text.
            UiText.Text(text = httpMessage)
        },
    )

    data object AutomaticCreatedFailed : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_automatic_created_failed_message),
        title = UiText.Resource(resId = R.string.torrilor_error_automatic_created_failed_title),
    )

    data object ManualCreatedFailed : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_manual_created_failed_message),
        title = UiText.Resource(resId = R.string.torrilor_error_manual_created_failed_title),
    )

    /**
     * Uses the same string resources as AutomaticCreatedFailed, so both show the same text. Code
     * that must tell them apart has to check the type.
     */
    data object PaymentError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_automatic_created_failed_message),
        title = UiText.Resource(resId = R.string.torrilor_error_automatic_created_failed_title),
    )

    /**
     * Also shares the AutomaticCreatedFailed strings, so it looks the same as PaymentError on
     * screen.
     */
    data object ProcessCanceled : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_automatic_created_failed_message),
        title = UiText.Resource(resId = R.string.torrilor_error_automatic_created_failed_title),
    )

    /**
     * Its two resources are shared with ManualPaymentPendingFailed below.
     */
    data object PaymentCanceled : TorriLorErrorUiEntity(
        title = UiText.Resource(resId = R.string.torrilor_error_payment_canceled_title),
        message = UiText.Resource(resId = R.string.torrilor_error_payment_canceled_message),
    )

    data object AutomaticPaymentAuthorizedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_automatic_payment_authorized_problem_message),
        title = UiText.Resource(resId = R.string.torrilor_error_automatic_payment_authorized_problem_title),
    )

    data object ManualPaymentAuthorizedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_manual_payment_authorized_problem_message),
        title = UiText.Resource(resId = R.string.torrilor_error_manual_payment_authorized_problem_title),
    )

    data object AutomaticRejectedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_automatic_rejected_problem_message),
        title = UiText.Resource(resId = R.string.torrilor_error_automatic_rejected_problem_title),
    )

    data object ManualRejectedProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_manual_rejected_problem_message),
        title = UiText.Resource(resId = R.string.torrilor_error_manual_rejected_problem_title),
    )

    data object AutomaticProductPendingProblem : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_automatic_product_pending_problem_message),
        title = UiText.Resource(resId = R.string.torrilor_error_automatic_product_pending_problem_title),
    )

    /**
     * Shows the same title and message as PaymentCanceled, so the two differ only by type.
     */
    data object ManualPaymentPendingFailed : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_payment_canceled_message),
        title = UiText.Resource(resId = R.string.torrilor_error_payment_canceled_title),
    )

    data object UnexpectedError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_unexpected_error_message),
        title = UiText.Resource(resId = R.string.torrilor_error_unexpected_error_title),
    )

    /**
     * Keeps both default animations, as do all the data objects except NetworkError.
     */
    data object EvProductStatusUnknown : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_ev_product_status_unknown_message),
        title = UiText.Resource(resId = R.string.torrilor_error_ev_product_status_unknown_title),
    )

    data object EvSessionInProgress : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_ev_session_in_progress_message),
        title = UiText.Resource(resId = R.string.torrilor_error_ev_session_in_progress_title),
    )

    /**
     * Only the modern animation is replaced here; the legacy animation keeps the class default.
     */
    data object NetworkError : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_network_error_message),
        title = UiText.Resource(resId = R.string.torrilor_error_network_error_title),
        modernLottieAnimationResource = R.raw.lottie_torrilor_error_network,
    )

    data object PaymentMethodNotFound : TorriLorErrorUiEntity(
        message = UiText.Resource(resId = R.string.torrilor_error_payment_method_not_found_message),
        title = UiText.Resource(resId = R.string.torrilor_error_payment_method_not_found_title),
    )

    /**
     * The title and message are fixed resources and do not include plugId. Two instances are equal
     * only when their plugId values match.
     */
    data class UnlockEvPlugError(
        val plugId: String,
    ) : TorriLorErrorUiEntity(
        title = UiText.Resource(resId = R.string.torrilor_error_unlock_ev_plug_error_title),
        message = UiText.Resource(resId = R.string.torrilor_error_unlock_ev_plug_error_message),
    )

    /**
     * Passes title before message by name, which has no effect on the result.
     */
    data object EndOfChargingFailed : TorriLorErrorUiEntity(
        title = UiText.Resource(resId = R.string.torrilor_error_end_of_charging_failed_title),
        message = UiText.Resource(resId = R.string.torrilor_error_end_of_charging_failed_message),
    )
}
