package app.events;

import Q5.p_2;

import android.app.Application;

public final class EventFileProvider extends p_2 implements P5.a_2 {
    public final Application application;

    public EventFileProvider(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object invoke() {
        // Supplies the store's file, named event_saved.pb, built from the application.
        return I.a_2.a(application, "event_saved.pb");
    }
}
