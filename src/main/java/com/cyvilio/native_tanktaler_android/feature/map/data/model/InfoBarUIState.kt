/*
 * Represents the info bar as either inactive or active in one of two modes, and each active mode
 * carries its own end time.
 */
package com.cyvilio.native_tanktaler_android.feature.map.data.model

sealed class InfoBarUIState {
   
    object NotActive : InfoBarUIState()
  
    data class ActiveFollowMe(val endTime: Long) : InfoBarUIState()

    data class ActiveIncognito(val endTime: Long) : InfoBarUIState()
}
