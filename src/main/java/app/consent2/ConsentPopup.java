/*
 * Shows a full-screen, transparent Dialog that hosts a WebView for the consent popup, and acts as
 * the WebView's JavaScript bridge. The constructor reuses the process-wide ConsentManager, or
 * builds it once with its repositories and use cases. It then copies the client settings into the
 * manager, starts a main-thread state collector tied to this popup's job, and configures the
 * WebView with the stored TC string and stored consent. onEvent receives the page's events and
 * hands parsing, storage and network work to coroutines. dismiss tears everything down, and the
 * "AX_POPUP_ON_GOING" preference records whether a popup is open.
 */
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
import app.common.WebAppInterface;
import app.consent.AxeptioSdk;
import app.consent.ContentSavedHandler;
import app.consent.EventQueueFlusher;
import app.consent.EventSaver;
import app.consent.SingleRequestJob;
import app.google.GoogleConsentStatus;
import app.google.GoogleConsentType;
import app.model.ConsentListener;
import app.target.TargetService;
import app.prefs.PrefsRepository;
import app.sdk.Instruments;
import app.usecase.ParseCookiesPayloadUseCase;
import app.usecase.ParseGoogleConsentUseCase;
import app.usecase.ParseTcfPayloadUseCase;
import app.usecase.StoreConsentsUseCase;

import io.galnolor.android.model.WebTcfData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.BooleanCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineStart;

public final class ConsentPopup implements WebAppInterface {
    public final Activity activity;
    /**
     * Becomes null after dismiss, which is why every later use checks it first.
     */
    public Dialog dialog;
    public final TargetService targetService;
    /**
     * Parent job of the main-thread ConsentStateCollector. dismiss cancels it, and that stops the
     * collector.
     */
    public final CompletableJob job;
    public final ConsentManager sdk;
    /**
     * Stays null when no WebView could be created, and is cleared by dismiss.
     */
    public WebView webView;

    public ConsentPopup(Activity activity, TargetService targetService, String clientId, String cookiesVersion, String clientToken, boolean isCollecting, boolean isCancelable) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(targetService, "targetService");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        Intrinsics.checkNotNullParameter(cookiesVersion, "cookiesVersion");
        Intrinsics.checkNotNullParameter(clientToken, "clientToken");

        this.activity = activity;
        this.targetService = targetService;
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Application applicationContext = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication(...)");

        // IO-dispatched scope passed to a newly built ConsentManager. The manager later runs its
        // TCF and cookie writes in it.
        CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

