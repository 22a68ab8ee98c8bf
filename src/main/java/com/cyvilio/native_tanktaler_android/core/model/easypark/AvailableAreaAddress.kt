/*
 * Holds an area address that has only a street, which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.easypark

data class AvailableAreaAddress(
        val street:String?)
