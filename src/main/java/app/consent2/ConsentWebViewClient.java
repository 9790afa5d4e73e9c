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
        // The request is not checked, so a failure of any resource, not only the main page, calls
        // onError, possibly several times per load.
        super.onReceivedError(view, request, error);
        if (error != null) {
            this.onError.invoke();
        }

    }
}
