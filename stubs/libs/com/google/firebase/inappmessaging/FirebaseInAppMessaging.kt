// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not served):
// the members the app calls. There is no campaign service here, so no message is ever shown; the
// suppression switch is kept so callers read back what they set.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {

    @Volatile
    private var messagesSuppressed = false

    fun setMessagesSuppressed(areMessagesSuppressed: Boolean) {
        messagesSuppressed = areMessagesSuppressed
    }

    fun areMessagesSuppressed(): Boolean = messagesSuppressed

    /** Campaigns triggered by [eventName] would show here; without the service none exist. */
    fun triggerEvent(eventName: String) = Unit

    companion object {
        private val default by lazy { FirebaseInAppMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = default
    }
}
