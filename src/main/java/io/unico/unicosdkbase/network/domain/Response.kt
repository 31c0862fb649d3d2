/*
 * Callback that receives a request's outcome as a message, a status code and a payload.
 */
package io.unico.unicosdkbase.network.domain

interface Response {

    fun onSuccess(message: String?, code: Int, response: Any?)
    fun onFailure(
        message: String?,
        code: Int,
        error: Any?,
        )
}
