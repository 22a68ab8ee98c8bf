/*
 * Enum of five link kinds: PHONE, WEB, ADDRESS, EMAIL and UNKNOWN.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

enum class LinkType {

    PHONE,

    WEB,

    ADDRESS,

    EMAIL,

    UNKNOWN

}
