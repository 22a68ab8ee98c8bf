package com.cyvilio.native_tanktaler_android.core.ecall

/**
 * Interface to be attached against CoreModuleXCall when we request XCALL to be activated/deactivated
 */
interface IECallActivateDeactivateListener {
    /**
     * At most one of these is called per request, and only while the listener is still strongly
     * held elsewhere.
     */
    fun onSuccess()
    fun onFailure()
}
