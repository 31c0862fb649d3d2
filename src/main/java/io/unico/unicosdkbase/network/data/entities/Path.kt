/*
 * Names one URL placeholder and the value that replaces it.
 */
package io.unico.unicosdkbase.network.data.entities

data class Path (
    var path : String,
    var value : String
)
