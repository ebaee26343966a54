/*
 * Checks the app's network layer under Robolectric against StubServer, which records each request
 * it receives and answers each path through a route that a test can replace. The tests check what
 * a request carries, how error answers become ErrorState, that every annotated API path has a
 * route, and how RetryCollector repeats or stops the ad-config call. Tests share StubServer's
 * recorded requests and route table, so a test clears or overrides what it relies on, and the
 * @After hook re-registers AdRoutes after every test. Koin is read through GlobalContext.get(),
 * which needs Koin to be started before a test body runs.
 */
package server

import ad.device.ErrorState
import ad.device.SuccessState
import ad.device.UiState
import ad.device.flowCall
import ad.device.safeApiCall
import app.data.DataStoreManager
import app.data.DeviceIdUtil
import app.dialog2.RetryCollector
import app.dialog2.RetryPolicy
import app.report.ReportRepositoryHolder
import com.bumptech.glide.AppHelpers
import com.dalbenix.nhealthywalk.TestApp
import com.dalbenix.nhealthywalk.launchApp
import com.dalbenix.nhealthywalk.waitFor
import com.google.gson.JsonParser
import com.pelsavel.android.me.repository.localcache.AdConfigCache
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {
    @After
    fun restoreRoutes() = AdRoutes.register()

    /** N1: a request goes out as JSON with the common fields, values encrypted with the key, plain fields plain, and the token header. */
    @Test
    fun n1_requestEncryptedWithCommonFieldsAndToken() {
        val koin = GlobalContext.get()
        // runBlocking makes the save finish before the app is launched, so the first
        // feed/getRandom request can already carry this token.
        runBlocking { koin.get<DataStoreManager>().saveToken("token-1") }
        // Clearing first keeps requests recorded by earlier tests from satisfying the wait below.
        StubServer.received.clear()
        launchApp()
        assertTrue(waitFor(3000) { StubServer.received.any { it.first == "feed/getRandom" } })
        // Each recorded entry destructures into path, raw body and token header, and the earliest
        // feed/getRandom entry is the one checked.
        val (_, body, token) = StubServer.received.first { it.first == "feed/getRandom" }
        val json = JsonParser.parseString(body).asJsonObject
        assertEquals("token-1", token)
        assertEquals("1.0.5", json["version"].asString)
        assertEquals(koin.getProperty<String>("channel"), json["channel"].asString)
        // Only the presence of these four fields is checked, not their values.
        for (name in listOf("model", "realChannel", "appClient", "projectId")) assertTrue(name, json.has(name))
        val deviceId = runBlocking { koin.get<DeviceIdUtil>().getDeviceId() }
        // Together with the next line, this proves deviceId is sent encrypted: it differs from the
        // plain id, yet decrypting it with TestApp.KEY gives that id back.
        assertTrue(json["deviceId"].asString != deviceId)
        assertEquals(deviceId, AppHelpers.decrypt(json["deviceId"].asString, TestApp.KEY))
    }

    /** N1: an error answer becomes a BusinessException with its code and message; HTTP 403 keeps its code. */
    @Test
    fun n1_errorAnswersMapToBusinessException() {
        val api = ReportRepositoryHolder.get().api
        // Throwing Fail from a route makes the server answer with that error. Here it has only a
        // code and a message; the second route adds a third value, 403, and the code must still
        // come out as 403.
        StubServer.route("feed/getRandom") { throw StubServer.Fail(1001, "停用") }
        // safeApiCall gives a UiState; if the answer is not an ErrorState, the cast throws and the
        // test fails.
        val error = runBlocking { safeApiCall({ api.getRandomFeed(HashMap()) }) } as ErrorState
        assertEquals(1001, error.error.errorCode)
        assertEquals("停用", error.error.errorMessage)
        StubServer.route("feed/getRandom") { throw StubServer.Fail(403, "forbidden", 403) }
        val forbidden = runBlocking { safeApiCall({ api.getRandomFeed(HashMap()) }) } as ErrorState
        assertEquals(403, forbidden.error.errorCode)
    }

    /** N2: every endpoint the app's API interfaces name is served by the replacement server. */
    @Test
    fun n2_everyApiPathIsServed() {
        val apis = listOf(
            app.report.AdReportApi::class, com.dalbenix.nhealthywalk.api.BreatheApi::class,
            com.dalbenix.nhealthywalk.api.SportApi::class, com.dalbenix.nhealthywalk.api.ClockApi::class,
            com.dalbenix.nhealthywalk.api.TrainApi::class, com.dalbenix.nhealthywalk.api.UserApi::class,
            com.dalbenix.nhealthywalk.api.ItineraryApi::class,
        )
        // Each method contributes the value of its @POST, or else its @GET. Methods with neither
        // annotation drop out through mapNotNull.
        val paths = apis.flatMap { api ->
            api.java.methods.mapNotNull { it.getAnnotation(POST::class.java)?.value ?: it.getAnnotation(GET::class.java)?.value }
        }
        // Slashes are trimmed at both ends, so "/feed/getRandom/" is matched against
        // "feed/getRandom".
        val missing = paths.map { it.trim('/') }.filter { it !in StubServer.paths }
        // Guards against reflection finding no paths at all, which would let the empty missing
        // list pass without checking anything.
        assertTrue(paths.size > 20)
        assertEquals(emptyList<String>(), missing)
    }

    /** N3: the ad config is tried four times, then "Max retries reached"; code 201 ends it at once. */
    @Test
    fun n3_adConfigRetries() {
        val api = ReportRepositoryHolder.get().api
        // Waits until AdConfigCache holds the business id from AdRoutes, that is, until the app's
        // own config load has finished, so that load cannot reach the counting route below.
        assertTrue(waitFor(5000) { AdConfigCache.businessId == AdRoutes.businessId })
        // Both are captured by the route lambda, so changing them between runs changes how the
        // route answers without re-registering it.
        var calls = 0
        var code = 500
        StubServer.route("ad/getConfig") {
            calls++
            throw StubServer.Fail(code, "busy")
        }
        // Each call builds a fresh RetryCollector, collects everything it emits into a list, and
        // single() then requires exactly one state. With code 500, the route is hit 4 times before
        // the one ErrorState arrives.
        val states = { runBlocking { flow { RetryCollector(RetryPolicy()) { flowCall({ api.getAdConfig(HashMap()) }, {}) }.collect(this) }.toList() } }
        val failed = states().single() as ErrorState
        assertEquals(4, calls)
        assertEquals("Max retries reached", failed.error.errorMessage)
        calls = 0
        // Code 201 stops the retries: one call, and the ErrorState keeps 201 as its code.
        code = 201
        assertEquals(201, (states().single() as ErrorState).error.errorCode)
        assertEquals(1, calls)
        // The real ad route is restored in the middle of the test, so the same collector setup
        // must now end in a SuccessState.
        AdRoutes.register()
        assertTrue(states().single() is SuccessState)
        // A collector cancelled while a try runs stops there: no more tries and no fallback.
        var tries = 0
        val seen = mutableListOf<Any?>()
        runBlocking {
            // The inner flow never emits and suspends until it is cancelled; tries counts how many
            // times the collector ran the block.
            val job = launch { RetryCollector(RetryPolicy()) { tries++; flow<UiState<Any>> { awaitCancellation() } }.collect { seen.add(it) } }
            // The delay lets the first try start before the job is cancelled.
            delay(100)
            job.cancelAndJoin()
        }
        // Exactly one try and nothing emitted: the cancellation was neither retried nor turned
        // into an ErrorState.
        assertEquals(1 to emptyList<Any?>(), tries to seen)
    }
}
