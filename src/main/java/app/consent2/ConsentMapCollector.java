/*
 * Passes each non-empty consent map from a flow to every ConsentListener in Instruments.listeners
 * through onConsentChanged. Empty maps are dropped. It returns Unit so that collection goes on.
 */
package app.consent2;

import kotlin.Unit;

import app.model.ConsentListener;
import app.sdk.Instruments;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ConsentMapCollector implements FlowCollector {
    public static final ConsentMapCollector instance = new ConsentMapCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Map map = (Map) value;
        if (!map.entrySet().isEmpty()) {
            for (ConsentListener listener : Instruments.listeners) {
                listener.onConsentChanged(map);
            }
        }
        return Unit.INSTANCE;
    }
}