        // Initialize Consent Manager
        ConsentSdkArgsValidator consentValidator = new ConsentSdkArgsValidator(applicationContext, targetService, coroutineScope);
        // Reuses the existing manager so that every popup shares one set of repositories and
        // settings. Only the first popup builds it.
        ConsentManager consentManagerInstance = ConsentManager.instance;
        if (consentManagerInstance == null) {
            synchronized (consentValidator) {
                PrefsRepository prefsRepository = new PrefsRepository(applicationContext);
                AxeptioSdk apiRepository = AxeptioSdk.factory.getInstance(applicationContext, targetService);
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

        // Both sdk and job must be assigned before the WebView is created, because the catch below
        // calls dismiss, and dismiss reads sdk.prefsRepository and cancels job.
        this.job = JobKt.Job(null);

        // The WebView constructor can throw a RuntimeException when the device has no usable
        // WebView. The popup then reports it, dismisses itself, and leaves webView and dialog
        // null.
        try {
            this.webView = new WebView(this.activity);
            this.webView.setTag("axeptio_web_view");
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
        // The "popup in progress" flag is true only when a WebView exists. A popup that failed
        // here has already cleared the flag in dismiss, and this line sets it back to false.
        this.sdk.prefsRepository.put("AX_POPUP_ON_GOING", Boolean.valueOf(this.webView != null), BooleanCompanionObject.INSTANCE);

        // Runs on the main dispatcher under this.job, so the collector lives exactly until dismiss
        // cancels the job.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(this.job.plus(Dispatchers.getMain())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new ConsentStateCollector(this).run(c));

        WebView webViewInstance = this.webView;
        if (webViewInstance != null) {
            ConsentManager sdkInstance = this.sdk;
            String clientIdInstance = sdkInstance.clientId;
            String token = sdkInstance.token;
            String cookiesVersionInstance = sdkInstance.cookiesVersion;
            boolean isCollectingInstance = sdkInstance.isCollecting;
            PrefsRepository prefsRepository = sdkInstance.prefsRepository;
            String tcStringKey = PreferenceKey.TCString.key;
            // A missing TC string reads as "", and the null check below also maps a null result to
            // "", so setupWebView always receives a non-null string.
            String tcStringValue = prefsRepository.preferences.getString(tcStringKey, "");
            // Passes this popup as the JavaScript interface so that page events reach onEvent.
            // DismissCallback is the WebView's way to close the popup.
            ConsentWebViewKt.setupWebView(webViewInstance, this.activity, this.targetService, clientIdInstance, token, cookiesVersionInstance, isCollectingInstance, tcStringValue == null ? "" : tcStringValue, this.sdk.prefsRepository.getStoredConsent(), this, new DismissCallback(this));
        }

        // The WebView fills the dialog in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Dialog dialogInstance = this.dialog;
        if (dialogInstance != null) {
            Window window = dialogInstance.getWindow();
            if (window != null) {
                // No dimming behind the dialog; together with the transparent background below,
                // only the web page content is visible.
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

        Dialog dialogInstanceToSetCancelable = this.dialog;
        if (dialogInstanceToSetCancelable != null) {
            // With isCancelable false, the back key cannot close the popup. DismissCallback makes
            // the dialog cancelable again before it closes it.
            dialogInstanceToSetCancelable.setCancelable(isCancelable);
        }

        Dialog dialogInstanceToSetCancelListener = this.dialog;
        if (dialogInstanceToSetCancelListener != null) {
            // A user cancel goes through the same teardown as any other close.
            dialogInstanceToSetCancelListener.setOnCancelListener(dialogInterface -> onDialogCancelled(this, dialogInterface));
        }

        // Shows the popup once it is set up; a popup that found no WebView was already dismissed.
        if (this.dialog != null) {
            this.dialog.show();
        }

    }

    /**
     * Cancel handler: dismiss already clears the flag, and this writes false once more after
     * teardown.
     */
    public static final void onDialogCancelled(ConsentPopup consentPopup, DialogInterface dialogInterface) {
        consentPopup.dismiss();
        consentPopup.sdk.prefsRepository.put("AX_POPUP_ON_GOING", Boolean.FALSE, BooleanCompanionObject.INSTANCE);
    }

    /**
     * Tears the popup down and may run more than once. Each call notifies every listener through
     * onPopupClosed again and clears the flag. A second call finds dialog null and skips the
     * dialog step.
     */
    public final void dismiss() {
        for (ConsentListener listener : Instruments.listeners) {
            listener.onPopupClosed();
        }
        this.sdk.prefsRepository.put("AX_POPUP_ON_GOING", Boolean.FALSE, BooleanCompanionObject.INSTANCE);
        ConsentManager consentManager = this.sdk;
        AxeptioSdk apiRepository = consentManager.apiRepository;

        // Sends any queued events on the repository's IO scope, independent of this popup's job,
        // so the send is not stopped by the cancel below.
        BuildersKt.launch(apiRepository.ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> EventQueueFlusher.flushEvents(apiRepository, c));
        // Cancels this popup's job, which stops the state collector started in the constructor.
        this.job.cancel((CancellationException) null);

        // Close CMP
        this.webView = null;
        // Calls Dialog.dismiss only while the activity is not finishing. In both cases the
        // reference is dropped below.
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
        // WebView calls JavaScript-interface methods on a background thread, not the main thread.
        // For that reason each branch launches its work in a coroutine, and the UI-facing close
        // handling at the end runs on MainScope. The event name must be non-null, while payload
        // may be null.
        Intrinsics.checkNotNullParameter(event, "event");
        Log.d("axeptiosdk", "POP UP: " + event + " - " + payload);
        ConsentManager consentManager = this.sdk;

        switch (event) {
            case "iabtcf":
                if (payload != null) {
                    ParseTcfPayloadUseCase parseTCFPayloadUseCase = consentManager.parseTCFPayloadUseCase;

                    WebTcfData webTcfData;
                    try {
                        // Parses the JSON payload with the parser held by the TCF use case. Any
                        // exception, including malformed JSON, only logs, and nothing is written.
                        webTcfData = (WebTcfData) parseTCFPayloadUseCase.jsonParser.adapter(WebTcfData.class).fromJson(payload);

                    } catch (Exception exception) {
                        Log.e("axeptiosdk", "Failed to parse consent data", exception);
                        webTcfData = null;
                    }
                    if (webTcfData != null) {
                        CoroutineScope tcfScope = consentManager.coroutineScope;
                        TcfDataWriter tcfDataWriter = new TcfDataWriter(consentManager, webTcfData);
                        // Writes the parsed TCF data on the manager's coroutine scope, off the
                        // bridge thread.
                        BuildersKt.launch(tcfScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> { tcfDataWriter.write(); return Unit.INSTANCE; });
                    }
                }
                break;
            case "consent:saved":
                {
                    AxeptioSdk apiRepository = consentManager.apiRepository;
                    if (payload != null) {
                        // Sends the raw payload as a single request, only when there is one.
                        BuildersKt.launch(apiRepository.ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> SingleRequestJob.singleRequest(apiRepository, payload, c));
                    }
                    String clientIdValue = consentManager.clientId;
                    Intrinsics.checkNotNullParameter(clientIdValue, "clientId");
                    // Runs even when payload is null, so the handler receives the current clientId
                    // with a possibly null payload.
                    BuildersKt.launch(apiRepository.ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ContentSavedHandler.handleContentSaved(apiRepository, payload, clientIdValue, c));
                }
                break;
            case "axeptio:cookies":
                {
                    CoroutineScope cookiesScope = consentManager.coroutineScope;
                    CookiePayloadSaver cookiePayloadSaver = new CookiePayloadSaver(payload, consentManager);
                    // The saver runs even when payload is null; the null case is left to
                    // CookiePayloadSaver.
                    BuildersKt.launch(cookiesScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> { cookiePayloadSaver.save(); return Unit.INSTANCE; });
                }
                break;
            case "google:consent-mode-v2-update":
                if (payload == null) {
                    break;
                }

                // Every consent type starts as denied
                Iterable consentTypes = GoogleConsentType.getEntries();
                // Starts from DENIED for every GoogleConsentType entry, so a type the payload
                // leaves out is reported as denied.
                Map defaultStates = new LinkedHashMap<>();
                for (Object consentTypeEntry : consentTypes) {
                    defaultStates.put(consentTypeEntry, GoogleConsentStatus.DENIED);
                }
                Map consentStateMap = MapsKt.toMutableMap(defaultStates);
                // Payload looks like {"type": "status", ...}
                Iterable entries = StringsKt.split(StringsKt.removeSuffix(StringsKt.removePrefix(StringsKt.trim((CharSequence) payload).toString(), "{"), "}"),
                        new String[]{","}, false, 0);
                ArrayList<String> trimmedEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
                for (String entry : (Iterable<String>) entries) {
                    trimmedEntries.add(StringsKt.trim((CharSequence) entry).toString());
                }
                for (String entry : trimmedEntries) {
                    Iterable parts = StringsKt.split(entry, new String[]{":"}, false, 0);
                    ArrayList<String> cleanedParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    for (String part : (Iterable<String>) parts) {
                        cleanedParts.add(StringsKt.removeSurrounding(StringsKt.trim((CharSequence) part).toString(), "\""));
                    }
                    String typeSlug = cleanedParts.get(0);
                    // An entry without a colon has no second part, so the status is null and the
                    // entry is skipped below.
                    String statusSlug = CollectionsKt.getOrNull(cleanedParts, 1);
                    GoogleConsentType consentType;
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
                    // Unknown keys are ignored and keep no slot in the map.
                    if (consentType == null) {
                        continue;
                    }
                    GoogleConsentStatus consentStatus;
                    // Only the exact values "granted" and "denied" count. Any other value leaves
                    // the default in place.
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
                // Publishes the full map, with all types present, as the manager's new state
                // value.
                consentManager.state.setValue(consentStateMap);
                break;
        }
        // Analytics events are forwarded only for event names listed in the manager's scopes, and
        // only with a non-empty payload.
        if (consentManager.scopes.contains(event) && payload != null && payload.length() != 0) {
            AxeptioSdk apiRepository = consentManager.apiRepository;
            String appSlug;
            // Only BRANDS and PUBLISHERS_TCF are mapped. Any other target service throws
            // NoWhenBranchMatchedException here, on the bridge thread.
            switch (consentManager.targetService) {
                case BRANDS:
                    appSlug = "sdk-app-brands";
                    break;
                case PUBLISHERS_TCF:
                    appSlug = "sdk-app-tcf";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            String androidSlug;
            switch (consentManager.targetService) {
                case BRANDS:
                    androidSlug = "sdk-android-brands";
                    break;
                case PUBLISHERS_TCF:
                    androidSlug = "sdk-android-tcf";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // Rewrites every occurrence of the app slug with its Android counterpart,
            // case-sensitively. For BRANDS, a payload that contains "sdk-app-brands" is saved with
            // "sdk-android-brands" in its place. The result is a one-element list.
            List events = CollectionsKt.listOf(StringsKt.replace(payload, appSlug, androidSlug, false));

            BuildersKt.launch(apiRepository.ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> EventSaver.saveEvents(apiRepository, events, c));
        }

        // Runs for every event, handled or not. CookieCloseHandler is given the event name and
        // this popup on the main thread.
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> { new CookieCloseHandler(event, this).handle(); return Unit.INSTANCE; });
    }

}
