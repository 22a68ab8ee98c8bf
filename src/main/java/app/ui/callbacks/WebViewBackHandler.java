/*
 * Handles a back action for a screen hosting a WebView. It steps back through the WebView's
 * history while there is any, and otherwise hands the action to the onBack callback. The WebView
 * is read from Compose state on each call, so a null value sends the action to onBack. Every kind
 * value runs the same steps.
 */
package app.ui.callbacks;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebViewBackHandler implements Function0 {
    public final int kind;
    public final Function0 onBack;
    /**
     * Expected to hold a WebView or null; any other value fails the cast in invoke with
     * ClassCastException.
     */
    public final MutableState webViewState;

    public WebViewBackHandler(MutableState webViewState, Function0 onBack, int kind) {
        this.kind = kind;
        this.webViewState = webViewState;
        this.onBack = onBack;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                State state = this.webViewState;
                WebView webView = (WebView) state.getValue();
                // canGoBack is checked first, so onBack fires only when the WebView is missing or
                // at the start of its history. For example, with two pages visited, the first back
                // press returns to page one and the second calls onBack.
                if (webView == null || !webView.canGoBack()) {
                    this.onBack.invoke();
                } else {
                    // The state is read again before goBack, and the null check covers a value
                    // that changed between the two reads.
                    WebView webView2 = (WebView) state.getValue();
                    if (webView2 != null) {
                        webView2.goBack();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                State state2 = this.webViewState;
                WebView webView3 = (WebView) state2.getValue();
                if (webView3 == null || !webView3.canGoBack()) {
                    this.onBack.invoke();
                } else {
                    WebView webView4 = (WebView) state2.getValue();
                    if (webView4 != null) {
                        webView4.goBack();
                    }
                }
                return Unit.INSTANCE;
            case 2:
                State state3 = this.webViewState;
                WebView webView5 = (WebView) state3.getValue();
                if (webView5 == null || !webView5.canGoBack()) {
                    this.onBack.invoke();
                } else {
                    WebView webView6 = (WebView) state3.getValue();
                    if (webView6 != null) {
                        webView6.goBack();
                    }
                }
                return Unit.INSTANCE;
            default:
                State state4 = this.webViewState;
                WebView webView7 = (WebView) state4.getValue();
                if (webView7 == null || !webView7.canGoBack()) {
                    this.onBack.invoke();
                } else {
                    WebView webView8 = (WebView) state4.getValue();
                    if (webView8 != null) {
                        webView8.goBack();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
