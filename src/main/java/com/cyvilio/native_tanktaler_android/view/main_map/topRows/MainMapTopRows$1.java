/*
 * Receives the result of quitting follow-me for MainMapTopRows. Both outcomes clear
 * rows.quitFollowMeListener and, when a delegate is set, call onListenerDone. Only success then
 * reports onFollowMeExpired.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.topRows;

import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe;

public class MainMapTopRows$1 implements CoreModuleFollowMe.IQuitFollowMeModeListener {
    public final MainMapTopRows rows;
    
    public MainMapTopRows$1(final MainMapTopRows rows) {
        this.rows = rows;
    }
    
    @Override
    public void onFollowMeQuit() {
        // The field is cleared first and does not depend on a delegate being present.
        this.rows.quitFollowMeListener = null;
        if (this.rows.delegate != null) {
            this.rows.delegate.onListenerDone();
            this.rows.delegate.onFollowMeExpired();
        }
    }
    
    @Override
    public void onFollowMeQuitError() {
        if (this.rows.delegate != null) {
            this.rows.delegate.onListenerDone();
        }
        this.rows.quitFollowMeListener = null;
    }
}
