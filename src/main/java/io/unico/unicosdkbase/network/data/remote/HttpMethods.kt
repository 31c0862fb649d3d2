package io.unico.unicosdkbase.network.data.remote

/**
 * The HTTP verbs UnicoService sends; method holds the verb as HttpURLConnection takes it.
 */
enum class HttpMethods(val method: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    PATCH("PATCH"),
    DELETE("DELETE")
}
