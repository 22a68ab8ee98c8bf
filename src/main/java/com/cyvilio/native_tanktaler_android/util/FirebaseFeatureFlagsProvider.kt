/*
 * Serves feature flags from Firebase Remote Config, with local defaults registered before a fetch
 * starts. initRemoteConfig must run before any flag is read, because every getter goes through the
 * lateinit config reference and would throw otherwise. List-valued flags are stored as JSON string
 * arrays and parsed with the Gson instance that Koin injects. A parse failure gives an empty list
 * for the two map filter whitelists, and null for the Google Pay networks.
 */
package com.cyvilio.native_tanktaler_android.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvilio.ryd.FeatureFlagsProvider
import java.lang.reflect.Type
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val KEY_CAR_DETAILS_V2 = "car_details_v2"
private const val KEY_MAP_FILTER_OPENING_HOURS_WHITELIST = "map_filter_opening_hours_whitelist"
private const val KEY_MAP_FILTER_FUEL_TYPE_WHITELIST = "map_filter_fuel_type_whitelist"
private const val KEY_HINT_SCREEN_H2_REMOTE_LINK = "hint_screen_h2_remote_link"
private const val KEY_MIN_REQUIRED_APP_VERSION = "min_required_app_version"
private const val KEY_GOOGLE_PAY_NETWORKS = "google_pay_networks"

object FirebaseFeatureFlagsProvider : FeatureFlagsProvider, KoinComponent {
  private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

  private val gson: Gson by inject()

  /**
   * Built lazily, once; the anonymous TypeToken subclass keeps the List<String> element type that
   * a plain class literal would lose to erasure.
   */
  private val stringListTypeToken: Type by lazy { object : TypeToken<List<String>>() {}.type }

  /**
   * The list defaults are JSON text rather than lists because the getters parse them with Gson.
   */
  private val defaults: MutableMap<String, Any> = mutableMapOf (
      KEY_CAR_DETAILS_V2 to false,
      KEY_MAP_FILTER_OPENING_HOURS_WHITELIST to "[\"DE\",\"AT\"]",
      KEY_MAP_FILTER_FUEL_TYPE_WHITELIST to "[\"DE\",\"AT\"]",
      KEY_MIN_REQUIRED_APP_VERSION to 210520535,
      KEY_HINT_SCREEN_H2_REMOTE_LINK to "https://www.youtube.com/watch?v=7PLpO3BiNLw",
    )

  fun initRemoteConfig() {
    with(FirebaseRemoteConfig.getInstance()) {
      // Neither this task nor fetchAndActivate is awaited, so getters can return defaults or
      // earlier activated values until the fetch completes.
      setDefaultsAsync(defaults)
      fetchAndActivate()
      // This is the only assignment; reading any flag before it throws
      // UninitializedPropertyAccessException.
      firebaseRemoteConfig = this
      ensureInitialized()
    }
  }

  override val mapFilterOpeningHoursWhitelist: List<String>
    get() = try {
      // Parses the stored JSON array: the default ["DE","AT"] gives the list DE, AT. Malformed
      // JSON gives an empty list instead of an exception.
      gson.fromJson(firebaseRemoteConfig.getString(KEY_MAP_FILTER_OPENING_HOURS_WHITELIST), stringListTypeToken)
    } catch (e: Exception) {
      emptyList()
    }

  override val mapFilterFuelTypeWhiteList: List<String>
    get() = try {
      gson.fromJson(firebaseRemoteConfig.getString(KEY_MAP_FILTER_FUEL_TYPE_WHITELIST), stringListTypeToken)
    } catch (e: Exception) {
      emptyList()
    }

  // Reads the hint link with the getter that matches the requested type; unknown types give null
  override fun hintScreenH2RemoteLink(type: KClass<*>): Any? =
    when (type.simpleName) {
      // Matching is by simple class name, so only Kotlin's String, Boolean, Long and Double
      // classes choose a getter. Int::class, for example, falls through to null.
      String::class.simpleName -> firebaseRemoteConfig.getString(KEY_HINT_SCREEN_H2_REMOTE_LINK)
      Boolean::class.simpleName -> firebaseRemoteConfig.getBoolean(KEY_HINT_SCREEN_H2_REMOTE_LINK)
      Long::class.simpleName -> firebaseRemoteConfig.getLong(KEY_HINT_SCREEN_H2_REMOTE_LINK)
      Double::class.simpleName -> firebaseRemoteConfig.getDouble(KEY_HINT_SCREEN_H2_REMOTE_LINK)
      else -> null
    }

  /**
   * getLong parses the stored value, so the Int registered as the default comes back as a Long.
   */
  override val minRequiredAppVersion: Long
    get() = firebaseRemoteConfig.getLong(KEY_MIN_REQUIRED_APP_VERSION)

  override val googlePayNetworks: List<String>?
    get() = try {
      // Unlike the two whitelists, a parse failure here yields null rather than an empty list.
      gson.fromJson(firebaseRemoteConfig.getString(KEY_GOOGLE_PAY_NETWORKS), stringListTypeToken)
    } catch (e: Exception) {
      null
    }
}
