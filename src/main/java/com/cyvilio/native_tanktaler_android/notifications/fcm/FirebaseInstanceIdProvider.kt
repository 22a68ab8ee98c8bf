/*
 * Declares an internal, empty FirebaseInstanceIdProvider class with no members.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

internal class FirebaseInstanceIdProvider
