package com.cyvilio.native_tanktaler_android.core.common.deepLink

/**
 * The hosts of the app's `rydapp://<host>` links. [host] is the link's host; the login state flags
 * say for whom the link opens its screen (DeepLinkViewModel.isHostEnabled; a guest session counts
 * as logged in). A link that can't be opened and is a registration redirect sends a guest to
 * register first, returning to the link afterwards.
 */
enum class DeepLinkHost(
    val host: String,
    val enabledWhenLoggedIn: Boolean = true,
    val enabledWhenLoggedOut: Boolean = true,
    val isRegistrationRedirect: Boolean = false,
) {
    START_PAY_FLOW("startPayFlow"),
    REGISTER("register"),
    LOGIN("login"),
    VOUCHERS("profileVouchers", enabledWhenLoggedOut = false, isRegistrationRedirect = true),
    VOUCHERS_WITH_CODE("profileVouchersWithCode", enabledWhenLoggedOut = false, isRegistrationRedirect = true),
    PAYMENT_METHODS("profileWallet", enabledWhenLoggedOut = false, isRegistrationRedirect = true),
    PAYMENT_METHODS_ID("profileWalletPaymentMethod", enabledWhenLoggedOut = false, isRegistrationRedirect = true),
    SETTINGS("profileSettingsHome"),
    SETTINGS_HELP("profileSettingsHelp"),
    DELETE_ACCOUNT("profileSettingsDeleteAccount", enabledWhenLoggedOut = false),
    LOYALTY_PROGRAMS("profileLoyalty", enabledWhenLoggedOut = false, isRegistrationRedirect = true),
    NEWS("news"),
    REFER_FRIEND("profileReferFriend", enabledWhenLoggedOut = false, isRegistrationRedirect = true),
    PROFILE("profile"),
    HISTORY("history"),
    MAP("map"),
    POI_DETAILS("poiDetails"),
    STATION_LIST("stationList"),
    CHARGING_MAP("chargingMap"),
    UNKNOWN("", enabledWhenLoggedIn = false, enabledWhenLoggedOut = false);

    val hostName: String get() = host

    /** DeepLinkHandlerImpl accepts a link whose host starts with this. */
    val prefix: String get() = host

    val isGuestAccessible: Boolean get() = enabledWhenLoggedOut

    companion object {
        /** The hosts the app handles: all but UNKNOWN. */
        val hosts: List<DeepLinkHost> = entries.filter { it != UNKNOWN }
    }
}
