/*
 * Declares an empty interface that callers can implement as a type.
 */
package com.cyvilio.native_tanktaler_android.core.payasyoudrive

interface ActivatePayAsYouDriveRequestListener
