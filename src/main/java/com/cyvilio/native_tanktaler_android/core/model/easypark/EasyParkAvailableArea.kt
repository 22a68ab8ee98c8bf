/*
 * Describes an available area by type, number, name and address, all of which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.easypark

data class EasyParkAvailableArea(
        val type: String?,
        val areaNo: String?,
        val areaName: String?,
        val address: AvailableAreaAddress?)
