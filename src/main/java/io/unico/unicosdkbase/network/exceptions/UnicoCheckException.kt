/*
 * Unchecked exception that UnicoServiceFactory raises in the waiting coroutine when a request
 * fails.
 */
package io.unico.unicosdkbase.network.exceptions

class UnicoCheckException(message: String?) : RuntimeException(message)
