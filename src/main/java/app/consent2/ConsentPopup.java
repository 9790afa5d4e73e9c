package app.consent2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.common.PreferenceKey;
import app.common.TargetServiceMappings;
import app.common.WebAppInterface;
import app.consent.ApiRepository;
import app.consent.ContentSavedHandler;
import app.consent.EventQueueFlusher;
import app.consent.EventSaver;
import app.consent.SingleRequestJob;
import app.google.GoogleConsentStatus;
import app.google.GoogleConsentType;
import app.model.ConsentListener;
import app.model.TargetService;
import app.prefs.PrefsRepository;
import app.sdk.Instruments;
import app.usecase.ParseCookiesPayloadUseCase;
import app.usecase.ParseGoogleConsentUseCase;
import app.usecase.ParseTcfPayloadUseCase;
import app.usecase.StoreConsentsUseCase;

import io.galnolor.android.model.WebTcfData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l7.J_2;
import l7.K_2;
import l7.Y_2;
import l7.u0_2;
import l7.y0_2;
import l7.y_2;

import o7.s_2;

/**
 * Full-screen dialog hosting the consent WebView. The page reports its events back through
 * onEvent.
 */
public final class ConsentPopup implements WebAppInterface {
    public final Activity activity;
    public Dialog dialog;
    public final TargetService targetService;
    public final y_2 scope;
    public final ConsentManager sdk;
    public WebView webView;

