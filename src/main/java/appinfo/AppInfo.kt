package appinfo

/** App facts read once and kept in memory. */
object AppInfo {
    /** The app's version name; null until read. */
    var versionName: String? = null
}
