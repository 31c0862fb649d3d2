/*
 * Checks that serviceCreator reports a 2xx answer through onSuccess and an error status through
 * onFailure. Each callback must carry the code and the parsed echo. send records every callback in
 * a list and insists on exactly one, so a double report or a missing report fails the test.
 */
package io.unico.unicosdkbase.network.domain

import io.unico.unicosdkbase.network.TestHost
import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Path
import org.junit.Assert.assertEquals
import org.junit.Test

class GeneratorServiceDefaultTest {

    /**
     * Sends a POST through serviceCreator and returns the one callback it made: its kind, code and body.
     */
    private fun send(url: String, path: Path?): List<Any?> {
        // Holds one entry per callback, each entry as kind, code and payload.
        val calls = mutableListOf<List<Any?>>()
        GeneratorServiceDefault().setUrl(TestHost.base).serviceCreator(
            Call("POST", url, null, null, null, path, Map::class.java),
            object : Response {
                override fun onSuccess(message: String?, code: Int, response: Any?) {
                    calls += listOf("success", code, response)
                }

                override fun onFailure(message: String?, code: Int, error: Any?) {
                    calls += listOf("failure", code, error)
                }
            }
        )
        // single() throws if there were zero callbacks or more than one.
        return calls.single()
    }

    @Test
    fun successGetsThePlaceholderReplacedAndTheParsedBody() {
        // The echo's path field shows the URL after {id} was replaced by 7.
        val (kind, code, body) = send("/users/{id}", Path("id", "7"))

        assertEquals("success" to 200, kind to code)
        assertEquals("/users/7", (body as Map<*, *>)["path"])
    }

    @Test
    fun failureGetsTheCodeAndTheErrorBody() {
        // Even on failure the 404 body is still parsed into a Map, so its path can be checked.
        val (kind, code, error) = send("/status/404", null)

        assertEquals("failure" to 404, kind to code)
        assertEquals("/status/404", (error as Map<*, *>)["path"])
    }
}
