/*
 * Chainable base-URL setter plus a method that receives a request Call and a Response.
 */
package io.unico.unicosdkbase.network.data.remote

import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.domain.Response

interface GeneratorService {
    fun setUrl(instanceUrl: String): GeneratorService
    fun serviceCreator(request: Call, result: Response)

}
