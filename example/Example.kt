/*
 * Runs every request style the library offers against a local EchoServer and prints what comes
 * back. The URL handler is installed first, the server is started before any request and stopped
 * last. Every request uses a new UnicoService from service(), configured by chained setters that
 * end in a verb call. After the verbs come a 404 that should throw, then a callback call through
 * GeneratorServiceDefault.
 */
import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Path
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault
import io.unico.unicosdkbase.network.domain.Response
import io.unico.unicosdkbase.network.exceptions.UnicoCheckException
import io.unico.unicosdkbase.network.service.UnicoService
import io.unico.unicosdkbase.network.service.UnicoServiceFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.OkUrlFactory
import stubs.EchoServer
import java.net.URL

/**
 * Sends each verb through UnicoService to stubs/EchoServer and prints the echo it parses, then a
 * failure and one callback call through GeneratorServiceDefault.
 */
fun main() = runBlocking {
    // The HTTP engine Android serves HttpURLConnection with: unlike the JVM's own, it takes PATCH.
    URL.setURLStreamHandlerFactory(OkUrlFactory(OkHttpClient()))

    // EchoServer binds port 0, so the OS chooses a free port, and port reads it back once the
    // server is bound.
    val server = EchoServer().start()
    val base = "http://127.0.0.1:${server.port}"
    // The echo is a JSON object, so asking for Map parses it into a map that prints readably.
    val echo = Map::class.java
    fun service() = UnicoService(GeneratorServiceDefault(), UnicoServiceFactory()).setBaseUrl(base)

    println("GET    " + service().setUrl("/users").setHeader(mapOf("X-Token" to "abc")).getRequest(echo))
    println("POST   " + service().setUrl("/users").setBody(mapOf("name" to "Ana")).postRequest(echo))
    // According to UnicoServiceTest, the raw JSON string is sent as it is, in place of any setBody
    // value.
    println("POST   " + service().setUrl("/users").setStringJson("{\"raw\":true}").postRequest(echo))
    println("PUT    " + service().setUrl("/users/7").setBody(mapOf("name" to "Bia")).putRequest(echo))
    println("PATCH  " + service().setUrl("/users/7").setBody(mapOf("age" to 30)).patchRequest(echo))
    println("DELETE " + service().setUrl("/users/7").deleteRequest(echo))

    try {
        // A /status/404 path makes EchoServer answer 404, and UnicoService turns that into
        // UnicoCheckException.
        service().setUrl("/status/404").postRequest(echo)
    } catch (e: UnicoCheckException) {
        println("caught $e")
    }

    // serviceCreator fills {id} from Path("id", "7"), so the request goes to /users/7, and it
    // reports through exactly one of the two callbacks.
    GeneratorServiceDefault().setUrl(base).serviceCreator(
        Call("GET", "/users/{id}", null, null, null, Path("id", "7"), echo),
        object : Response {
            override fun onSuccess(message: String?, code: Int, response: Any?) =
                println("onSuccess $code $message $response")

            override fun onFailure(message: String?, code: Int, error: Any?) =
                println("onFailure $code $message $error")
        }
    )

    // The argument 0 makes the server stop at once, without waiting for open exchanges.
    server.stop()
}
