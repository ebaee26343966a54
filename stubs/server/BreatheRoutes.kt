/*
 * Answers the breathing routes from in-memory maps keyed by the request token, or by "guest" when
 * the token is missing or empty. Each user and category gets default settings the first time they
 * are read. config adds (level - 1) seconds to every nonzero phase of each round and derives from
 * that the cycle length, an "a:b:c:d" pattern and breaths per minute to one decimal; for example,
 * phases 4,2,6,0 at level 2 become 5,3,7,0, with cur_time 15, example "5:3:7:0" and minute_count
 * "4". saveConfig ignores out-of-range numbers and sound ids that do not belong to the given slot.
 * addLog stores a record built from the posted phase seconds and that config, and the list,
 * detail, total and home routes read those records, copying or changing each user's list only
 * while holding that list's lock.
 */
package server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/**
 * The breathing endpoints: per user (by token) the settings of each category, the session
 * records (added by breathe/addLog), their totals and paging, and the sounds the settings offer.
 * The sounds are small WAV files in the app's assets (asset:///breathe/...).
 */
object BreatheRoutes {

    /** A sound one of the four slots can take (1 background, 2 cue, 3 training loop, 4 end cue). */
    data class Sound(val id: Int, val slot: Int, val name: String, val url: String)

    val sounds = listOf(
        Sound(1, 1, "背景音 1", "asset:///breathe/bg1.wav"),
        Sound(2, 1, "背景音 2", "asset:///breathe/bg2.wav"),
        Sound(3, 2, "提示音 1", "asset:///breathe/cue1.wav"),
        Sound(4, 2, "提示音 2", "asset:///breathe/cue2.wav"),
        Sound(5, 3, "训练音 1", "asset:///breathe/loop1.wav"),
        Sound(6, 3, "训练音 2", "asset:///breathe/loop2.wav"),
        Sound(7, 4, "结束音 1", "asset:///breathe/end1.wav"),
        Sound(8, 4, "结束音 2", "asset:///breathe/end2.wav"),
    )

    /** Category type to its name and its rounds' phases (inhale, hold, exhale, hold) at level 1. */
    val categories: Map<Int, Pair<String, List<List<Double>>>> = mapOf(
        1 to ("清空心目" to listOf(listOf(4.0, 0.0, 4.0, 0.0), listOf(4.0, 2.0, 4.0, 0.0), listOf(4.0, 2.0, 6.0, 0.0))),
        2 to ("放松" to listOf(listOf(4.0, 4.0, 6.0, 0.0), listOf(4.0, 5.0, 7.0, 0.0), listOf(4.0, 6.0, 8.0, 0.0))),
        3 to ("平静" to listOf(listOf(4.0, 0.0, 6.0, 0.0), listOf(5.0, 0.0, 7.0, 0.0), listOf(5.0, 0.0, 8.0, 0.0))),
        4 to ("能量" to listOf(listOf(2.0, 0.0, 2.0, 0.0), listOf(3.0, 0.0, 2.0, 0.0), listOf(3.0, 1.0, 2.0, 0.0))),
        5 to ("和谐" to listOf(listOf(5.0, 0.0, 5.0, 0.0), listOf(5.0, 1.0, 5.0, 1.0), listOf(6.0, 1.0, 6.0, 1.0))),
        6 to ("减压" to listOf(listOf(4.0, 4.0, 4.0, 4.0), listOf(4.0, 4.0, 5.0, 4.0), listOf(5.0, 5.0, 5.0, 5.0))),
        7 to ("减食欲" to listOf(listOf(3.0, 2.0, 5.0, 0.0), listOf(4.0, 2.0, 6.0, 0.0), listOf(4.0, 3.0, 6.0, 0.0))),
        8 to ("戒烟" to listOf(listOf(4.0, 2.0, 4.0, 2.0), listOf(4.0, 3.0, 5.0, 2.0), listOf(5.0, 3.0, 6.0, 2.0))),
    )

    /** One category's saved settings. */
    data class Settings(
        var planTime: Int = 3,
        var forNum: Int = 3,
        var level: Int = 1,
        var musicA: Int = 1,
        var musicB: Int = 5,
        var musicC: Int = 3,
        var musicD: Int = 7,
    )