    public ConsentPopup(Activity activity, TargetService targetService, String clientId, String cookiesVersion, String clientToken, boolean isCollecting, boolean isCancelable) {
        Q5.n_2.e(activity, "activity");
        Q5.n_2.e(targetService, "targetService");
        Q5.n_2.e(clientId, "clientId");
        Q5.n_2.e(cookiesVersion, "cookiesVersion");
        Q5.n_2.e(clientToken, "clientToken");

        this.activity = activity;
        this.targetService = targetService;
        // A translucent full-screen theme without a title lets the WebView cover the whole
        // activity.
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Application applicationContext = activity.getApplication();
        Q5.n_2.d(applicationContext, "getApplication(...)");

        J_2 coroutineScope = K_2.a(Y_2.b());

        // Initialize Consent Manager
        ConsentSdkArgsValidator consentValidator = new ConsentSdkArgsValidator(applicationContext, targetService, coroutineScope);
        // The manager is created once and shared. Later popups reuse its repositories, target
        // service and scope, but overwrite the client settings below.
        ConsentManager consentManagerInstance = ConsentManager.instance;
        if (consentManagerInstance == null) {
            synchronized (consentValidator) {
                PrefsRepository prefsRepository = new PrefsRepository(applicationContext);
                ApiRepository apiRepository = ApiRepository.factory.create(applicationContext, targetService);
                StoreConsentsUseCase storeConsentsUseCase = new StoreConsentsUseCase(prefsRepository);
                consentManagerInstance = new ConsentManager(
                        prefsRepository,
                        apiRepository,
                        storeConsentsUseCase,
                        new ParseGoogleConsentUseCase(),
                        new ParseTcfPayloadUseCase(),
                        new ParseCookiesPayloadUseCase(),
                        targetService,
                        coroutineScope
                );
                ConsentManager.instance = consentManagerInstance;
            }
        }
        this.sdk = consentManagerInstance;

        this.scope = y0_2.b(null, 1, null);

        // Creating a WebView throws when none is installed. The popup then dismisses itself, which
        // leaves webView and dialog null, and every later step checks for null.
        try {
            this.webView = new WebView(this.activity);
            WebView webViewInstance = this.webView;
            webViewInstance.setTag("axeptio_web_view");
        } catch (RuntimeException e) {
            Toast.makeText(this.activity, "Missing WebView on device.", Toast.LENGTH_SHORT).show();
            Log.e("axeptiosdk", "No WebView installed on device.");
            dismiss();
        }

        // Configure SDK with setup
        this.sdk.clientId = clientId;
        this.sdk.cookiesVersion = cookiesVersion;
        this.sdk.token = clientToken;
        this.sdk.isCollecting = isCollecting;
        ((PrefsRepository) this.sdk.prefsRepository).put("AX_POPUP_ON_GOING", Boolean.TRUE, Q5.c_2.a);

        l7.g_2.d(K_2.a(this.scope.h0(Y_2.c())), null, null, new ConsentStateCollector(this, null), 3, null);

        WebView webViewInstance = this.webView;
        if (webViewInstance != null) {
            ConsentManager sdkInstance = this.sdk;
            String clientIdInstance = sdkInstance.clientId;
            String token = sdkInstance.token;
            String cookiesVersionInstance = sdkInstance.cookiesVersion;
            boolean isCollectingInstance = sdkInstance.isCollecting;
            PrefsRepository prefsRepository = (PrefsRepository) sdkInstance.prefsRepository;
            String tcStringKey = PreferenceKey.TCString.key;
            Q5.n_2.e(tcStringKey, "key");
            // Passed to the page as an empty string when no TC string was stored or the stored
            // value is null.
            String tcStringValue = prefsRepository.preferences.getString(tcStringKey, "");
            ConsentWebViewKt.setupWebView(webViewInstance, this.activity, this.targetService, clientIdInstance, token, cookiesVersionInstance, isCollectingInstance, tcStringValue == null ? "" : tcStringValue, ((PrefsRepository) this.sdk.prefsRepository).getStoredConsent(), this, new DismissCallback(this));
        }

        // -1 is MATCH_PARENT, so the WebView fills the dialog in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);

        // With no dimming and a transparent window background, only the page content shows over
        // the activity.
        Dialog dialogInstance = this.dialog;
        if (dialogInstance != null) {
            Window window = dialogInstance.getWindow();
            if (window != null) {
                window.setDimAmount(0.0f);
            }
        }

        WebView webViewInstanceToAdd = this.webView;
        if (webViewInstanceToAdd != null) {
            Dialog dialogInstanceToAdd = this.dialog;
            if (dialogInstanceToAdd != null) {
                dialogInstanceToAdd.addContentView(webViewInstanceToAdd, layoutParams);
            }
        }

        Dialog dialogInstanceToSetBackground = this.dialog;
        if (dialogInstanceToSetBackground != null) {
            Window window = dialogInstanceToSetBackground.getWindow();
            if (window != null) {
                int transparentColor = this.activity.getResources().getColor(android.R.color.transparent, null);
                window.setBackgroundDrawable(new ColorDrawable(transparentColor));
            }
        }

        // Controls whether the back key can cancel the popup. Cancelling runs onDialogCancelled.
        Dialog dialogInstanceToSetCancelable = this.dialog;
        if (dialogInstanceToSetCancelable != null) {
            dialogInstanceToSetCancelable.setCancelable(isCancelable);
        }

        Dialog dialogInstanceToSetCancelListener = this.dialog;
        if (dialogInstanceToSetCancelListener != null) {
            dialogInstanceToSetCancelListener.setOnCancelListener(dialogInterface -> onDialogCancelled(this, dialogInterface));
        }

    }

    /**
     * Cancelling closes the popup and records that no popup is in progress.
     */
    public static final void onDialogCancelled(ConsentPopup consentPopup, DialogInterface dialogInterface) {
        Q5.n_2.e(consentPopup, "this$0");
        consentPopup.dismiss();
        ((PrefsRepository) consentPopup.sdk.prefsRepository).put("AX_POPUP_ON_GOING", Boolean.FALSE, Q5.c_2.a);
    }

    /**
     * Notifies listeners, clears the in-progress flag, and sends queued events before closing the
     * dialog. Repeated calls notify listeners again, and dialog and webView stay null.
     */
    public final void dismiss() {
        for (ConsentListener listener : (HashSet<ConsentListener>) Instruments.listeners) {
            listener.onPopupClosed();
        }
        ((PrefsRepository) this.sdk.prefsRepository).put("AX_POPUP_ON_GOING", Boolean.FALSE, Q5.c_2.a);
        ConsentManager consentManager = this.sdk;
        ApiRepository apiRepository = consentManager.apiRepository;
        EventQueueFlusher eventQueueFlusher = new EventQueueFlusher(apiRepository, null);

        l7.g_2.d(apiRepository.ioScope, null, null, eventQueueFlusher, 3, null);
        u0_2.a_2.a(this.scope, null, 1, null);

        // Close CMP
        this.webView = null;
        // The dialog is dismissed only while the activity is not finishing, but the reference is
        // dropped either way.
        if (!this.activity.isFinishing()) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        this.dialog = null;
    }

