package server

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The clock-in routes of the replacement server: the drink-water clock-in, the sport clock-in, the
 * daily health check-in and the clock-in tasks (types 1-6) with their streaks. Data is kept in
 * memory per user (the request token; "guest" without one) and per day.
 */
object ClockInRoutes {

    /** Clock-in times ("HH:mm") by day ("yyyyMMdd"), user and clock kind. */
    private val drinks = mutableMapOf<String, MutableMap<String, String>>()
    private val sportClocks = mutableMapOf<String, MutableSet<String>>()
    private val checkIns = mutableMapOf<String, MutableSet<String>>()

    /** Days ("yyyyMMdd") a user clocked in a task type, by user and type. */
    private val tasks = mutableMapOf<String, MutableMap<Int, MutableSet<String>>>()

    private fun day(date: Date = Date()) = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)

    private fun user(call: RouteCall) = call.token?.takeIf { it.isNotEmpty() } ?: "guest"

    private fun intParam(call: RouteCall, name: String): Int =
        call.params[name]?.toIntOrNull() ?: throw StubServer.Fail(400, "参数错误：$name")

    @Synchronized
    private fun drinkState(user: String): Map<String, Any> {
        val today = drinks[day()].orEmpty()
        val time = today[user]
        return mapOf("userNum" to today.size, "status" to if (time != null) 1 else 0, "time" to (time ?: ""))
    }

    /** Days in a row up to today (or up to yesterday when today is not clocked in yet). */
    private fun streak(days: Set<String>): Int {
        val calendar = Calendar.getInstance()
        if (day(calendar.time) !in days) calendar.add(Calendar.DAY_OF_YEAR, -1)
        var count = 0
        while (day(calendar.time) in days) {
            count++
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        return count
    }

    fun register() {
        // Today's drink-water clock-in: how many users clocked in, and this user's state and time.
        StubServer.route("/clock/drink") { call -> drinkState(user(call)) }

        // Clocks in today's drink; once a day.
        StubServer.route("/clock/drink/add") { call ->
            val user = user(call)
            synchronized(this) {
                val today = drinks.getOrPut(day()) { mutableMapOf() }
                if (user in today) throw StubServer.Fail(201, "今天已经打过卡了")
                today[user] = SimpleDateFormat("HH:mm", Locale.US).format(Date())
            }
            drinkState(user)
        }

        // Whether the user clocked in the sport of type "type" today.
        StubServer.route("/clock/sport/status") { call ->
            val key = user(call) + "#" + intParam(call, "type")
            synchronized(this) { mapOf("status" to if (key in sportClocks[day()].orEmpty()) 1 else 0) }
        }

        // Clocks in today's sport of type "type".
        StubServer.route("/clock/sport") { call ->
            val key = user(call) + "#" + intParam(call, "type")
            synchronized(this) {
                val today = sportClocks.getOrPut(day()) { mutableSetOf() }
                if (!today.add(key)) throw StubServer.Fail(201, "今天已经打过卡了")
            }
            mapOf("status" to 1)
        }

        // The daily health check-in; once a day.
        StubServer.route("/clock/check_in") { call ->
            val user = user(call)
            synchronized(this) {
                val today = checkIns.getOrPut(day()) { mutableSetOf() }
                if (!today.add(user)) throw StubServer.Fail(201, "今天已经打过卡了")
            }
            mapOf("status" to 1)
        }

        // Clocks in the task of type "type" (1-6) today.
        StubServer.route("/clock/task") { call ->
            val type = intParam(call, "type")
            if (type !in 1..6) throw StubServer.Fail(400, "参数错误：type")
            synchronized(this) {
                val days = tasks.getOrPut(user(call)) { mutableMapOf() }.getOrPut(type) { mutableSetOf() }
                if (!days.add(day())) throw StubServer.Fail(201, "今天已经打过卡了")
                mapOf("type" to type, "count" to streak(days))
            }
        }

        // The streak of each task type 1-6: days clocked in a row.
        StubServer.route("/clock/list") { call ->
            synchronized(this) {
                val byType = tasks[user(call)].orEmpty()
                (1..6).map { type -> mapOf("type" to type, "count" to streak(byType[type].orEmpty())) }
            }
        }
    }
}
