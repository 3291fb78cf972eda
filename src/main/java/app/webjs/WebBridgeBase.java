package app.webjs;

import android.content.Context;
import android.webkit.WebView;

/**
 * Holds the context and WebView that subclass bridge methods call back into.
 */
public abstract class WebBridgeBase {
    public Context context;
    public WebView webView;

    public WebBridgeBase(Context context,WebView webView){
        this.context=context;
        this.webView=webView;

    }

    /** Calls the page: the bridge runs on the page's own thread, and a WebView only on the UI thread. */
    protected void callPage(final String script) {
        webView.post(() -> webView.loadUrl(script));
    }

}