    // JavaScript interface method for handling events from WebView
    @Override
    @JavascriptInterface
    public void onEvent(String event, String payload) {
        // Invoked from page JavaScript on a WebView thread, not the UI thread. Work is handed off
        // to coroutine scopes.
        Q5.n_2.e(event, "event");
        Log.d("axeptiosdk", "POP UP: " + event + " - " + payload);
        ConsentManager consentManager = this.sdk;
        consentManager.getClass();
        Q5.n_2.e(event, "event");

        // Dispatches on the string hash, then on equals, so a colliding hash cannot trigger the
        // wrong branch.
        switch (event.hashCode()) {
            case -1196290739:
                // TCF payloads that fail to parse are logged and dropped; parsed data is written
                // asynchronously on the manager's scope.
                if (event.equals("iabtcf") && payload != null) {
                    ParseTcfPayloadUseCase parseTCFPayloadUseCase = consentManager.parseTCFPayloadUseCase;
                    parseTCFPayloadUseCase.getClass();
                    Q5.n_2.e(payload, "payload");

                    WebTcfData webTcfData;
                    try {
                        webTcfData = (WebTcfData) parseTCFPayloadUseCase.jsonParser.c(WebTcfData.class).b(payload);

                    } catch (Exception exception) {
                        Log.e("axeptiosdk", "Failed to parse consent data", exception);
                        webTcfData = null;
                    }
                    if (webTcfData != null) {
                        J_2 tcfScope = consentManager.coroutineScope;
                        TcfDataWriter tcfDataWriter = new TcfDataWriter(consentManager, webTcfData, null);
                        l7.g_2.d(tcfScope, null, null, tcfDataWriter, 3, null);
                    }
                }
                break;
            case -846969049:
                if (event.equals("consent:saved")) {
                    // The raw payload is sent only when present. ContentSavedHandler runs even
                    // when the payload is null.
                    ApiRepository apiRepository = consentManager.apiRepository;
                    if (payload == null) {
                        apiRepository.getClass();
                    } else {
                        l7.g_2.d(apiRepository.ioScope, null, null, new SingleRequestJob(apiRepository, payload, null), 3, null);
                    }
                    ApiRepository apiRepository2 = consentManager.apiRepository;
                    String clientIdValue = consentManager.clientId;
                    apiRepository2.getClass();
                    Q5.n_2.e(clientIdValue, "clientId");
                    l7.g_2.d(apiRepository2.ioScope, null, null, new ContentSavedHandler(apiRepository2, payload, clientIdValue, null), 3, null);
                }
                break;
            case 414557005:
                if (event.equals("axeptio:cookies")) {
                    J_2 cookiesScope = consentManager.coroutineScope;
                    // The payload may be null and is handed over as is.
                    CookiePayloadSaver cookiePayloadSaver = new CookiePayloadSaver(payload, consentManager, null);
                    l7.g_2.d(cookiesScope, null, null, cookiePayloadSaver, 3, null);
                }
                break;
            case 1152458244:
                if (!event.equals("google:consent-mode-v2-update") || payload == null) {
                    break;
                }

                consentManager.parseGoogleConsentUseCase.getClass();
                Q5.n_2.e(payload, "payload");
                // Every consent type starts as denied
                Iterable consentTypes = GoogleConsentType.getEntries();
                Map defaultStates = new LinkedHashMap<>(W5.g_2.b(D5.K_2.d(D5.p_2.v(consentTypes, 10)), 16));
                for (Object consentTypeEntry : consentTypes) {
                    defaultStates.put(consentTypeEntry, GoogleConsentStatus.DENIED);
                }
                Map consentStateMap = D5.K_2.v(defaultStates);
                // Payload looks like {"type": "status", ...}
                Iterable entries = j7.l_2.t0(j7.l_2.l0(j7.l_2.k0(j7.l_2.f(payload), "{"), "}"),
                        new String[]{","}, false, 0, 6, null);
                ArrayList<String> trimmedEntries = new ArrayList<>(D5.p_2.v(entries, 10));
                for (String entry : (Iterable<String>) entries) {
                    trimmedEntries.add(j7.l_2.N0(entry).toString());
                }
                for (String entry : trimmedEntries) {
                    Iterable parts = j7.l_2.t0(entry, new String[]{":"}, false, 0, 6, null);
                    ArrayList<String> cleanedParts = new ArrayList<>(D5.p_2.v(parts, 10));
                    for (String part : (Iterable<String>) parts) {
                        cleanedParts.add(j7.l_2.m0(j7.l_2.N0(part).toString(), "\""));
                    }
                    String typeSlug = cleanedParts.get(0);
                    String statusSlug = cleanedParts.get(1);
                    GoogleConsentType consentType;
                    // Only the four known type keys are read; any other key is ignored.
                    switch (typeSlug) {
                        case "analytics_storage":
                            consentType = GoogleConsentType.ANALYTICS_STORAGE;
                            break;
                        case "ad_personalization":
                            consentType = GoogleConsentType.AD_PERSONALIZATION;
                            break;
                        case "ad_user_data":
                            consentType = GoogleConsentType.AD_USER_DATA;
                            break;
                        case "ad_storage":
                            consentType = GoogleConsentType.AD_STORAGE;
                            break;
                        default:
                            consentType = null;
                            break;
                    }
                    if (consentType == null) {
                        continue;
                    }
                    GoogleConsentStatus consentStatus;
                    // A status other than granted or denied leaves that type as it was. For the
                    // same type, a later entry overrides an earlier one.
                    if ("granted".equals(statusSlug)) {
                        consentStatus = GoogleConsentStatus.GRANTED;
                    } else if ("denied".equals(statusSlug)) {
                        consentStatus = GoogleConsentStatus.DENIED;
                    } else {
                        consentStatus = null;
                    }
                    if (consentStatus == null || !consentStateMap.containsKey(consentType)) {
                        continue;
                    }
                    consentStateMap.put(consentType, consentStatus);
                }
                if (consentStateMap != null) {
                    s_2 mutableStateFlow = consentManager.state;
                    do {
                    } while (!mutableStateFlow.b(mutableStateFlow.getValue(), consentStateMap));
                    break;
                } else {
                    break;
                }
        }
        // Events in the manager's scopes that have a non-empty payload are also saved as events.
        // They are built from the payload and this target service's slugs.
        if (consentManager.scopes.contains(event) && payload != null && payload.length() != 0) {
            ApiRepository apiRepository = consentManager.apiRepository;
            int[] targetServiceSwitchMap = TargetServiceMappings.$SwitchMap$app$model$TargetService;
            String appSlug;
            // Both switches map the same target service. A service outside the two mapped cases
            // throws.
            switch (targetServiceSwitchMap[consentManager.targetService.ordinal()]) {
                case 1:
                    appSlug = "sdk-app-brands";
                    break;
                case 2:
                    appSlug = "sdk-app-tcf";
                    break;
                default:
                    throw new C5.m_2();
            }

            String androidSlug;
            switch (targetServiceSwitchMap[consentManager.targetService.ordinal()]) {
                case 1:
                    androidSlug = "sdk-android-brands";
                    break;
                case 2:
                    androidSlug = "sdk-android-tcf";
                    break;
                default:
                    throw new C5.m_2();
            }

            List listOf = D5.p_2.e(j7.l_2.A(payload, appSlug, androidSlug, false, 4, null));
            apiRepository.getClass();

            l7.g_2.d(apiRepository.ioScope, null, null, new EventSaver(apiRepository, listOf, null), 3, null);
        }

        // Runs for every event, including ones no branch above matched.
        l7.g_2.d(K_2.b(), null, null, new CookieCloseHandler(event, this, null), 3, null);
    }

}
