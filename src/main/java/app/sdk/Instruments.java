package app.sdk;

import app.model.ConsentListener;

import java.util.HashSet;

/** Where an app adds the listeners that hear of consent changes and of the popup closing. */
public final class Instruments {
    public static final Instruments instance = new Instruments();
    public static final HashSet<ConsentListener> listeners = new HashSet<>();
}
