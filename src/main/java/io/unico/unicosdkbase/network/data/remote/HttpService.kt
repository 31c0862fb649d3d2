/*
 * Sends one blocking HTTP request described by a Call through HttpURLConnection and returns its
 * status code, message and Gson-decoded body as a Callback. The base URL set by setUrl is shared
 * state, prefixed to every Call's URL. send builds the URL, opens the connection, then applies the
 * method, headers and body in that order. It reads the status and response text, then disconnects.
 * Failures are caught and printed rather than thrown, so a request that never connects yields code
 * 0 and an empty message.
 */
package io.unico.unicosdkbase.network.data.remote

import com.google.gson.Gson
import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Callback
import io.unico.unicosdkbase.network.data.entities.Path
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class HttpService {

    var instanceUrl: String? = null

    fun setUrl(instanceUrl: String?): HttpService {
        this.instanceUrl = instanceUrl
        return this
    }

    fun doInBackground(callings: Call): Callback {
        return send(callings)
    }

    private fun send(call: Call): Callback {
        // These defaults survive any IOException. For example, a malformed URL makes buildUrl
        // return null, no connection opens, and the result has code 0 and an empty message.
        var code = 0
        var msg = ""
        var response = ""

        try {
            val url = buildUrl(call)
            val connection = url?.openConnection() as HttpURLConnection?
            if (connection != null) try {
                connection.requestMethod = call.method

                buildHeader(connection, call)
                buildBody(connection, call)

                // Reading responseCode sends the request, so headers and body must already be
                // written before this line.
                code = connection.responseCode

                msg = connection.responseMessage
                response = getResponse(connection)
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // A decoding failure still returns the status, and the body then becomes an empty string.
        return try {
            val fromJson: Any? = Gson().fromJson(response, call.responseType)
            Callback(code, msg, fromJson)
        } catch (e: Exception) {
            Callback(code, msg, "")
        }
    }

    private fun buildBody(connection: HttpURLConnection, call: Call) {
        try {
            // stringJson takes precedence; otherwise body is serialized with Gson. GET and HEAD
            // take no body, so asking them for one throws.
            connection.doOutput = call.method != "GET" && call.method != "HEAD"
            connection.outputStream.use { os ->
                val input: ByteArray =
                    if(call.stringJson == null) createJsonBody(call.body).toByteArray(Charsets.UTF_8)
                    else call.stringJson.toByteArray(Charsets.UTF_8)

                os.write(input, 0, input.size);
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun createJsonBody(body: Any?): String {
        val gson = Gson()
        return gson.toJson(body)
    }

    private fun buildHeader(connection: HttpURLConnection, call: Call) {
        try {
            // A failure here is printed, and the request proceeds without the remaining headers.
            call.header?.forEach { (key, value) ->
                connection.setRequestProperty(key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getResponse(connection: HttpURLConnection): String {
        val response = StringBuilder()
        val responseCode: Int = connection.responseCode

        // Statuses 400–599 deliver their body, if any, on errorStream; codes outside 100–599 read
        // nothing.
        val br: BufferedReader? = when (responseCode) {
            in 100..399 -> {
                BufferedReader(InputStreamReader(connection.inputStream))
            }
            in 400..599 -> {
                connection.errorStream?.let { BufferedReader(InputStreamReader(it)) }
            }
            else -> { null }
        }

        // Each line is trimmed and the lines are joined with no separator, so '  {\n  "a": 1\n}'
        // becomes '{"a": 1}'.
        var output: String?
        while (br?.readLine().also { output = it } != null) {
            response.append(output?.trim { it <= ' ' })
        }
        br?.close()

        return response.toString()
    }

    private fun buildUrl(call: Call): URL? {
        var url: URL? = null
        try {
            var newUrl: String = instanceUrl + call.URL

            if (call.path != null)
                newUrl = setPath(newUrl, call.path)
            url = URL(newUrl)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        return url
    }

    private fun setPath(url: String, path: Path?) : String {
        var newUrl = url

        // Substitute the "{name}" placeholder with the path value
        path?.let {
            // replace swaps every occurrence, so Path("id", "42") turns '/u/{id}/x/{id}' into
            // '/u/42/x/42'.
            newUrl = url.replace("{${it.path}}", it.value)
        }

        return newUrl
    }

}
