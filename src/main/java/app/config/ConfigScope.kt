package app.config

/** When a config sync happens; an app close flushes the queue at once. */
enum class ConfigScope {
    APP_CLOSE,
}
