/*
 * Keeps each plan list as one Gson JSON string per key in the MMKV store from
 * LocalDataMmkvProvider, with every loader going through load and every saver through save. A save
 * replaces the whole list under its key, so a change means loading, building a new list and saving
 * it back, as addPlanType does. Plan-type and plan-time loads pass a missing list on as null,
 * while the other loads turn it into an empty list.
 */
package plan.ui.callbacks

import com.dalbenix.nhealthywalk.entity.PlanContentCopyEntity
import com.dalbenix.nhealthywalk.entity.PlanContentEntity
import com.dalbenix.nhealthywalk.entity.PlanTimeEntity
import com.dalbenix.nhealthywalk.entity.PlanTypeEntity
import com.dalbenix.nhealthywalk.ui.plan.BrisaTroBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import localdata.LocalDataMmkvProvider
import java.lang.reflect.Type

/**
 * The plan lists, kept as JSON in the "LocalDataX" MMKV store: plan types, the time of each plan
 * type, plans, running plans and sports plans (which the reminders are built from).
 */
object PlanStore {
    const val KEY_PLAN_TYPE_LIST = "key_plan_type_list"
    /**
     * The trailing underscore separates the plan type that loadPlanTimes and savePlanTimes append,
     * so type 3 is kept under key_plan_time_list_3.
     */
    const val KEY_PLAN_TIME_LIST = "key_plan_time_list_"
    const val KEY_PLAN_CONTENT_LIST = "key_plan_content_list"
    const val KEY_PLAN_RUN_LIST = "key_plan_run_list"
    const val KEY_SPORTS_PLAN_LIST = "key_sports_plan_list"

    private val gson = Gson()

    fun mmkv(): MMKV = LocalDataMmkvProvider.instance()

    /** The plan types the user added (type 6); null when none was ever saved. */
    fun loadPlanTypes(): List<PlanTypeEntity>? =
        load(KEY_PLAN_TYPE_LIST, object : TypeToken<List<PlanTypeEntity>>() {}.type)

    fun savePlanTypes(list: List<PlanTypeEntity>) = save(KEY_PLAN_TYPE_LIST, list)

    /** Adds a user plan type named [text]; a blank or already used name is refused (false). */
    fun addPlanType(text: String): Boolean {
        // Names are compared after trimming, so " Yoga " is stored and matched as "Yoga", and the
        // match against stored texts is exact and case-sensitive.
        val name = text.trim()
        val list = loadPlanTypes().orEmpty()
        if (name.isEmpty() || list.any { it.text == name }) return false
        savePlanTypes(list + PlanTypeEntity(6, name))
        return true
    }

    /** The times set for the plan types of [type], matched by sportName. */
    fun loadPlanTimes(type: Int): List<PlanTimeEntity>? =
        load(KEY_PLAN_TIME_LIST + type, object : TypeToken<List<PlanTimeEntity>>() {}.type)

    fun savePlanTimes(type: Int, list: List<PlanTimeEntity>) = save(KEY_PLAN_TIME_LIST + type, list)

    fun loadPlanContents(): List<PlanContentEntity> =
        load(KEY_PLAN_CONTENT_LIST, object : TypeToken<List<PlanContentEntity>>() {}.type) ?: emptyList()

    fun savePlanContents(list: List<PlanContentEntity>) = save(KEY_PLAN_CONTENT_LIST, list)

    fun loadRunPlans(): List<PlanContentCopyEntity> =
        load(KEY_PLAN_RUN_LIST, object : TypeToken<List<PlanContentCopyEntity>>() {}.type) ?: emptyList()

    fun saveRunPlans(list: List<PlanContentCopyEntity>) = save(KEY_PLAN_RUN_LIST, list)

    fun loadSportsPlans(): List<BrisaTroBean> =
        load(KEY_SPORTS_PLAN_LIST, object : TypeToken<List<BrisaTroBean>>() {}.type) ?: emptyList()

    fun saveSportsPlans(list: List<BrisaTroBean>) = save(KEY_SPORTS_PLAN_LIST, list)

    /**
     * Gives null for a key never written, for an empty string and for JSON that Gson can't read as
     * the given type, so a caller can't tell a broken list from a missing one.
     */
    private fun <T> load(key: String, type: Type): List<T>? {
        val json = mmkv().decodeString(key, null)
        if (json.isNullOrEmpty()) return null
        return try {
            // The element type comes only from the TypeToken passed in, because T is erased, so
            // that token must match the list type the caller declares.
            gson.fromJson<List<T>>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    private fun save(key: String, list: List<Any>) {
        mmkv().encode(key, gson.toJson(list))
    }
}
