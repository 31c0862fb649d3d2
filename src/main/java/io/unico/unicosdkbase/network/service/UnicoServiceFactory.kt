/*
 * Creates the request object and a callback that resumes the coroutine waiting in UnicoService.
 */
package io.unico.unicosdkbase.network.service

import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Path
import io.unico.unicosdkbase.network.domain.Response
import io.unico.unicosdkbase.network.exceptions.UnicoCheckException
import java.lang.reflect.Type
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UnicoServiceFactory {

    /**
     * Copies each argument into a Call unchanged, mapping url to its URL field.
     */
    fun createCall(
        method: String,
        url: String,
        header: Map<String, String>?,
        body: Any?,
        stringJson: String?,
        path: Path?,
        responseType: Type
    ): Call {
        return Call(
            method = method,
            URL = url,
            header = header,
            body = body,
            path = path,
            responseType = responseType,
            stringJson = stringJson
        )
    }

    /**
     * The returned callback must be called only once, because resuming a continuation a second
     * time throws IllegalStateException.
     */
    fun createResponse(continuation: Continuation<Any?>): Response {
        return object : Response {
            override fun onSuccess(message: String?, code: Int, response: Any?) {
                continuation.resume(response)
            }

            override fun onFailure(message: String?, code: Int, error: Any?) {
                // The message, code and error are dropped, so the suspended caller sees only a
                // UnicoCheckException.
                continuation.resumeWithException(UnicoCheckException(""))
            }
        }
    }
}
