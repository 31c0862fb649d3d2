package io.unico.unicosdkbase.network

import okhttp3.OkHttpClient
import okhttp3.OkUrlFactory
import stubs.EchoServer
import java.net.URL

/**
 * One EchoServer and one OkHttp-backed URL handler for all test classes: a JVM takes the handler
 * only once.
 */
object TestHost {
    val base: String by lazy {
        URL.setURLStreamHandlerFactory(OkUrlFactory(OkHttpClient()))
        "http://127.0.0.1:${EchoServer().start().port}"
    }
}
