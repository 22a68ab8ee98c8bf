package com.cyvilio.native_tanktaler_android.core.things

/**
 * PatchCarJob passes these callbacks on only after the patched car thing has been reloaded.
 */
interface PatchCarThingRequestListener {

    /**
     * The request's call to the api was successful.
     * There is not yet guarantee, that the newly patched car thing itself can be loaded
     * successfully.
     */
    fun onSuccess()

    /**
     * PatchCarJob also calls this when the reload fails after a successful patch.
     */
    fun onFailure()

}
