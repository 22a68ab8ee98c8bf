package com.cyvilio.native_tanktaler_android.core.initializers

import com.google.firebase.analytics.FirebaseAnalytics

/** Hands the analytics tracker its Firebase Analytics instance, created on first use. */
interface FirebaseProvider {
    val firebaseAnalytics: Lazy<FirebaseAnalytics>
}
