/*
 * Takes a WebView callback value, casts it to String and otherwise ignores it.
 */
package app.overview.content;

import android.webkit.ValueCallback;

public final class IgnoringStringCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
    }
}
