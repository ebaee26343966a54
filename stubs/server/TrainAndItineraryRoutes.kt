package server

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The training videos (by training type) and the itineraries kept for each user (by token).
 */
object TrainAndItineraryRoutes {

    /** One training video, as the app reads it. */
    data class TrainVideo(val title: String, val video_duration: String, val description: String, val video_url: String)

    /** The videos of each training type id. */
    val trainVideos: MutableMap<Int, MutableList<TrainVideo>> = ConcurrentHashMap(
        mapOf(
            1 to videos(1, "开合跳" to "03:00", "高抬腿" to "02:30", "波比跳" to "04:00"),
            2 to videos(2, "卷腹" to "02:00", "平板支撑" to "03:00", "俄罗斯转体" to "02:30"),
            3 to videos(3, "全身拉伸" to "05:00", "腿部拉伸" to "04:00"),
            4 to videos(4, "深蹲" to "03:00", "臀桥" to "02:30", "弓步蹲" to "03:00"),
            5 to videos(5, "关节活动" to "03:00", "动态拉伸" to "05:00"),
            6 to videos(6, "小腿放松" to "03:00", "大腿放松" to "05:00"),
            7 to videos(7, "颈部放松" to "03:00", "肩部环绕" to "03:00"),
            8 to videos(8, "晨起舒展" to "05:00", "唤醒呼吸" to "05:00"),
        )
    )

    /** The itineraries of each user; the app fetches them while it has none stored. */
    val itineraries: MutableMap<String, MutableList<Map<String, Any>>> = ConcurrentHashMap()

    fun register() {
        StubServer.route("train/getDetail") { call ->
            val type = call.require("type").toIntOrNull() ?: throw StubServer.Fail(400, "bad type")
            val list = trainVideos[type] ?: throw StubServer.Fail(404, "no train type $type")
            // The video paths are on this server's host.
            mapOf("list" to synchronized(list) { list.map { it.copy(video_url = StubServer.baseUrl + it.video_url) } })
        }
        StubServer.route("itinerary/list") { call ->
            val list = itineraries[call.token.orEmpty()] ?: return@route emptyList<Map<String, Any>>()
            synchronized(list) { list.toList() }
        }
    }

    private fun videos(type: Int, vararg items: Pair<String, String>): MutableList<TrainVideo> =
        Collections.synchronizedList(items.mapIndexed { index, (title, duration) ->
            TrainVideo(title, duration, "跟着视频完成$title，时长$duration", "train/$type/${index + 1}.mp4")
        }.toMutableList())
}
