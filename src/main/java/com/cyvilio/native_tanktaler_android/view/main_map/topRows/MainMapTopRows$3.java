/*
 * Receives the result of a put-in-incognito request for MainMapTopRows. Both outcomes clear
 * rows.putInIncognitoListener and call onListenerDone on a non-null delegate. Failure then reports
 * onIncognitoStartFailed, and success shows a prolong-complete toast.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.topRows;

import android.widget.Toast;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.requests.PutInIncognitoRequest;

public class MainMapTopRows$3 implements PutInIncognitoRequest.IPutInIncognitoModeListener {
    public final MainMapTopRows rows;
    
    public MainMapTopRows$3(final MainMapTopRows rows) {
        this.rows = rows;
    }
    
    @Override
    public void handlePutInIncognitoError() {
        this.rows.putInIncognitoListener = null;
        if (this.rows.delegate != null) {
            this.rows.delegate.onListenerDone();
            this.rows.delegate.onIncognitoStartFailed();
        }
    }
    
    @Override
    public void handlePutInIncognitoSuccess() {
        this.rows.putInIncognitoListener = null;
        if (this.rows.delegate != null) {
            this.rows.delegate.onListenerDone();
        }
        // The toast uses the view's own context, so it appears even when no delegate is set.
        Toast.makeText(this.rows.getContext(), R.string.HOME_toast_incognito_mode_prolong_complete, Toast.LENGTH_SHORT).show();
    }
}
