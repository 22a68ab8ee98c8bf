/*
 * Builds the PayViewModel for the pay flow, together with a PayRepository whose PayService comes
 * from the shared RestClientFactory. The service gets Gson enum adapters for TransactionState and
 * OfferStatus, each configured with UNKNOWN as its default. All other constructor values go
 * straight to the view model.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.api.typeAdapters.GsonEnumMapper
import com.cyvilio.common.api.typeAdapters.GsonEnumTypeAdapter
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.model.account.feature.PaymentProviderMethod
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.OfferStatus
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.TransactionState
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.networking.PayService
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter

/**
 * poiId and thingId go to both the repository and the view model, so both work on the same station
 * and car.
 */
internal class PayViewModelFactory(
        private val poiId: String,
        private val poiBrand: String?,
        private val poiAddress: String?,
        private val thingId: String,
        private val coreModuleThings: CoreModuleThings?,
        private val analyticsTracker: AnalyticsTracker,
        private val paymentProviderMethod: PaymentProviderMethod?,
        private val rydNotificationPresenter: RydNotificationPresenter?,
        private val restClientFactory: RestClientFactory) : ViewModelProvider.Factory {

    /**
     * create ignores modelClass and always builds a PayViewModel, so this factory must only be
     * asked for PayViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Each call builds a new repository and service; the ViewModelProvider normally calls this
        // only once per store, for the first request.
        return PayViewModel(
                repository = PayRepository(poiId = poiId,
                        thingId = thingId,
                        service = restClientFactory.createService(PayService::class.java,
                                TransactionState::class.java to GsonEnumTypeAdapter(GsonEnumMapper(TransactionState::class.java, TransactionState.UNKNOWN)),
                                OfferStatus::class.java to GsonEnumTypeAdapter(GsonEnumMapper(OfferStatus::class.java, OfferStatus.UNKNOWN)))),
                poiId = poiId,
                poiBrand = poiBrand,
                PoiAddress = poiAddress,
                thingId = thingId,
                coreServiceThings = coreModuleThings,
                analyticsTracker = analyticsTracker,
                preferredPaymentProviderMethod = paymentProviderMethod,
                rydNotificationPresenter = rydNotificationPresenter) as T
    }

}
