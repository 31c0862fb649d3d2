/*
 * Describes one HTTP request and the type its JSON response decodes into.
 */
package io.unico.unicosdkbase.network.data.entities

import java.lang.reflect.Type

data class Call(
    val method: String,
    val URL: String,
    val header: Map<String, String>?,
    val body: Any?,
    val stringJson: String?,
    val path: Path?,
    val responseType: Type
)
