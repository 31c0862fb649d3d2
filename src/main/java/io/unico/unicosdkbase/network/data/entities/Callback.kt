/*
 * Holds a request's status code, status message and decoded response body.
 */
package io.unico.unicosdkbase.network.data.entities

data class Callback (
    val code : Int,
    val message : String,
    val body : Any?
)
