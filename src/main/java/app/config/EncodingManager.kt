package app.config

/** The client and project ids every request carries (the appClient and projectId settings). */
class EncodingManager(val appClient: String, val projectId: String)
