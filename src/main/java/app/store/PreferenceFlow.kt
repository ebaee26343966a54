/*
 * A cold Flow that maps each preferences snapshot to the value of one string key.
 */
package app.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The value of one String key of a preferences flow: [TOKEN] (0) or [ITINERARY] (1). */
class PreferenceFlow(private val data: Flow<Preferences>, private val kind: Int) : Flow<String?> {
    /**
     * Any kind other than TOKEN, not only ITINERARY, reads the "itinerary" key.
     */
    private val key = stringPreferencesKey(if (kind == TOKEN) "token" else "itinerary")

    override suspend fun collect(collector: FlowCollector<String?>) {
        // distinctUntilChanged drops emissions where this key is unchanged, e.g. when another key
        // is written; a missing key emits null.
        data.map { it[key] }.distinctUntilChanged().collect(collector)
    }

    companion object {
        const val TOKEN = 0
        const val ITINERARY = 1
    }
}
