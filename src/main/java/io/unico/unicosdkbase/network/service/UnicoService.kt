/*
 * Builds an HTTP request from state set by chained setters and sends it as a suspending call.
 * Callers set the URL, headers, body or JSON string first. Each verb method then records its HTTP
 * method and calls sendRequest, which passes the Call and a continuation-backed Response to
 * GeneratorService. The fields are not reset after a send, so a later request reuses what earlier
 * setters left.
 */
package io.unico.unicosdkbase.network.service

import io.unico.unicosdkbase.network.data.entities.Path
import io.unico.unicosdkbase.network.data.remote.ApiService
import io.unico.unicosdkbase.network.data.remote.GeneratorService
import io.unico.unicosdkbase.network.data.remote.HttpMethods
import java.lang.reflect.Type
import java.util.LinkedHashMap
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class UnicoService(
    private val generatorService: GeneratorService,
    private val unicoServiceFactory: UnicoServiceFactory
) : ApiService {

    private var _method: String = ""

    private var _url: String = ""

    private var _header: Map<String, String> = LinkedHashMap()

    /**
     * Defaults to a bare Any, so a request sent without setBody still carries a non-null body.
     */
    private var _body: Any = Any()

    private var _path: Path? = null

    private var _stringJson: String? = null

    /**
     * The URL is kept by the generator, not in this object.
     */
    override fun setBaseUrl(instanceUrl: String): ApiService {
        generatorService.setUrl(instanceUrl)
        return this
    }

    override fun setUrl(url: String): ApiService {
        this._url = url
        return this
    }

    override fun setHeader(header: Map<String, String>): ApiService {
        this._header = header
        return this
    }

    override fun setBody(body: Any): ApiService {
        this._body = body
        return this
    }

    override fun setStringJson(body: String): ApiService {
        _stringJson = body
        return this
    }

    val stringJson: String?
        get() = _stringJson

    val method: String
        get() = _method

    val url: String
        get() = _url

    val header: Map<String, String>
        get() = _header

    val body: Any
        get() = _body

    override suspend fun postRequest(responseType: Type): Any? {
        // The method goes into a field rather than a parameter because sendRequest reads all
        // request data from the fields.
        _method = HttpMethods.POST.method
        return sendRequest(responseType)
    }

    override suspend fun getRequest(responseType: Type): Any? {
        _method = HttpMethods.GET.method
        return sendRequest(responseType)
    }

    override suspend fun putRequest(responseType: Type): Any? {
        _method = HttpMethods.PUT.method
        return sendRequest(responseType)
    }

    override suspend fun deleteRequest(responseType: Type): Any? {
        _method = HttpMethods.DELETE.method
        return sendRequest(responseType)
    }

    override suspend fun patchRequest(responseType: Type): Any? {
        _method = HttpMethods.PATCH.method
        return sendRequest(responseType)
    }

    /**
     * Suspends until the Response built from this continuation is called back, then returns its
     * payload or throws.
     */
    private suspend fun sendRequest(responseType: Type): Any? = suspendCoroutine { continuation ->
        try {
            // Path is passed as null, so only the URL, header, body and JSON string describe the
            // target.
            generatorService.serviceCreator(
                unicoServiceFactory.createCall(
                    method = _method,
                    url = _url,
                    header = _header,
                    body = _body,
                    path = null,
                    responseType = responseType,
                    stringJson = _stringJson
                ), unicoServiceFactory.createResponse(continuation)
            )
        } catch (e: Exception) {
            // An error thrown while building or dispatching the call ends the suspension with that
            // exception, so the caller is not left waiting.
            continuation.resumeWithException(e)
        }
    }
}
