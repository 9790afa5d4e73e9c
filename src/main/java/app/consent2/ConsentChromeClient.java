package app.consent2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentChromeClient extends WebChromeClient {
    public final WebView webView;

    public ConsentChromeClient(WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Intrinsics.checkNotNullParameter(consoleMessage, "message");
        Log.d("axeptiosdk", "CONSOLE: " + consoleMessage.message() + " - " + consoleMessage.lineNumber());
        // Returning true marks the message as handled by the app.
        return true;
    }

    // Opens links that request a new window in an external viewer.
    @Override
    public final boolean onCreateWindow(WebView sourceWebView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        String url;
        if (sourceWebView == null) {
            url = null;
        } else {
            // The URL comes from the element last hit in the source view, so a window request
            // without such a link opens nothing.
            WebView.HitTestResult result = sourceWebView.getHitTestResult();
            if (result == null) {
                url = null;
            } else {
                url = result.getExtra();
            }
        }
        if (url == null) {
            // Returning false tells the WebView that no window was created.
            return false;
        }

        Intent openWebPage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resultMsg is never sent, so no second WebView exists. When no app handles the view
        // intent, nothing opens and no window is reported.
        try {
            this.webView.getContext().startActivity(openWebPage);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
