/*
 * Tests ConsentPopup under Robolectric by reading its dialog and WebView through shadows and by
 * playing page events into axeptioAppSdk with the page helper. The cases cover the loaded URL and
 * bootstrap HTML, a missing WebView, and each event's effect on preferences, cookies, listeners,
 * the server and the SDK queue. They also cover both close events, the back key, load errors, and
 * the Chrome client's window and console handling. A listener records each consent map and counts
 * closes.
 */
package app.consent2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AndroidRuntimeException
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.api
import app.common.WebAppInterface
import app.consent.AxeptioSdk
import app.eventually
import app.events.DefaultInAppEventRepository
import app.google.GoogleConsentStatus.DENIED
import app.google.GoogleConsentStatus.GRANTED
import app.google.GoogleConsentType
import app.managerPrefs
import app.model.ConsentListener
import app.newActivity
import app.queued
import app.sdk.Instruments
import app.setQueue
import app.target.TargetService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class ConsentPopupTest {
    private val activity = newActivity()
    private val changes = mutableListOf<Map<GoogleConsentType, *>>()
    private var closes = 0
    private val listener = object : ConsentListener {
        override fun onConsentChanged(consentMap: Map<GoogleConsentType, app.google.GoogleConsentStatus>) {
            changes += consentMap
        }

        override fun onPopupClosed() {
            closes++
        }
    }

    init {
        // Instruments.listeners is a static set shared by every test, hence the removal in @After.
        Instruments.listeners += listener
    }

    @After
    fun removeListener() {
        Instruments.listeners -= listener
    }

    /**
     * The token holds a space so the test can see it encoded as %20 in the loaded URL.
     */
    private fun open(service: TargetService = TargetService.BRANDS, clientId: String = "client-1", cancelable: Boolean = true) =
        ConsentPopup(activity, service, clientId, "v2", "tok en", true, cancelable)

    private fun ConsentPopup.page(event: String, payload: String?) =
        (shadowOf(webView).getJavascriptInterface("axeptioAppSdk") as WebAppInterface).onEvent(event, payload)

    @Test
    fun opensTheConsentPageInAShownDialogOnce() {
        // Committed before opening so the bootstrap HTML can include it; the apostrophe checks
        // escaping inside the single-quoted localStorage call.
        managerPrefs.edit().putString("IABTCF_TCString", "CP'saved").commit()
        val popup = open()
        val web = shadowOf(popup.webView)
        assertTrue(popup.dialog!!.isShowing)
        assertTrue(managerPrefs.getBoolean("AX_POPUP_ON_GOING", false))
        assertTrue(popup.webView!!.settings.javaScriptEnabled && popup.webView!!.settings.domStorageEnabled)
        val load = web.lastLoadDataWithBaseURL
        assertEquals(TargetService.BRANDS.url + "?clientId=client-1&cookiesVersion=v2&showConsentManager=true&axeptio_token=tok%20en", load.baseUrl)
        assertTrue(load.data.contains("localStorage.setItem('_ax_tcstring', 'CP\\'saved')"))
        // The page is first loaded as inline HTML that writes localStorage and then replaces
        // itself with the base URL.
        assertTrue(load.data.contains("window.location.replace('" + load.baseUrl + "')"))
        // A PUBLISHERS_TCF popup gets the same SDK object.
        assertSame(popup.sdk, open(TargetService.PUBLISHERS_TCF).sdk)
    }

    /**
     * Makes every WebView construction throw, as on a device without WebView. The test then
     * expects a toast, a null dialog and one close.
     */
    @Implements(WebView::class)
    class NoWebView {
        @Implementation
        fun __constructor__(context: Context) {
            throw AndroidRuntimeException("No WebView installed")
        }
    }

    @Test
    @Config(shadows = [NoWebView::class])
    fun missingWebViewToastsAndDismisses() {
        val popup = open()
        assertEquals("Missing WebView on device.", ShadowToast.getTextOfLatestToast())
        assertNull(popup.dialog)
        assertEquals(1, closes)
    }

    @Test
    fun tcfEventWritesEveryValueAndMalformedOnesNothing() {
        // Cleared and committed so that keys left by earlier tests can't satisfy the checks below.
        managerPrefs.edit().clear().commit()
        val popup = open()
        // Truncated JSON writes no key at all.
        popup.page("iabtcf", "{\"IABTCF_TCString\": ")
        assertFalse(managerPrefs.contains("IABTCF_TCString"))
        popup.page("iabtcf", "{\"IABTCF_TCString\":\"CPtc\",\"IABTCF_CmpSdkID\":300,\"IABTCF_PurposeConsents\":\"11\",\"IABTCF_PublisherConsent\":\"01\"}")
        // The payload lacks IABTCF_EnableAdvertiserConsentMode, so its appearance shows that the
        // SDK writes keys beyond those sent. The PolicyVersion 0, gdprApplies 1 and empty
        // PublisherCC below are such filled-in values.
        eventually { managerPrefs.contains("IABTCF_EnableAdvertiserConsentMode") }
        assertEquals("CPtc", managerPrefs.getString("IABTCF_TCString", null))
        assertEquals(300, managerPrefs.getInt("IABTCF_CmpSdkID", -1))
        assertEquals(0, managerPrefs.getInt("IABTCF_PolicyVersion", -1))
        assertEquals(1, managerPrefs.getInt("IABTCF_gdprApplies", -1))
        assertEquals("", managerPrefs.getString("IABTCF_PublisherCC", null))
        assertEquals("01", managerPrefs.getString("IABTCF_PublisherConsent", null))
    }

    @Test
    fun cookiesEventIsStoredAndSetOnTheNextBrandsPopup() {
        open().page("axeptio:cookies", "{\"axeptio_cookies\":\"c1\",\"axeptio_all_vendors\":\"a,b\",\"axeptio_authorized_vendors\":\"a\"}")
        eventually { managerPrefs.getString("axeptio_authorized_vendors", null) == "a" }
        assertEquals("c1", managerPrefs.getString("axeptio_cookies", null))
        // Cleared so that the cookies read after the next open can only come from the stored
        // preferences.
        CookieManager.getInstance().removeAllCookies(null)
        open()
        val cookies = CookieManager.getInstance().getCookie(TargetService.BRANDS.url)
        // The cookie string is the failure message, to show what was set.
        assertTrue(cookies, cookies.contains("axeptio_cookies=c1") && cookies.contains("axeptio_all_vendors=a,b"))
    }

    @Test
    fun googleConsentReachesListenersWithUnknownEntriesIgnored() {
        val popup = open()
        popup.page("google:consent-mode-v2-update", "{}")
        // The wait passes only on a change with analytics_storage GRANTED and every other type
        // DENIED. wallet has no GoogleConsentType, maybe is not a status, ad_user_data has no
        // value and ad_personalization is absent.
        popup.page("google:consent-mode-v2-update", "{\"analytics_storage\": \"granted\", \"wallet\": \"granted\", \"ad_storage\": \"maybe\", \"ad_user_data\"}")
        val expected = mapOf(GoogleConsentType.ANALYTICS_STORAGE to GRANTED, GoogleConsentType.AD_STORAGE to DENIED,
            GoogleConsentType.AD_USER_DATA to DENIED, GoogleConsentType.AD_PERSONALIZATION to DENIED)
        eventually { changes.lastOrNull() == expected }
    }

    @Test
    fun savedConsentIsKeptAndPosted() {
        // Only config.identifier is given and the client id comes from the popup, so the consent
        // is looked up under client-5 and svc-5.
        val body = "{\"token\":\"tok-5\",\"preferences\":{\"config\":{\"identifier\":\"svc-5\"}}}"
        open(clientId = "client-5").page("consent:saved", body)
        eventually { api().consents("client-5", "svc-5").isNotEmpty() }
        val sdk = AxeptioSdk.instance
        // The saved token is kept in the SDK's preferences under AX_CLIENT_TOKEN, and the body is
        // stored verbatim as the in-app event payload.
        assertEquals("tok-5", sdk.prefs.preferences.getString("AX_CLIENT_TOKEN", null))
        val store = (sdk.inAppEvents as DefaultInAppEventRepository).store
        eventually { runBlocking { store.data.first().payload } == body }
    }

    @Test
    fun analyticsEventsAreQueuedForAndroidAndSentOnClose() {
        val sdk = AxeptioSdk.factory.getInstance(activity.application, TargetService.BRANDS)
        // Emptied first because the SDK and its queue are shared with other tests.
        setQueue(sdk, emptyList())
        val popup = open()
        // An empty payload is sent too; the check after the wait requires that no empty entry is
        // queued.
        popup.page("analytics:collect", "")
        popup.page("analytics:collect", "{\"name\":\"sdk-app-brands-open\"}")
        // The page's sdk-app- name goes out as sdk-android-.
        val sent = mapOf("name" to "sdk-android-brands-open")
        // Either state passes, since the event may already have been flushed by the time the queue
        // is read.
        eventually { queued(sdk).isNotEmpty() || sent in api().events() }
        assertFalse("" in queued(sdk))
        // Dismissing flushes the queue, so the renamed event reaches the server.
        popup.dismiss()
        eventually { sent in api().events() }
    }

    @Test
    fun closeSavesTheTcStringClearsCookiesAndDismisses() {
        val popup = open()
        val web = popup.webView!!
        // Set so that its removal on close can be seen.
        CookieManager.getInstance().setCookie(TargetService.BRANDS.url, "axeptio_cookies=c1")
        popup.page("cookies:close", null)
        eventually { closes == 1 }
        assertNull(popup.dialog)
        assertFalse(managerPrefs.getBoolean("AX_POPUP_ON_GOING", true))
        assertNull(CookieManager.getInstance().getCookie(TargetService.BRANDS.url))
        // Plays the page's answer to the close-time evaluateJavascript; the JSON quotes are
        // removed before storing.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"CPclosed\"")
        assertEquals("CPclosed", managerPrefs.getString("IABTCF_TCString", null))
    }

    @Test
    fun closeForPublishersClearsOnlyTheTcfStorage() {
        val popup = open(TargetService.PUBLISHERS_TCF)
        val web = shadowOf(popup.webView)
        CookieManager.getInstance().setCookie(TargetService.BRANDS.url, "kept=1")
        // The publishers page closes with app:cookies:close, not cookies:close.
        popup.page("app:cookies:close", null)
        eventually { closes == 1 }
        // For this service, closing runs JavaScript that removes _ax_tcstring from localStorage,
        // and brand cookies stay set.
        assertTrue(web.lastEvaluatedJavascript.startsWith("localStorage.removeItem('_ax_tcstring');"))
        assertEquals("kept=1", CookieManager.getInstance().getCookie(TargetService.BRANDS.url))
    }

    @Test
    fun backKeyOnACancelablePopupAndLoadErrorsDismiss() {
        val fixed = open(cancelable = false)
        // Back on a non-cancelable popup leaves the dialog showing.
        fixed.dialog!!.onBackPressed()
        assertTrue(fixed.dialog!!.isShowing)
        val popup = open()
        popup.dialog!!.onBackPressed()
        eventually { popup.dialog == null }
        val failing = open()
        val web = failing.webView!!
        fun request(main: Boolean) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(TargetService.BRANDS.url)
            override fun isForMainFrame() = main
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        }
        // An error in a sub-frame is ignored; only a main-frame error dismisses.
        shadowOf(web).webViewClient.onReceivedError(web, request(false), error)
        assertTrue(failing.dialog!!.isShowing)
        shadowOf(web).webViewClient.onReceivedError(web, request(true), error)
        assertNull(failing.dialog)
        // Two closes: the back-key dismissal and the main-frame error; the fixed popup never
        // closed.
        assertEquals(2, closes)
    }

    @Test
    fun newWindowLinksOpenOutsideAndConsoleMessagesAreLogged() {
        val web = open().webView!!
        val chrome = shadowOf(web).webChromeClient
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/policy"))
        // An anchor opened as a new window becomes an ACTION_VIEW intent, and the call returns
        // true.
        assertTrue(chrome.onCreateWindow(web, false, true, null))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/policy", intent.dataString)
        // From here on, startActivity fails for intents that no activity can handle, so the
        // nohandler: link makes onCreateWindow return false.
        shadowOf(activity.application).checkActivities(true)
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "nohandler:policy"))
        assertFalse(chrome.onCreateWindow(web, false, true, null))
        chrome.onConsoleMessage(ConsoleMessage("ready", "page.js", 7, ConsoleMessage.MessageLevel.LOG))
        // Console messages are logged under axeptiosdk as the text, a dash and the line number.
        assertTrue(ShadowLog.getLogsForTag("axeptiosdk").any { it.msg == "CONSOLE: ready - 7" })
    }
}
