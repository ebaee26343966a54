package server

import com.bumptech.glide.AppHelpers
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** One request as a route sees it: the decrypted form values and the token header. */
class RouteCall(val path: String, val params: Map<String, String>, val token: String?) {
    /** A value the request must carry, else a 400 answer. */
    fun require(name: String): String = params[name] ?: throw StubServer.Fail(400, "missing $name")
}

/**
 * The replacement server: a small HTTP server on 127.0.0.1 that speaks the app's protocol. A
 * request's form (or JSON) values are decrypted with the request key as the client encrypted them
 * as the client's RequestParams do, the route's handler returns the answer's data, and the answer
 * {"code":200,"msg":"success","data":...} goes back encrypted with the same key. A handler throws
 * [Fail] for an error answer. Data lives in memory, in each routes object.
 *
 * It also serves the app's browser pages ([pages]) as plain HTML and the reward videos' files
 * (media/).
 *
 * Route sets are objects of the package server with a `register()` function that calls [route];
 * [start] registers each one present.
 */
object StubServer {
    /** An error answer: {"code":code,"msg":msg}; with [httpStatus] other than 200 it goes as that HTTP status, unencrypted. */
    class Fail(val code: Int, val msg: String, val httpStatus: Int = 200) : RuntimeException(msg)

    /** The route sets [start] registers. */
    val routeSets = listOf("AdRoutes", "ClockInRoutes", "SportRoutes", "TrainAndItineraryRoutes", "BreatheRoutes", "UserRoutes")

    private val routes = ConcurrentHashMap<String, (RouteCall) -> Any?>()

    /** The pages the app opens in its browser (policyUrl, serviceUrl, sportUrl1-3), by path, with their titles. */
    val pages = mapOf(
        "page/policy" to "隐私政策", "page/service" to "用户协议",
        "page/sport1" to "健走", "page/sport2" to "跑步", "page/sport3" to "骑行",
    )

    /** The paths served. */
    val paths: Set<String> get() = routes.keys

    /** The latest requests as they came over the wire: path, raw body and token header. */
    val received: MutableList<Triple<String, String, String?>> = Collections.synchronizedList(mutableListOf())
    private val gson = Gson()
    private var server: HttpServer? = null

    /** The request key; the app's requestKey setting. */
    @Volatile
    var key: String = ""

    /** The base URL the app's baseUrl setting points at once started. */
    val baseUrl: String get() = "http://127.0.0.1:${port}/"

    val port: Int get() = server?.address?.port ?: 0

    /** Adds (or replaces) the handler of [path], e.g. "ad/postEvent". */
    fun route(path: String, handler: (RouteCall) -> Any?) {
        routes[path.trim('/')] = handler
    }

    /** Starts on 127.0.0.1:[port] (0 picks a free port) with [requestKey]; returns the port. */
    @Synchronized
    fun start(port: Int = 0, requestKey: String = key): Int {
        key = requestKey
        server?.let { return it.address.port }
        for (name in routeSets) registerSet("server.$name")
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.start()
        server = http
        return http.address.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun registerSet(className: String) {
        val type = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return
        }
        val instance = type.getField("INSTANCE").get(null)
        type.getMethod("register").invoke(instance)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        pages[path]?.let { title ->
            val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1></body></html>"
            return send(exchange, 200, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
        }
        if (path.startsWith("media/")) {
            // The reward videos' files (stubs/server/media), served as they are.
            val bytes = javaClass.getResourceAsStream("/server/$path")?.use { it.readBytes() }
            val type = if (path.endsWith(".mp4")) "video/mp4" else "image/png"
            return if (bytes == null) send(exchange, 404, "text/plain", ByteArray(0)) else send(exchange, 200, type, bytes)
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val raw = HashMap<String, String>()
        exchange.requestURI.rawQuery?.let { raw.putAll(parseForm(it)) }
        raw.putAll(parseBody(body, exchange.requestHeaders.getFirst("Content-Type")))
        val params = raw.mapValues { (name, value) -> decryptValue(path, name, value) }
        val call = RouteCall(path, params, exchange.requestHeaders.getFirst("token"))
        received += Triple(path, body, call.token)
        if (received.size > 100) received.removeAt(0)
        val handler = routes[path]
        val answer: Pair<Int, String> = try {
            if (handler == null) throw Fail(404, "no route $path", 404)
            val data = handler(call)
            200 to encrypt(envelope(200, "success", data))
        } catch (fail: Fail) {
            if (fail.httpStatus != 200) fail.httpStatus to envelope(fail.code, fail.msg, null)
            else 200 to encrypt(envelope(fail.code, fail.msg, null))
        } catch (e: Exception) {
            500 to envelope(500, e.toString(), null)
        }
        send(exchange, answer.first, "application/json; charset=utf-8", answer.second.toByteArray(Charsets.UTF_8))
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: Int, msg: String, data: Any?): String {
        val json = JsonObject()
        json.addProperty("code", code)
        json.addProperty("msg", msg)
        json.add("data", gson.toJsonTree(data))
        return gson.toJson(json)
    }

    private fun encrypt(text: String): String = if (key.isEmpty()) text else AppHelpers.encrypt(text, key)

    /**
     * A value as the client sent it: the client encrypts all but its plain fields and paths
     * (RequestParams), so a value that does not decrypt under the key was sent plain.
     */
    private fun decryptValue(path: String, name: String, value: String): String {
        if (key.isEmpty() || value.isEmpty()) return value
        return AppHelpers.decrypt(value, key) ?: value
    }

    private fun parseBody(body: String, contentType: String?): Map<String, String> {
        if (body.isBlank()) return emptyMap()
        if (contentType?.contains("json") == true || body.trimStart().startsWith("{")) {
            val obj = JsonParser.parseString(body).asJsonObject
            return obj.entrySet().associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }
        }
        return parseForm(body)
    }

    private fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        val name = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
        val value = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        name to value
    }
}
