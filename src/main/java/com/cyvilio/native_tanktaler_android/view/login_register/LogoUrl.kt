package com.cyvilio.native_tanktaler_android.view.login_register

import android.webkit.URLUtil

import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization

object LogoUrl : (CarThingFeatureHomeScreenCustomization) -> String?
{
    override fun invoke(receiver: CarThingFeatureHomeScreenCustomization): String?
    {
        // use splash screen logo url or sponsor logo url if splash screen logo url is missing or invalid
        val url = receiver.splashScreenLogoUrl.takeUnless { !URLUtil.isValidUrl(it) } ?: receiver.sponsorLogoUrl.takeUnless { !URLUtil.isValidUrl(it) }
        // This is null when neither URL passes URLUtil.isValidUrl, which also rejects null, so
        // callers must handle having no logo.
        return url

    }
}
