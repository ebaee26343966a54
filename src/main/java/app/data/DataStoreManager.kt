/*
 * Keeps the login token and a generated device id in a Preferences DataStore file named
 * app_settings, with all instances sharing one DataStore per application context. Token reads come
 * as a Flow built over the store's data; writes and the device id are suspend calls. DeviceIdUtil
 * only forwards to deviceId().
 */
package app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import app.store.PreferenceFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import java.util.UUID

/** The app's DataStore: the login token and the device id requests carry. */
class DataStoreManager(context: Context) {
    /**
     * Keyed on the application context, so a second DataStoreManager reuses the first store
     * instead of opening the same file again.
     */
    val dataStore: DataStore<Preferences> = stores.getOrPut(context.applicationContext) {
        PreferenceDataStoreFactory.create { context.applicationContext.preferencesDataStoreFile("app_settings") }
    }

    /** The login token; null when signed out. */
    fun getToken(): Flow<String?> = PreferenceFlow(dataStore.data, PreferenceFlow.TOKEN)

    suspend fun saveToken(token: String) {
        // edit suspends until the change is written.
        dataStore.edit { it[TOKEN] = token }
    }

    suspend fun clearToken() {
        dataStore.edit { it.remove(TOKEN) }
    }

    /** A random id made on first use and kept; no hardware id. */
    suspend fun deviceId(): String {
        // firstOrNull takes the current snapshot. A null or empty stored id counts as missing and
        // is replaced.
        val stored = dataStore.data.firstOrNull()?.get(DEVICE_ID)
        if (!stored.isNullOrEmpty()) return stored
        val id = UUID.randomUUID().toString()
        // The new id is written before it is returned, so later calls read the same id back.
        dataStore.edit { it[DEVICE_ID] = id }
        return id
    }

    companion object {
        val TOKEN = stringPreferencesKey("token")
        val DEVICE_ID = stringPreferencesKey("deviceId")

        /** One DataStore per file in a process, as DataStore requires. */
        private val stores = HashMap<Context, DataStore<Preferences>>()
    }
}

/** The device id requests carry. */
class DeviceIdUtil(private val store: DataStoreManager) {
    suspend fun getDeviceId(): String = store.deviceId()
}