    /** One finished session, as stored. */
    data class Record(
        val id: Int,
        val breatheId: Int,
        val name: String,
        val curTime: Int,
        val forNum: Int,
        val timeFor: String,
        val example: String,
        val inhale: Int,
        val breathHolding: Int,
        val exhale: Int,
        val holdBreath: Int,
        val date: String,
        val time: String,
    )

    /** Settings by user, then category type. */
    val settings = ConcurrentHashMap<String, ConcurrentHashMap<Int, Settings>>()

    /** Records by user, oldest first. */
    val records = ConcurrentHashMap<String, MutableList<Record>>()

    private val nextId = AtomicInteger(1)

    private fun user(call: RouteCall): String = call.token?.takeIf { it.isNotEmpty() } ?: "guest"

    private fun category(call: RouteCall): Int {
        val type = call.require("breatheId").toIntOrNull()
        if (type == null || type !in categories) throw StubServer.Fail(400, "bad breatheId")
        return type
    }

    private fun settingsOf(user: String, type: Int): Settings =
        settings.getOrPut(user) { ConcurrentHashMap() }.getOrPut(type) { Settings() }

    private fun recordsOf(user: String): MutableList<Record> = records.getOrPut(user) { mutableListOf() }

    private fun text(value: Double): String =
        if (value == Math.floor(value)) value.toInt().toString() else String.format(Locale.US, "%.1f", value)

    /** The config of [type] under [set]: each level adds a second to every phase in use. */
    fun config(type: Int, set: Settings): Map<String, Any?> {
        val extra = (set.level - 1).toDouble()
        val rounds = categories.getValue(type).second.map { phases ->
            val levelled = phases.map { if (it > 0) it + extra else 0.0 }
            val cur = levelled.sum()
            mapOf(
                "inhale" to levelled[0], "breath_holding" to levelled[1], "exhale" to levelled[2], "hold_breath" to levelled[3],
                "cur_time" to cur,
                "example" to levelled.joinToString(":") { text(it) },
                "minute_count" to text((60.0 / cur * 10).roundToInt() / 10.0),
            )
        }
        fun sound(id: Int) = sounds.firstOrNull { it.id == id }
        return mapOf(
            "id" to 100 + type, "type" to type, "plan_time" to set.planTime, "for_num" to set.forNum,
            "level" to set.level, "arr" to rounds,
            "aId" to set.musicA, "bId" to set.musicB, "cId" to set.musicC, "dId" to set.musicD,
            "aName" to sound(set.musicA)?.name, "bName" to sound(set.musicB)?.name,
            "cName" to sound(set.musicC)?.name, "dName" to sound(set.musicD)?.name,
            "aUrl" to sound(set.musicA)?.url, "bUrl" to sound(set.musicB)?.url,
            "cUrl" to sound(set.musicC)?.url, "dUrl" to sound(set.musicD)?.url,
        )
    }

    private fun number(call: RouteCall, name: String): Double? = call.params[name]?.toDoubleOrNull()

