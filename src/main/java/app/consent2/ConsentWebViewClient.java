package app.consent2;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.functions.Function0;

public final class ConsentWebViewClient extends WebViewClient {
    public final Function0 onError;

    public ConsentWebViewClient(Function0 onError) {
        super();
        this.onError = onError;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failure of the main page calls onError; a failed image, script or other resource
        // leaves the page open.
        super.onReceivedError(view, request, error);
        if (error != null && request.isForMainFrame()) {
            this.onError.invoke();
        }

    }
}
