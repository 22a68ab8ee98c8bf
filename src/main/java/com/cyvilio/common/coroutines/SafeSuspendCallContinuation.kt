/*
 * Continuation that, when resumed, stores the outcome, flags its label and passes itself back into
 * PlatformVersion.J0 so the suspended call can go on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyvilio.common.coroutines

import com.google.android.gms.common.util.PlatformVersion
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumes the safe suspend call once it was suspended.
 */
internal class SafeSuspendCallContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null

    var label = 0

    var spilledValue: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the sign bit; the lower bits of label are kept.
        label = label or Int.MIN_VALUE
        return PlatformVersion.J0(null, this)
    }
}
