/*
 * Exercises UnicoService's chained setters and each verb call against the shared echo server.
 * Answers are parsed into Echo, so every test can read back the method, path, headers and body the
 * server received. The last test covers both ways a call throws UnicoCheckException: an error
 * status, and a port with no server behind it.
 */
package io.unico.unicosdkbase.network.service

import io.unico.unicosdkbase.network.TestHost
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault
import io.unico.unicosdkbase.network.exceptions.UnicoCheckException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.net.ServerSocket

class UnicoServiceTest {

    /**
     * The fields match the keys of EchoServer's JSON, so the answer parses straight into this
     * class.
     */
    data class Echo(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    private val echo = Echo::class.java

    private fun service(base: String = TestHost.base) =
        UnicoService(GeneratorServiceDefault(), UnicoServiceFactory()).setBaseUrl(base)

    @Test
    fun getSendsTheHeadersAndParsesTheAnswer() = runBlocking<Unit> {
        val answer = service().setUrl("/users").setHeader(mapOf("X-Token" to "abc")).getRequest(echo) as Echo

        assertEquals("GET", answer.method)
        assertEquals("/users", answer.path)
        // The JDK's HttpServer headers normalise names to first letter upper, rest lower, so
        // X-Token arrives as X-token.
        assertEquals("abc", answer.headers["X-token"])
    }

    @Test
    fun postSendsTheBodyAsGsonJson() = runBlocking<Unit> {
        val answer = service().setUrl("/users").setBody(mapOf("name" to "Ana")).postRequest(echo) as Echo

        assertEquals("POST", answer.method)
        // Gson writes the map without spaces, giving {"name":"Ana"}.
        assertEquals("{\"name\":\"Ana\"}", answer.body)
    }

    @Test
    fun stringJsonIsSentInPlaceOfTheBody() = runBlocking<Unit> {
        val answer = service().setUrl("/users").setBody(mapOf("name" to "Ana"))
            .setStringJson("{\"raw\": true}").postRequest(echo) as Echo

        // The string arrives unchanged, spaces included, so setStringJson takes precedence over
        // the earlier setBody.
        assertEquals("{\"raw\": true}", answer.body)
    }

    @Test
    fun putPatchAndDeleteSendTheirOwnVerb() = runBlocking<Unit> {
        // One configured service is reused for three calls, and the same body is expected to reach
        // both PUT and PATCH.
        val users = service().setUrl("/users/7").setBody(mapOf("age" to 30))

        val put = users.putRequest(echo) as Echo
        val patch = users.patchRequest(echo) as Echo
        assertEquals("PUT" to "{\"age\":30}", put.method to put.body)
        assertEquals("PATCH" to "{\"age\":30}", patch.method to patch.body)
        assertEquals("DELETE", (users.deleteRequest(echo) as Echo).method)
    }

    @Test
    fun anErrorStatusOrNoServerThrowsUnicoCheckException() {
        // ServerSocket(0) takes a free port and use closes it again, leaving a port with nothing
        // listening.
        val noServer = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }

        assertThrows(UnicoCheckException::class.java) {
            // assertThrows takes a plain lambda, so the suspend call is wrapped in runBlocking.
            runBlocking { service().setUrl("/status/404").postRequest(echo) }
        }
        assertThrows(UnicoCheckException::class.java) {
            runBlocking { service(noServer).setUrl("/users").postRequest(echo) }
        }
    }
}
