/*
 * Chainable contract for setting a request's base URL, URL, headers and body, then sending it with
 * a verb-specific suspend call whose result is decoded into the given Type.
 */
package io.unico.unicosdkbase.network.data.remote

import java.lang.reflect.Type

interface ApiService {
    fun setBaseUrl(instanceUrl: String) : ApiService
    fun setUrl(url: String): ApiService
    fun setHeader(header: Map<String, String>) : ApiService
    fun setBody(body: Any) : ApiService
    fun setStringJson(body: String) : ApiService

    suspend fun deleteRequest(responseType: Type): Any?
    suspend fun getRequest(responseType: Type): Any?
    suspend fun patchRequest(responseType: Type): Any?
    suspend fun postRequest(responseType: Type): Any?
    suspend fun putRequest(responseType: Type): Any?

}
