package app.consent2;

import C5.x_2;

import app.model.ConsentListener;
import app.sdk.Instruments;

import java.util.HashSet;
import java.util.Map;

import o7.f_2;

public final class ConsentMapCollector implements f_2 {
    public static final ConsentMapCollector instance = new ConsentMapCollector();

    @Override
    public final Object g(Object obj, H5.d_2 continuation) {
        Map map = (Map) obj;
        // Empty maps reach no listener; non-empty ones go to every registered listener.
        if (!map.entrySet().isEmpty()) {
            Instruments sdkInstance = Instruments.instance;
            Q5.n_2.e(map, "consentMap");
            // Iteration order over the listener set is not defined.
            for (ConsentListener listener : (HashSet<ConsentListener>) Instruments.listeners) {
                listener.onConsentChanged(map);
            }
        }
        return x_2.a;
    }
}
