package com.cyvilio.native_tanktaler_android.core.initializers

import com.google.firebase.analytics.FirebaseAnalytics

/** Gives the analytics tracker its Firebase instance, created on first use. */
interface FirebaseProvider {
    val firebaseAnalytics: Lazy<FirebaseAnalytics>
}
