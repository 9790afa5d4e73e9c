/*
 * Tests the shared AxeptioSdk against ConsentApiServer: its one-minute flush on a virtual clock,
 * the in-app event queued by syncConfig, batching, which failed batches are kept, that ApiClient
 * closes responses, and that a refused consent is sent once. The SDK, its queue and the server log
 * outlive each test, so tests reset the queue or compare log counts taken before and after.
 */
package app.consent

import app.api
import app.config.ConfigScope
import app.eventually
import app.events.DefaultInAppEventRepository
import app.newActivity
import app.queued
import app.setQueue
import app.target.TargetService
import io.galnolor.android.datastore.inappevent.EventDataStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.ConsentApiServer

@RunWith(RobolectricTestRunner::class)
class AxeptioSdkTest {
    private val sdk = AxeptioSdk.factory.getInstance(newActivity().application, TargetService.BRANDS)
    private val inAppEvents = sdk.inAppEvents as DefaultInAppEventRepository

    /**
     * Analytics POSTs answered 200, one log line per batch with its event count.
     */
    private fun batches() = api().log().filter { it.startsWith("POST /v1/analytics/evts -> 200") }

    @Test
    fun factoryBuildsOneSdkWhoseQueueIsFlushedEveryMinute() {
        // Asking again, even for PUBLISHERS_TCF, returns the instance already built.
        assertSame(sdk, AxeptioSdk.factory.getInstance(newActivity().application, TargetService.PUBLISHERS_TCF))
        val clock = StandardTestDispatcher()
        // A second SDK over the same parts, timed by the test dispatcher so that the minute passes
        // in virtual time.
        val timed = AxeptioSdk(sdk.apiClient, sdk.eventQueue, inAppEvents, sdk.prefs, clock, sdk.moshi)
        setQueue(timed, listOf("{\"tick\":1}"))
        clock.scheduler.advanceTimeBy(59_000)
        clock.scheduler.runCurrent()
        assertEquals(listOf("{\"tick\":1}"), queued(timed))
        // 59_000 + 1_001 = 60_001 ms crosses the minute. runCurrent inside the wait keeps running
        // dispatcher tasks while the flush completes, and the server reports the number 1 as 1.0.
        clock.scheduler.advanceTimeBy(1_001)
        eventually { clock.scheduler.runCurrent(); mapOf("tick" to 1.0) in api().events() }
    }

    @Test
    fun syncConfigQueuesTheStoredEventAndFlushesOnAppClose() {
        setQueue(sdk, emptyList())
        // An empty payload makes load return null, so syncConfig queues nothing.
        runBlocking { inAppEvents.store.updateData { EventDataStore("") } }
        runBlocking { syncConfig(sdk, ConfigScope.APP_CLOSE, "closed", "on") }
        assertEquals(emptyList<String>(), queued(sdk))
        val saved = "{\"token\":\"tok-11\",\"preferences\":{\"vendors\":{\"accepted\":[\"a\"],\"refused\":[\"b\"]},\"config\":{\"identifier\":\"svc\"}}}"
        runBlocking { inAppEvents.store.updateData { EventDataStore(saved) } }
        runBlocking { syncConfig(sdk, ConfigScope.APP_CLOSE, "closed", "on") }
        // APP_CLOSE flushes at once, so the event arrives without a separate flush.
        eventually { api().events().any { (it as Map<*, *>)["token"] == "tok-11" } }
        val event = api().events().last { (it as Map<*, *>)["token"] == "tok-11" } as Map<*, *>
        assertEquals("APP_CLOSE", event["type"])
        // Accepted and refused vendors become enabled and disabled, and the reason string becomes
        // pathname.
        assertEquals(mapOf("enabled" to listOf("a"), "disabled" to listOf("b")), event["preferences"])
        assertEquals("closed", event["pathname"])
    }

    @Test
    fun flushSendsBatchesOfTwenty() {
        val before = batches().size
        setQueue(sdk, List(45) { "{\"n\":$it}" })
        runBlocking { flushEvents(sdk) }
        // The 45 events go out as 20 + 20 + 5 in queue order, so the last one sent is n=44.
        assertEquals(listOf(20, 20, 5).map { "POST /v1/analytics/evts -> 200 ($it events)" }, batches().drop(before))
        assertEquals(mapOf("n" to 44.0), api().events().last())
    }

    @Test
    fun unansweredBatchesReturnToTheQueueAndRefusedOnesAreDropped() {
        setQueue(sdk, listOf("not json"))
        runBlocking { flushEvents(sdk) }
        Thread.sleep(300)
        // The server rejects the non-JSON batch, and it is dropped rather than requeued.
        assertEquals(emptyList<String>(), queued(sdk))
        // With the server stopped, the batch gets no answer and returns to the queue; the finally
        // block restarts the server for later tests.
        ConsentApiServer.stop()
        try {
            setQueue(sdk, listOf("{\"kept\":true}"))
            runBlocking { flushEvents(sdk) }
            eventually { queued(sdk) == listOf("{\"kept\":true}") }
        } finally {
            api()
        }
    }

    @Test
    fun everyAnswerIsClosed() {
        val closed = mutableListOf<Int>()
        // The interceptor answers each request itself, using the status in the last path segment,
        // and records that status when the body is closed.
        val client = ApiClient(OkHttpClient.Builder().addInterceptor { chain ->
            val code = chain.request().url.pathSegments.last().toInt()
            val body = object : ForwardingSource(Buffer().writeUtf8("{}")) {
                override fun close() { closed += code }
            }.buffer().asResponseBody()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("").body(body).build()
        }.build())
        for (code in listOf(200, 503)) client.execute(Request.Builder().url("https://api.galnolor.io/$code").build())
        assertEquals(listOf(200, 503), closed)
    }

    @Test
    fun refusedConsentIsNotRetried() {
        runBlocking { withTimeout(10_000) { handleContentSaved(sdk, "not json", "client-x") } }
        // A single logged POST with status 400 shows that the refused consent is not sent again.
        assertEquals(listOf("POST /v1/app/consents/client-x/cookies/ -> 400"), api().log().filter { "client-x" in it })
    }
}
