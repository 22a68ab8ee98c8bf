/*
 * Adapts a Kotlin lambda to the Play services OnCompleteListener interface, forwarding each
 * completed Task to it unchanged.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class FirebaseInstanceIdProviderOnCompleteListener(
    private val function: (Task<Any>) -> Unit
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) = function(task)
}
