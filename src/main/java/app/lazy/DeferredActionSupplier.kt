/*
 * Returns a result chosen by the kind number fixed at construction, working on a single target
 * object. Each call casts target to the type that kind expects, so pairing a kind with the wrong
 * target fails with a cast exception. Most kinds only read or transform data. Kind 2 rebuilds the
 * storage encryption key, and kind 5 restarts the app through a splash activity.
 */
package app.lazy

import android.content.Intent
import com.cyvilio.common.api.defaultHeaders
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.ProcessFCMMessageJob
import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.SafeEncryption
import com.cyvilio.native_tanktaler_android.core.common.storage.StorageV2
import com.cyvilio.native_tanktaler_android.core.initializers.TorriLorDependenciesInitializer
import com.cyvilio.native_tanktaler_android.core.presentation.TankTalerActivity
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.filterInvalid
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashRestartActivity
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.State
import java.util.Locale

class DeferredActionSupplier(
    private val target: Any,
    private val kind: Int,
) : kotlin.jvm.functions.Function0<Any> {
    /**
     * Any kind outside 0 to 12 falls to the last branch, which expects an Allane state and returns
     * its car count.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> (target as ProcessFCMMessageJob).executionLock.newCondition()
            1 -> {
                val storage = target as ApplicationStorage
                storage.dataStoreDelegate.a(storage.context, ApplicationStorage.delegatedProperties[0])
            }
            // The encryption setup is rebuilt in a fixed order. The storage gets a new
            // SafeEncryption, all data is wiped, the stored key entry is removed, and only then is
            // a new AES key generated.
            2 -> {
                val props = StorageV2.delegatedProperties
                val safeEncryption = SafeEncryption()
                val storageV2 = target as StorageV2
                storageV2.encryptionAlgorithm = safeEncryption
                storageV2.wipeAllData()
                // Mode 0 is Context.MODE_PRIVATE. apply() writes the removal asynchronously, while
                // the calls after it run at once.
                storageV2.context
                    .getSharedPreferences("keyStorage", 0)
                    .edit()
                    .remove("aes_key")
                    .apply()
                storageV2.enableSimpleAlgo()
                storageV2.generateAesKey()
                Unit
            }
            3 -> (target as TorriLorSharedPrefStorage).preferences.edit()
            4 -> {
                val headers = (target as TorriLorDependenciesInitializer)
                    .apiHeaderValues
                    .value
                    .defaultHeaders()
                // If two headers share a key, associateBy keeps the later one.
                headers.associateBy({ it.key }, { it.value })
            }
            5 -> {
                // Clears the error dialog flag, finishes this activity and starts
                // SplashRestartActivity with an explicit intent.
                val activity = target as TankTalerActivity
                activity.showErrorDialog.value = false
                activity.finish()
                activity.startActivity(Intent(activity, SplashRestartActivity::class.java))
            }
            6 -> ((target as PayFlowPaymentMethodsState.Available).paymentMethods).filterInvalid(false)
            7 -> ((target as State<*>).value as Number).toFloat()
            8 -> ((target as TextFieldState).b()).a
            // Each nearby item becomes a map annotation. The fuel and car-wash flags are true
            // whenever the matching offering is non-null.
            9 -> (target as List<*>).map { element ->
                val nearbyPoi = element as NearbyPoiItem
                // The brand is upper-cased with Locale.ROOT before comparison, so any letter case
                // of the expected brand name matches, whatever the device locale is.
                PoiLocationAnnotationEntity(
                    latitude = nearbyPoi.location.latitude,
                    longitude = nearbyPoi.location.longitude,
                    isTorriLor = nearbyPoi.isTorriLor,
                    isAral = nearbyPoi.brand.uppercase(Locale.ROOT).equals("ARAL"),
                    isFuel = nearbyPoi.fuelPoiProductOffering != null,
                    isCarWash = nearbyPoi.washOffering != null
                )
            }
            10 -> {
                val paymentMethodViewModel = target as PaymentMethodViewModel
                paymentMethodViewModel.javaClass
                // The result is true when no session is logged in.
                !Session.isLoggedIn
            }
            11 -> {
                // True when at least one available fuel type has a real-time price; an empty list
                // gives false.
                val fuelTypeSelection = target as TorriLorUIStateEntity.FuelTypeSelection
                fuelTypeSelection.availableFuelTypes
                    .any { it.realTimePrice != null }
            }
            12 -> {
                val discount = target as TorriLorUIStateEntity.OrderSummary.Discount
                // True only for the Data subtype with an empty discount list; any other Discount
                // gives false.
                discount is TorriLorUIStateEntity.OrderSummary.Discount.Data &&
                    (discount as TorriLorUIStateEntity.OrderSummary.Discount.Data).discounts.isEmpty()
            }
            else -> (target as TorriLorUIStateEntity.Allane).cars.size
        }
    }
}
