/*
 * Holds the collaborators and per-session values for consent handling, and works out at
 * construction which scopes apply to the chosen target service. The constructor rejects null
 * arguments and stores the collaborators unchanged. clientId and cookiesVersion start empty, token
 * starts null, and isCollecting starts false; all four stay mutable afterwards. State lives in a
 * mutable flow of maps that starts as an empty map, and stateFlow gives callers a read-only view
 * of it. The scope list is filled once, by a switch on the target service, and does not change
 * afterwards.
 */
package app.consent2;

import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;

import app.consent.AxeptioSdk;
import app.model.BrandCatalog;
import app.model.PublisherCatalog;
import app.prefs.PrefsRepository;
import app.target.TargetService;
import app.usecase.ParseCookiesPayloadUseCase;
import app.usecase.ParseGoogleConsentUseCase;
import app.usecase.ParseTcfPayloadUseCase;
import app.usecase.StoreConsentsUseCase;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ConsentManager {
    public final PrefsRepository prefsRepository;
    public final AxeptioSdk apiRepository;
    public final StoreConsentsUseCase storeConsentsUseCase;
    public final ParseGoogleConsentUseCase parseGoogleConsentUseCase;
    public final ParseTcfPayloadUseCase parseTCFPayloadUseCase;
    public final ParseCookiesPayloadUseCase parseCookiesPayloadUseCase;
    public final TargetService targetService;
    public final CoroutineScope coroutineScope;
    /**
     * Filled once at the end of the constructor; its contents depend only on the target service
     * and the catalog entries at that moment.
     */
    public final ArrayList scopes;
    /**
     * clientId and cookiesVersion start as "", while token starts as null, so code reading these
     * fields must treat "not set yet" differently for the two kinds.
     */
    public String clientId;
    public String cookiesVersion;
    public String token;
    /**
     * Starts false; nothing in this class sets it, so it changes only through outside writes.
     */
    public boolean isCollecting;
    /**
     * Holds a map, starts as an empty map, and is the single source that stateFlow reflects.
     */
    public final MutableStateFlow state;
    /**
     * A read-only wrapper over state, so callers can observe updates but cannot emit values
     * through it.
     */
    public final StateFlow stateFlow;

    public static ConsentManager instance;

    public ConsentManager(
        PrefsRepository prefsRepo,
        AxeptioSdk apiRepo,
        StoreConsentsUseCase storeConsentsUseCase,
        ParseGoogleConsentUseCase parseGoogleConsentUseCase,
        ParseTcfPayloadUseCase parseTCFPayloadUseCase,
        ParseCookiesPayloadUseCase parseCookiesPayloadUseCase,
        TargetService targetService,
        CoroutineScope coroutineScope
    ) {
        Intrinsics.checkNotNullParameter(prefsRepo, "prefsRepo");
        Intrinsics.checkNotNullParameter(apiRepo, "apiRepo");
        Intrinsics.checkNotNullParameter(storeConsentsUseCase, "storeConsentsUseCase");
        Intrinsics.checkNotNullParameter(parseGoogleConsentUseCase, "parseGoogleConsentUseCase");
        Intrinsics.checkNotNullParameter(parseTCFPayloadUseCase, "parseTCFPayloadUseCase");
        Intrinsics.checkNotNullParameter(parseCookiesPayloadUseCase, "parseCookiesPayloadUseCase");
        Intrinsics.checkNotNullParameter(targetService, "targetService");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");

        this.prefsRepository = prefsRepo;
        this.apiRepository = apiRepo;
        this.storeConsentsUseCase = storeConsentsUseCase;
        this.parseGoogleConsentUseCase = parseGoogleConsentUseCase;
        this.parseTCFPayloadUseCase = parseTCFPayloadUseCase;
        this.parseCookiesPayloadUseCase = parseCookiesPayloadUseCase;
        this.targetService = targetService;
        this.coroutineScope = coroutineScope;
        this.clientId = "";
        this.cookiesVersion = "";
        // Starting from an empty map means collectors see an empty value first, never null.
        this.state = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        // stateFlow is built from state, so state has to be assigned first.
        this.stateFlow = FlowKt.asStateFlow(this.state);

        // Scopes depend on the target service: one per brand entry, or the ids of the publisher entries.
        ArrayList list;
        // Each target service yields a list sized to its catalog, allocated up front with that
        // size.
        switch (targetService) {
            case BRANDS:
                {
                    List<BrandCatalog> brands = BrandCatalog.entries;
                    list = new ArrayList<>(brands.size());
                    for (BrandCatalog brand : brands) {
                        // The brand entry itself is not read, so the list holds one copy of the
                        // same string per brand; for example, three brand entries give three
                        // identical "analytics:collect" elements.
                        list.add("analytics:collect");
                    }
                    break;
                }
            case PUBLISHERS_TCF:
                {
                    List<PublisherCatalog> publishers = PublisherCatalog.entries;
                    list = new ArrayList<>(publishers.size());
                    for (PublisherCatalog publisher : publishers) {
                        // Publisher scopes come straight from each entry's id and keep catalog
                        // order, so duplicate ids in the catalog would appear twice.
                        list.add(publisher.id);
                    }
                    break;
                }
            // Any target service other than the two handled ones makes construction throw
            // NoWhenBranchMatchedException, so no half-built manager can exist.
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.scopes = list;
    }
}
