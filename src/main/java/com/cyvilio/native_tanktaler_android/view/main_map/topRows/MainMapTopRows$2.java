/*
 * Receives the result of prolonging follow-me for MainMapTopRows. Each outcome clears
 * rows.prolongFollowMeListener and, if a delegate exists, calls onListenerDone. Success
 * additionally reports onFollowMeProlonged.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.topRows;

import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe;

public class MainMapTopRows$2 implements CoreModuleFollowMe.IProlongFollowMeModeListener {
    public final MainMapTopRows rows;
    
    public MainMapTopRows$2(final MainMapTopRows rows) {
        this.rows = rows;
    }
    
    @Override
    public void onFollowMeProlongSuccess() {
        this.rows.prolongFollowMeListener = null;
        if (this.rows.delegate != null) {
            this.rows.delegate.onListenerDone();
            this.rows.delegate.onFollowMeProlonged();
        }
    }
    
    @Override
    public void onFollowMeProlongError() {
        this.rows.prolongFollowMeListener = null;
        if (this.rows.delegate != null) {
            this.rows.delegate.onListenerDone();
        }
    }
}
