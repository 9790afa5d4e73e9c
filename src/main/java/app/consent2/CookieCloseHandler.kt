package app.consent2

import android.webkit.WebView

/**
 * Handles the `cookies:close` / `app:cookies:close` command.
 *
 * 1. Collects the TCString from the WebView with a [TcStringSaver].
 * 2. Clears the stored consent in the WebView for the host's target service.
 * 3. Dismisses the dialog.
 */
class CookieCloseHandler(
    private val command: String,
    private val host: ConsentPopup,
) {
    fun handle() {
        // Any other command is ignored and the dialog stays open.
        if (command != "cookies:close" && command != "app:cookies:close") return
        host.webView?.let { ConsentWebViewKt.collectTcString(it, TcStringSaver(host)) }
        host.webView?.let { ConsentWebViewKt.clearStoredConsent(it, host.targetService) }
        // The dialog is dismissed even when the WebView is null.
        host.dismiss()
    }
}
