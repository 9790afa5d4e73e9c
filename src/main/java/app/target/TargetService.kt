package app.target

/** The consent service a popup shows, with the URL of its consent page. */
enum class TargetService(val url: String) {
    BRANDS("https://static.galnolor.io/app-sdk/brands.html"),
    PUBLISHERS_TCF("https://static.galnolor.io/app-sdk/tcf.html"),
}
