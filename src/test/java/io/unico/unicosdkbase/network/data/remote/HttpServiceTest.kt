/*
 * Calls HttpService.doInBackground directly against the shared TestHost echo server and checks the
 * callback it returns. One test covers a body that parses, one a body that cannot be parsed into
 * the requested type, and one an error answer with no body at all.
 */
package io.unico.unicosdkbase.network.data.remote

import io.unico.unicosdkbase.network.TestHost
import io.unico.unicosdkbase.network.data.entities.Call
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Type

class HttpServiceTest {

    /**
     * PUT /items with the map {a=1} as body, so the echo's body field should read {"a":1}.
     */
    private fun send(responseType: Type) = HttpService().setUrl(TestHost.base)
        .doInBackground(Call("PUT", "/items", null, mapOf("a" to 1), null, null, responseType))

    @Test
    fun callbackCarriesCodeMessageAndParsedBody() {
        // The callback destructures in the order code, message, body.
        val (code, message, body) = send(Map::class.java)

        assertEquals(200 to "OK", code to message)
        assertEquals("{\"a\":1}", (body as Map<*, *>)["body"])
    }

    @Test
    fun aBodyThatCannotBeParsedComesBackEmpty() {
        // The echo is a JSON object, and asking for Int leaves the body as an empty string.
        val callback = send(Int::class.java)

        assertEquals(200 to "", callback.code to callback.body)
    }

    @Test
    fun anErrorWithNoBodyStillComesBackWithItsCode() {
        // A HEAD answer has no body, so its errorStream is null.
        val callback = HttpService().setUrl(TestHost.base)
            .doInBackground(Call("HEAD", "/status/404", null, null, null, null, Map::class.java))

        assertEquals(404 to null, callback.code to callback.body)
    }
}
