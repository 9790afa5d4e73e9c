/*
 * Prepares a WebView to show the consent page, reads back the stored TC string, and wipes stored
 * consent. setupWebView configures caching and JavaScript, seeds cookies for the brands service,
 * installs the chrome client, the error client and the JavaScript bridge, builds the page URL with
 * its query parameters, and loads a small bootstrap page. That bootstrap page writes the TC string
 * and the app-mode flag into localStorage before redirecting to the real URL. collectTcString
 * later reads that same localStorage key asynchronously and hands it on through deliverTcString.
 * clearStoredConsent removes cookies for brands, or removes the localStorage keys for the TCF
 * publisher service.
 */
package app.consent2;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import app.common.WebAppInterface;
import app.target.TargetService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConsentWebViewKt {
    /**
     * token is the only nullable string argument; tcString may be empty, in which case the
     * bootstrap script skips storing it.
     */
    public static final void setupWebView(WebView webView, Activity activity, TargetService targetService, String clientId, String token, String cookiesVersion, boolean showConsentManager, String tcString, Map cookies, WebAppInterface webAppInterface, Function0 onError) {
        String html;
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(targetService, "targetService");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        Intrinsics.checkNotNullParameter(cookiesVersion, "cookiesVersion");
        Intrinsics.checkNotNullParameter(tcString, "tcString");
        Intrinsics.checkNotNullParameter(cookies, "cookies");
        Intrinsics.checkNotNullParameter(webAppInterface, "webAppInterface");
        Intrinsics.checkNotNullParameter(onError, "onError");
        // When no network is active the cache is kept, so that the cache-first mode set below can
        // still serve the page offline.
        if (activity.getSystemService(ConnectivityManager.class).getActiveNetwork() != null) {
            webView.clearCache(true);
        }

        webView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent, null));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Cached copies are used even when expired, which is why the cache is cleared when
        // online.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Lets requests for a new window reach ConsentChromeClient.onCreateWindow, which passes
        // the link to an external app instead of opening a second WebView.
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        // Cookies are seeded only for the brands service; for any other service the cookies map is
        // ignored.
        if (targetService == TargetService.BRANDS) {
            CookieManager.getInstance().acceptCookie();
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            Iterator iterator = cookies.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                // Entries with a null value are skipped; the others are set as "key=value" on the
                // service URL, so an entry "a" to "1" becomes the cookie "a=1".
                if (value != null) {
                    String serviceUrl = targetService.getUrl();
                    CookieManager.getInstance().setCookie(serviceUrl, key + "=" + value);
                }
            }
        }

        webView.setWebChromeClient(new ConsentChromeClient(webView));
        webView.setWebViewClient(new ConsentWebViewClient(onError));
        // The page can reach webAppInterface under the global name "axeptioAppSdk".
        webView.addJavascriptInterface(webAppInterface, "axeptioAppSdk");
        Uri.Builder builder = Uri.parse(targetService.getUrl()).buildUpon();
        builder.appendQueryParameter("clientId", clientId);
        builder.appendQueryParameter("cookiesVersion", cookiesVersion);
        // When the flag is false the parameter is left out entirely rather than sent as "false".
        if (showConsentManager) {
            builder.appendQueryParameter("showConsentManager", "true");
        }

        // A null token leaves the parameter out, while an empty token still adds it with an empty
        // value.
        if (token != null) {
            builder.appendQueryParameter("axeptio_token", token);
        }

        String url = builder.toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        // Bootstrap page: stores the TC string, enables app SDK mode, then redirects to the consent page.
        html = "\n<script type='text/javascript'>\n  if ('" + escapeJs(tcString) + "'.length > 0) {\n    localStorage.setItem('_ax_tcstring', '" + escapeJs(tcString) + "');\n  }\n  localStorage.setItem('_ax_app_sdk_mode', 'true');\n  window.location.replace('" + escapeJs(url) + "');\n</script>\n";
        // The empty-token guard matters because replacing an empty string would insert "***"
        // between every character; otherwise the token is masked in the form Uri.encode writes it.
        String loggedUrl = url;
        if (token != null && !token.isEmpty()) {
            loggedUrl = url.replace(Uri.encode(token), "***");
        }
        Log.d("axeptiosdk", "URL: " + loggedUrl);
        // Using the consent URL as the base URL puts the bootstrap script's localStorage writes
        // under that page's origin, and location.replace swaps out the bootstrap page without
        // adding a history entry.
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
    }

    // Escapes a value for use inside a single-quoted JavaScript string in an inline script.
    private static String escapeJs(String value) {
        // Backslashes are escaped first; if that step ran later, the backslashes added for quotes
        // would be doubled. For example, it's becomes it\'s, and "<" becomes \x3c so a value
        // containing "</script>" cannot end the inline script.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3c");
    }

    /**
     * The result arrives later on the callback, not on return, so callers must wait for
     * onCollected.
     */
    public static final void collectTcString(WebView webView, Function1 onCollected) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(onCollected, "onCollected");
        webView.evaluateJavascript("localStorage.getItem('_ax_tcstring');", value -> deliverTcString(onCollected, value));
    }

    // The evaluated value arrives JSON-quoted, so the surrounding quotes are stripped.
    public static final void deliverTcString(Function1 onCollected, String value) {
        Intrinsics.checkNotNullParameter(onCollected, "$onCollected");
        // A null result throws here instead of reaching onCollected.
        Intrinsics.checkNotNull(value);
        // Only double quotes at either end are stripped, so a returned value "\"abc\"" reaches the
        // callback as abc.
        onCollected.invoke(StringsKt.trim(value, '"'));
    }

    /**
     * For brands this removes every cookie in the app's CookieManager, not only the service's
     * cookies; for TCF publishers it removes three keys from the page currently loaded; any other
     * service does nothing.
     */
    public static final void clearStoredConsent(WebView webView, TargetService targetService) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(targetService, "targetService");
        switch(targetService) {
            case BRANDS:
                CookieManager.getInstance().removeAllCookies(null);
                break;
            case PUBLISHERS_TCF:
                webView.evaluateJavascript("localStorage.removeItem('_ax_tcstring');\nlocalStorage.removeItem('_ax_token');\nlocalStorage.removeItem('_ax_expiration');", null);
        }

    }

}
