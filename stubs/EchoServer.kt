// Stand-in for the back end that this library's callers talk to (the real one can't be had here).
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Answers every request with a JSON echo of its method, path, headers (first value each) and raw
 * body. A path /status/{code} answers with that status code, the same echo as its body.
 */
class EchoServer {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val port: Int
        get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val echo = mapOf(
                "method" to exchange.requestMethod,
                "path" to exchange.requestURI.toString(),
                "headers" to exchange.requestHeaders.mapValues { it.value.first() },
                "body" to exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            )
            val code = Regex("/status/(\\d{3})").matchEntire(exchange.requestURI.path)
                ?.groupValues?.get(1)?.toInt() ?: 200
            val bytes = Gson().toJson(echo).toByteArray(Charsets.UTF_8)

            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): EchoServer {
        server.start()
        return this
    }

    fun stop() = server.stop(0)
}
