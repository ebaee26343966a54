/*
 * Keeps the itinerary notes as one Gson JSON string under a single DataStore Preferences key.
 * Every change reads the whole list, edits it in memory and writes it all back. The non-suspending
 * methods wrap DataStore in runBlocking, holding the calling thread until the read or edit
 * completes; setListAsync is the suspending write. Notes are matched by createTime, which addData
 * sets to the current time.
 */
package localdata

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.api.RequestHelper
import app.common.AppContext
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The file-level delegate gives one DataStore named itinerary; preferenceStore only wraps it.
 */
private val Context.itineraryDataStore: DataStore<Preferences> by preferencesDataStore(name = "itinerary")

/** The DataStore that holds the itinerary value. */
class ItineraryPreferenceStore(val dataStore: DataStore<Preferences>)

/**
 * The trip notes, kept as one JSON list under the DataStore key "itinerary", newest first. A note
 * is identified by its createTime. Reads and writes are synchronous, so a screen may finish right
 * after saving.
 */
class ItineraryViewModel : ViewModel() {

    // This is a Lazy, not the helper itself. Callers use .value, and the helper is built once, on
    // first access, even across threads.
    val requestHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RequestHelper() }

    private val gson = Gson()

    fun preferenceStore(): ItineraryPreferenceStore = ItineraryPreferenceStore(AppContext.context.itineraryDataStore)

    /** The stored notes, null when none were ever stored. */
    fun getList(): List<ItineraryDataEntity>? {
        val json = runBlocking { preferenceStore().dataStore.data.first()[KEY_ITINERARY] }
        // A missing or empty value and JSON that fails to parse below both come back as null, so
        // callers treat them like having no notes.
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<List<ItineraryDataEntity>>(json, object : TypeToken<List<ItineraryDataEntity>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    fun setList(list: List<ItineraryDataEntity>) {
        val json = gson.toJson(list)
        runBlocking { preferenceStore().dataStore.edit { it[KEY_ITINERARY] = json } }
    }

    /** Stores [list] without blocking the caller's thread. */
    suspend fun setListAsync(list: List<ItineraryDataEntity>) {
        val json = gson.toJson(list)
        preferenceStore().dataStore.edit { it[KEY_ITINERARY] = json }
    }

    /** The notes to list, latest record time first. */
    fun getItineraries(): List<ItineraryDataEntity>? = getList()?.sortedByDescending { it.recordTime }

    /** The notes recorded on the day of [dayMillis]. */
    fun getItinerariesOfDay(dayMillis: Long): List<ItineraryDataEntity> {
        val day = app.common.formatDate(dayMillis)
        return getItineraries().orEmpty().filter { app.common.formatDate(it.recordTime) == day }
    }

    /** Adds [entity] as a new note of [owner]'s screen, created now. */
    fun addData(owner: LifecycleOwner, entity: ItineraryDataEntity) {
        entity.createTime = System.currentTimeMillis()
        // The new note is put in front; for example, adding C to [B, A] stores [C, B, A].
        setList(listOf(entity) + getList().orEmpty())
    }

    /** Replaces the note with [entity]'s createTime. */
    fun update(owner: LifecycleOwner, entity: ItineraryDataEntity) {
        // Every note with the same createTime is replaced. With no match, the list is written back
        // unchanged.
        setList(getList().orEmpty().map { if (it.createTime == entity.createTime) entity else it })
    }

    fun delete(entity: ItineraryDataEntity) {
        // Example: deleting a note with createTime 200 from notes 100 and 200 leaves only 100;
        // every matching note goes.
        setList(getList().orEmpty().filter { it.createTime != entity.createTime })
    }

    companion object {
        val KEY_ITINERARY = stringPreferencesKey("itinerary")
    }
}
