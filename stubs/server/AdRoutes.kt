package server

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The ad endpoints: reports (kept in [events]), the totals and blacklist state per device (by
 * oaid, else deviceId), the ad config, the local feed ads and the reward videos.
 */
object AdRoutes {
    /** One received report: its path and values. */
    data class Event(val path: String, val params: Map<String, String>)

    val events: MutableList<Event> = Collections.synchronizedList(mutableListOf())

    /** The latest total eCPM each device reported. */
    val totalCpm = ConcurrentHashMap<String, Long>()

    /** The blacklist state each device reported ("0" or "1"). */
    val blackStatus = ConcurrentHashMap<String, String>()

    /** The business id the config gives. */
    @Volatile
    var businessId: String = "100001"

    val feeds: MutableList<Map<String, Any?>> = Collections.synchronizedList(
        mutableListOf<Map<String, Any?>>(
            feed("每天走一走，健康常相伴", "健步走", "立即查看", "#FFFFFF", "1"),
            feed("科学饮水，轻松养成好习惯", "喝水提醒", "去看看", "#FFFFFF", "3"),
        ),
    )

    /** The videos by type ("reward"); addresses are paths on this server, answered as full URLs. */
    val videos: MutableList<Map<String, Any?>> = Collections.synchronizedList(
        mutableListOf<Map<String, Any?>>(video("media/reward.mp4", 1, "page/sport1", "media/reward.png", "reward")),
    )

    fun feed(intro: String, title: String, buttonText: String, buttonTextColor: String, adPlatform: String, url: String = "", topUrl: String = ""): Map<String, Any?> =
        mapOf(
            "url" to url, "topUrl" to topUrl, "intro" to intro, "title" to title,
            "buttonText" to buttonText, "buttonTextColor" to buttonTextColor, "buttonColor" to "#2EBD6B", "adPlatform" to adPlatform,
        )

    fun video(videoUrl: String, jumpType: Int, jumpUrl: String, imgUrl: String, type: String): Map<String, Any?> =
        mapOf("videoUrl" to videoUrl, "jumpType" to jumpType, "jumpUrl" to jumpUrl, "imgUrl" to imgUrl, "type" to type)

    private fun device(call: RouteCall): String =
        call.params["oaid"].takeUnless { it.isNullOrEmpty() } ?: call.params["deviceId"].orEmpty()

    fun register() {
        for (path in listOf("ad/postEvent", "ad/postDrama")) {
            StubServer.route(path) { call ->
                call.require("eventType".takeIf { path.endsWith("Event") } ?: "dramaId")
                events += Event(path, call.params)
                null
            }
        }
        StubServer.route("ad/postTotalCpm") { call ->
            val total = call.require("totalCpm").toLongOrNull() ?: throw StubServer.Fail(400, "bad totalCpm")
            events += Event("ad/postTotalCpm", call.params)
            totalCpm[device(call)] = total
            null
        }
        StubServer.route("ad/postBlackStatus") { call ->
            val isBlack = call.require("isBlack")
            if (isBlack != "0" && isBlack != "1") throw StubServer.Fail(400, "bad isBlack")
            events += Event("ad/postBlackStatus", call.params)
            blackStatus[device(call)] = isBlack
            null
        }
        StubServer.route("ad/getConfig") { call ->
            mapOf(
                "businessId" to businessId,
                "isBlack" to (blackStatus[device(call)] ?: "0"),
                "blackType" to "",
                "isCompliant" to true,
                "compliantAdInit" to true,
            )
        }
        StubServer.route("feed/getRandom") {
            val list = feeds.toList()
            if (list.isEmpty()) throw StubServer.Fail(201, "no feed")
            list.random()
        }
        StubServer.route("video/getList") { call ->
            val type = call.require("type")
            videos.filter { it["type"] == type }.map { video ->
                video + listOf("videoUrl", "jumpUrl", "imgUrl").associateWith { StubServer.baseUrl + video[it] }
            }
        }
    }
}
