package app.consent

/** The SDK as the background jobs (syncConfig, flushEvents, saveEvents, ...) know it. */
internal typealias ConsentContext = AxeptioSdk
