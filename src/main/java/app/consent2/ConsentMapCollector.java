package app.consent2;

import kotlin.Unit;

import app.model.ConsentListener;
import app.sdk.Instruments;

import java.util.HashSet;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowCollector;

public final class ConsentMapCollector implements FlowCollector {
    public static final ConsentMapCollector instance = new ConsentMapCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Map map = (Map) obj;
        // Empty maps reach no listener; non-empty ones go to every registered listener.
        if (!map.entrySet().isEmpty()) {
            Instruments sdkInstance = Instruments.instance;
            Intrinsics.checkNotNullParameter(map, "consentMap");
            // Iteration order over the listener set is not defined.
            for (ConsentListener listener : (HashSet<ConsentListener>) Instruments.listeners) {
                listener.onConsentChanged(map);
            }
        }
        return Unit.INSTANCE;
    }
}
