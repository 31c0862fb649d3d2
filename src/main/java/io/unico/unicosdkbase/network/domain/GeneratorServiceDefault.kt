/*
 * Runs a Call through HttpService and hands the result to a Response callback, chosen by status
 * code. The base URL is held in a companion field, so setUrl on any instance changes it for all of
 * them, and it must be set before serviceCreator runs.
 */
package io.unico.unicosdkbase.network.domain

import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.remote.GeneratorService
import io.unico.unicosdkbase.network.data.remote.HttpService

class GeneratorServiceDefault(private val httpService: HttpService) :
    GeneratorService {

    companion object {
        var instanceUrl: String? = null
    }

    constructor() : this(HttpService())

    override fun setUrl(instanceUrl: String): GeneratorService {
        GeneratorServiceDefault.instanceUrl = instanceUrl
        return this
    }

    override fun serviceCreator(request: Call, result: Response) {
        val (code, message, body) = create(request, instanceUrl)

        // Codes 100 to 399 count as success, so a 302 reaches onSuccess while a 404 goes to
        // onFailure.
        if (code in 100..399)
            result.onSuccess(message, code, body)
         else
            result.onFailure(message, code, body)
    }

    /**
     * Runs the request against the given instance URL
     */
    fun create(request: Call, instanceURL: String?) =
        httpService.setUrl(instanceURL).doInBackground(request)
}
