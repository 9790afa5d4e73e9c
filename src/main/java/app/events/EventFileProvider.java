/*
 * Supplies the DataStore file location as a no-argument function. Each invoke builds a File for
 * datastore/event_saved.pb under the application's files directory; building it does not create
 * the file or its folder.
 */
package app.events;

import kotlin.jvm.internal.Lambda;

import android.app.Application;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class EventFileProvider extends Lambda implements Function0 {
    public final Application application;

    public EventFileProvider(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object invoke() {
        return new File(application.getApplicationContext().getFilesDir(), "datastore/event_saved.pb");
    }
}
