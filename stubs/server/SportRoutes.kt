/*
 * Keeps sport records, distance targets and weight records in one HashMap keyed by the request
 * token, or by "" when there is none, and every route that touches this data works under the
 * object's lock. A mode 0 upload replaces that day's step count, so the seven-day lists show one
 * value per day and 0 for a day without one. Modes 1 and 2 are workouts, listed newest first, ten
 * per page. Record times come from the replaceable now clock, a user's customerId is the map's
 * size plus one when first seen, and reset empties the map and restarts weight ids at 1.
 */
package server

import app.util2.AppUtils
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The sport and body-data endpoints (client: com.dalbenix.nhealthywalk.api.SportApi), kept in
 * memory per user token: sport records (today's steps and workouts), the target distance and the
 * weight records.
 */
object SportRoutes {

    /** Motion types 1 to 5, as the sport screens number them. */
    val MOTION_NAMES = listOf("户外跑", "室内跑", "健走", "徒步", "骑行")

    const val PAGE_SIZE = 10

    /** kcal of [steps], as the app counts them (AppUtils: 200 kcal an hour at 0.6 s a step). */
    fun kcal(steps: Int): Int = AppUtils.calculateCalories(steps).toInt()

    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val dayFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val shortDayFormat = DateTimeFormatter.ofPattern("MM/dd")

    /** mode 0 is a day's step count (one per day), 1 a free and 2 a target workout. */
    class SportRecord(
        val mode: Int, val type: Int, val steps: Int, val consumeTime: Int, val targetDistance: String,
        val createdTime: LocalDateTime,
    )

    class WeightRecord(val id: Int, val height: String, val weight: String, val customerId: Int, val createdTime: LocalDateTime)

    class UserData(val customerId: Int) {
        val records = mutableListOf<SportRecord>()
        var distanceMode = 1
        var targetDistance = "2.00"
        val weights = mutableListOf<WeightRecord>()
    }

    /** Each user's data by token ("" before sign-in). */
    val users = HashMap<String, UserData>()
    private var nextWeightId = 1

    /** The clock of the records; tests may move it. */
    @Volatile
    var now: () -> LocalDateTime = { LocalDateTime.now() }

    fun register() {
        StubServer.route("/sport/motion_tags") { motionTags() }
        StubServer.route("/sport/motion_log") { call ->
            val type = call.int("type")
            val page = call.int("page").coerceAtLeast(1)
            synchronized(this) {
                val list = user(call).records.filter { it.mode != 0 && it.type == type }
                    .sortedByDescending { it.createdTime }
                    .drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
                    .map { logItem(it) }
                mapOf("list" to list)
            }
        }
        StubServer.route("/sport/upload") { call ->
            val mode = call.int("mode")
            val type = call.int("type")
            val steps = call.int("steps")
            val consumeTime = call.int("consume_time")
            val target = call.params["target_distance"] ?: "0"
            if (mode !in 0..2 || steps < 0 || consumeTime < 0) throw StubServer.Fail(400, "参数错误")
            if (mode != 0 && type !in 1..MOTION_NAMES.size) throw StubServer.Fail(400, "运动类型错误")
            synchronized(this) {
                val records = user(call).records
                val time = now()
                if (mode == 0) records.removeAll { it.mode == 0 && it.createdTime.toLocalDate() == time.toLocalDate() }
                records.add(SportRecord(mode, type, steps, consumeTime, target, time))
            }
            null
        }
        StubServer.route("/sport/seven_days") { call ->
            val days = dailySteps(call, 7)
            mapOf("list" to days.map { (day, steps) -> mapOf("date" to day.format(shortDayFormat), "steps" to steps) })
        }
        StubServer.route("/sport/home_list") { call ->
            dailySteps(call, 7).map { (day, steps) ->
                mapOf("date" to day.format(dayFormat), "goal_step" to steps, "goal_caloric" to kcal(steps))
            }
        }
        StubServer.route("/sport/target") { call -> synchronized(this) { settings(user(call)) } }
        StubServer.route("/sport/target/set") { call ->
            val km = call.params["target_distance"]?.toDoubleOrNull()
            if (km == null || km < 0.1) throw StubServer.Fail(400, "输入公里数不可小于0.1")
            synchronized(this) {
                val user = user(call)
                user.distanceMode = 2
                user.targetDistance = String.format(Locale.US, "%.2f", km)
                settings(user)
            }
        }
        StubServer.route("/body/weight/add") { call ->
            val height = call.params["height"]?.trim().orEmpty()
            val weight = call.params["weight"]?.trim().orEmpty()
            if ((height.toDoubleOrNull() ?: 0.0) <= 0.0 || (weight.toDoubleOrNull() ?: 0.0) <= 0.0) {
                throw StubServer.Fail(400, "请输入身高和体重")
            }
            synchronized(this) {
                val user = user(call)
                val record = WeightRecord(nextWeightId++, height, weight, user.customerId, now())
                user.weights.add(record)
                weightItem(record)
            }
        }
        StubServer.route("/body/weight/list") { call ->
            val page = call.int("page").coerceAtLeast(1)
            synchronized(this) {
                val all = user(call).weights.sortedWith(compareByDescending<WeightRecord> { it.createdTime }.thenByDescending { it.id })
                mapOf("count" to all.size, "list" to all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { weightItem(it) })
            }
        }
        StubServer.route("/body/weight/delete") { call ->
            val id = call.int("id")
            synchronized(this) {
                if (!user(call).weights.removeAll { it.id == id }) throw StubServer.Fail(404, "记录不存在")
            }
            null
        }
        StubServer.route("/body/weight/latest") { call ->
            synchronized(this) {
                val latest = user(call).weights.maxWithOrNull(compareBy<WeightRecord> { it.createdTime }.thenBy { it.id })
                mapOf("height" to latest?.height, "weight" to latest?.weight)
            }
        }
    }

    /** Drops every user's data. */
    @Synchronized
    fun reset() {
        users.clear()
        nextWeightId = 1
    }

    private fun motionTags() = mapOf("list" to MOTION_NAMES.mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name) })

    private fun user(call: RouteCall): UserData =
        users.getOrPut(call.token ?: "") { UserData(users.size + 1) }

    private fun settings(user: UserData) = mapOf(
        "sport_type" to 1,
        "distance_mode" to user.distanceMode,
        "target_distance" to user.targetDistance,
        "motion_tags" to motionTags()["list"],
    )

    /** A log row; its "type" is the distance mode (1 free, 2 target), "target_steps" the target km. */
    private fun logItem(record: SportRecord) = mapOf(
        "name" to MOTION_NAMES.getOrElse(record.type - 1) { "" },
        "steps" to record.steps,
        "created_time" to record.createdTime.format(timeFormat),
        "date" to record.createdTime.format(dayFormat),
        "type" to record.mode,
        "target_steps" to record.targetDistance,
        "consume_time" to record.consumeTime,
        "calorie" to kcal(record.steps),
    )

    private fun weightItem(record: WeightRecord) = mapOf(
        "id" to record.id,
        "recorded_time" to record.createdTime.format(timeFormat),
        "weight" to record.weight,
        "height" to record.height,
        "customer_id" to record.customerId,
        "created_time" to record.createdTime.format(timeFormat),
        "updated_time" to record.createdTime.format(timeFormat),
    )

    /** The step count of each of the last [days] days (today last), 0 for a day without one. */
    private fun dailySteps(call: RouteCall, days: Int): List<Pair<LocalDate, Int>> = synchronized(this) {
        val today = now().toLocalDate()
        val byDay = user(call).records.filter { it.mode == 0 }.associate { it.createdTime.toLocalDate() to it.steps }
        (days - 1 downTo 0).map { back -> today.minusDays(back.toLong()).let { it to (byDay[it] ?: 0) } }
    }

    private fun RouteCall.int(name: String): Int =
        params[name]?.trim()?.toIntOrNull() ?: throw StubServer.Fail(400, "参数错误：$name")
}
