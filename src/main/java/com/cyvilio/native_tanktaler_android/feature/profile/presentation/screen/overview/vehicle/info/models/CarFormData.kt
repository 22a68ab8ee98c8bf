/*
 * Sealed root for the car-form row types, clickable and plain alike.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.models

sealed class CarFormData
