/*
 * Plays a full consent flow under Robolectric the way a host app would. It starts
 * ConsentApiServer, registers a listener, opens a brands ConsentPopup and sends a run of page
 * events through the WebAppInterface bound as axeptioAppSdk. Each batch of events is followed by
 * waitFor calls that run the main looper until the preferences, the server or the event queue show
 * the result. The popup is then closed and the final state is printed.
 */
import android.app.Activity
import android.os.Looper
import android.webkit.CookieManager
import app.common.WebAppInterface
import app.consent.AxeptioSdk
import app.consent2.ConsentManager
import app.consent2.ConsentPopup
import app.google.GoogleConsentStatus
import app.google.GoogleConsentType
import app.model.ConsentListener
import app.sdk.Instruments
import app.target.TargetService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ConsentApiServer

/**
 * The host app's part, under Robolectric: it listens, opens the consent popup, plays the page's
 * events through the `axeptioAppSdk` interface, closes it, and prints what the SDK stored and what
 * the stand-in API (stubs/) received. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentExample {
    @Test
    fun run() {
        // Started before the popup opens, because the consent and analytics calls below are read
        // back through consents() and events().
        val api = ConsentApiServer.start()
        Instruments.listeners += object : ConsentListener {
            override fun onConsentChanged(consentMap: Map<GoogleConsentType, GoogleConsentStatus>) =
                println("listener: consent changed to $consentMap")

            override fun onPopupClosed() = println("listener: popup closed")
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The last argument makes the back key dismiss the dialog, as the cancelable case in
        // ConsentPopupTest shows.
        val popup = ConsentPopup(activity, TargetService.BRANDS, "demo-client", "v1", "demo-token", true, true)
        val webView = popup.webView!!
        // Calling onEvent on this object plays what the page's script sends through
        // axeptioAppSdk.onEvent.
        val page = shadowOf(webView).getJavascriptInterface("axeptioAppSdk") as WebAppInterface
        println("popup showing: ${popup.dialog!!.isShowing}, page: ${shadowOf(webView).lastLoadDataWithBaseURL.baseUrl}")

        page.onEvent("iabtcf", "{\"IABTCF_TCString\":\"CPdemo\",\"IABTCF_CmpSdkID\":42,\"IABTCF_PurposeConsents\":\"1010\"}")
        page.onEvent("axeptio:cookies", "{\"axeptio_cookies\":\"demo\",\"axeptio_all_vendors\":\"x,y\",\"axeptio_authorized_vendors\":\"x\"}")
        page.onEvent("google:consent-mode-v2-update", "{\"analytics_storage\":\"granted\",\"ad_storage\":\"denied\"}")
        // The server files the consent under the popup's demo-client and the payload's config
        // identifier demo-service, which is why the wait below uses that pair.
        page.onEvent("consent:saved", "{\"token\":\"saved-token\",\"preferences\":{\"vendors\":{\"accepted\":[\"x\"],\"refused\":[\"y\"]},\"config\":{\"identifier\":\"demo-service\"}}}")
        page.onEvent("analytics:collect", "{\"name\":\"sdk-app-brands-open\"}")
        val prefs = ConsentManager.instance.prefsRepository.preferences
        // Timeouts here are silent, so a slow step shows up only as missing values in the prints.
        waitFor { prefs.contains("IABTCF_EnableAdvertiserConsentMode") && prefs.contains("axeptio_authorized_vendors") }
        waitFor { api.consents("demo-client", "demo-service").isNotEmpty() }
        waitFor { runBlocking { AxeptioSdk.instance.eventQueue.store.data.first().events.isNotEmpty() } }

        // A null payload is enough: closing dismisses the dialog, clears the brand cookies and
        // asks the page for its final TC string.
        page.onEvent("cookies:close", null)
        waitFor { popup.dialog == null }
        // Answers that request as evaluateJavascript would, with a JSON string literal; the quotes
        // are removed before IABTCF_TCString is stored.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"CPdemo-final\"")
        waitFor { api.events().isNotEmpty() }

        println("stored TCF: " + prefs.all.filterKeys { it.startsWith("IABTCF_") }.toSortedMap())
        println("stored cookies: " + prefs.all.filterKeys { it.startsWith("axeptio_") }.toSortedMap())
        println("popup on going: ${prefs.getBoolean("AX_POPUP_ON_GOING", true)}")
        // Built only because opening it sets the stored axeptio_ cookies in CookieManager for the
        // brands URL.
        ConsentPopup(activity, TargetService.BRANDS, "demo-client", "v1", "demo-token", false, true)
        println("cookies set on the next popup: " + CookieManager.getInstance().getCookie(TargetService.BRANDS.url))
        println("API received consents: " + api.consents("demo-client", "demo-service"))
        println("API received analytics events: " + api.events())
        println("API log: " + api.log())
    }

    /**
     * Unlike eventually in TestSupport, this gives up after ten seconds without failing. idle runs
     * what the SDK posted to the main looper, and the sleep lets background work move on.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