    fun register() {
        StubServer.route("breathe/getConfig") { call ->
            val type = category(call)
            config(type, settingsOf(user(call), type))
        }
        StubServer.route("breathe/saveConfig") { call ->
            val type = category(call)
            val set = settingsOf(user(call), type)
            fun int(name: String) = call.params[name]?.toIntOrNull()
            fun sound(name: String, slot: Int) = int(name)?.takeIf { id -> sounds.any { it.id == id && it.slot == slot } }
            int("planTime")?.let { if (it in 0..60) set.planTime = it }
            int("forNum")?.let { if (it in 1..60) set.forNum = it }
            int("level")?.let { if (it in 1..3) set.level = it }
            sound("breatheMusicId", 1)?.let { set.musicA = it }
            sound("breatheMusicTwoId", 3)?.let { set.musicB = it }
            sound("breatheMusicThreeId", 2)?.let { set.musicC = it }
            sound("breatheMusicFourId", 4)?.let { set.musicD = it }
            config(type, set)
        }
        StubServer.route("breathe/getMusicList") { call ->
            val slot = call.require("slot").toIntOrNull() ?: throw StubServer.Fail(400, "bad slot")
            sounds.filter { it.slot == slot }.map { mapOf("id" to it.id, "name" to it.name, "url" to it.url) }
        }
        StubServer.route("breathe/addLog") { call ->
            val type = category(call)
            val forNum = call.require("forNum").toIntOrNull() ?: throw StubServer.Fail(400, "bad forNum")
            if (forNum <= 0) throw StubServer.Fail(400, "no cycle finished")
            val phases = listOf("inhale", "breathHolding", "exhale", "holdBreath").map { number(call, it) ?: 0.0 }
            val user = user(call)
            val config = config(type, settingsOf(user, type))
            @Suppress("UNCHECKED_CAST")
            val rounds = config["arr"] as List<Map<String, Any?>>
            val now = Date()
            val record = Record(
                id = nextId.getAndIncrement(),
                breatheId = type,
                name = categories.getValue(type).first,
                curTime = phases.sum().roundToInt(),
                forNum = forNum,
                timeFor = rounds.take(forNum).map { it["minute_count"] as String }.distinct().joinToString("/"),
                example = rounds.first()["example"] as String,
                inhale = phases[0].roundToInt(),
                breathHolding = phases[1].roundToInt(),
                exhale = phases[2].roundToInt(),
                holdBreath = phases[3].roundToInt(),
                date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now),
                time = SimpleDateFormat("HH:mm", Locale.US).format(now),
            )
            val list = recordsOf(user)
            synchronized(list) { list += record }
            mapOf("id" to record.id)
        }
        StubServer.route("breathe/getRecordList") { call ->
            val page = (call.params["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val size = (call.params["size"]?.toIntOrNull() ?: 10).coerceIn(1, 100)
            val list = recordsOf(user(call))
            val newest = synchronized(list) { list.reversed() }
            mapOf("count" to newest.size, "list" to newest.drop((page - 1) * size).take(size))
        }
        StubServer.route("breathe/deleteRecord") { call ->
            val list = recordsOf(user(call))
            val ids = call.params["ids"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
            val all = call.params["all"] == "1"
            if (!all && ids.isEmpty()) throw StubServer.Fail(400, "missing ids")
            synchronized(list) { if (all) list.clear() else list.removeAll { it.id in ids } }
            null
        }
        StubServer.route("breathe/getTrainDetail") { call ->
            val id = call.require("id").toIntOrNull() ?: throw StubServer.Fail(400, "bad id")
            val list = recordsOf(user(call))
            val record = synchronized(list) { list.firstOrNull { it.id == id } } ?: throw StubServer.Fail(404, "no record $id")
            listOf(
                "训练类型 ${record.name}",
                "循环 ${record.forNum} 次",
                "吸气 ${record.inhale}秒",
                "闭气 ${record.breathHolding}秒",
                "呼气 ${record.exhale}秒",
                "屏气 ${record.holdBreath}秒",
                "训练时间 ${record.date} ${record.time}",
            )
        }
        StubServer.route("breathe/getBreatheNum") { call ->
            val list = recordsOf(user(call))
            val all = synchronized(list) { list.toList() }
            mapOf(
                "totalTime" to all.sumOf { it.curTime },
                "list" to all.groupBy { it.breatheId }.map { (type, rs) ->
                    mapOf(
                        "id" to type,
                        "curTime" to rs.sumOf { it.curTime },
                        "inhale" to rs.sumOf { it.inhale },
                        "breath_holding" to rs.sumOf { it.breathHolding },
                        "exhale" to rs.sumOf { it.exhale },
                        "hold_breath" to rs.sumOf { it.holdBreath },
                    )
                },
            )
        }
        StubServer.route("breathe/getHomeData") { call ->
            val list = recordsOf(user(call))
            val all = synchronized(list) { list.toList() }
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            mapOf(
                "totalNum" to all.sumOf { it.curTime },
                "dayNum" to all.filter { it.date == today }.sumOf { it.curTime },
                "dayCount" to all.map { it.date }.distinct().size,
            )
        }
    }
}
