package adview

/** The factory a Gson object constructor came from: Gson's own. */
typealias ObjectConstructorFactory = com.google.gson.internal.ConstructorConstructor
