/*
 * Serves the signaling calls from a JDK HttpServer on a loopback port. Each request body is
 * recorded before any check; then a missing token, the failure flags or the path decide the reply.
 * Connect stores the tokens it hands out in sessions, so status and disconnect can tell known
 * sessions from unknown ones. The flags are volatile because the test thread sets them while the
 * server's handler thread reads them.
 */
package com.amazon.livestream

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID

/**
 * Test stand-in for the camera service's signaling API on a loopback port: connect answers the
 * SDP offer (same media and codecs, directions flipped), status reports on the session, and
 * disconnect ends it. With [deviceOffline] set, connect fails as the service does for an offline
 * camera; the first [failConnects] connects fail as an overloaded service does.
 */
class SignalingStandIn : AutoCloseable {
    /**
     * Path and parsed body of each request in arrival order, including refused requests.
     */
    val requests: MutableList<Pair<String, JSONObject>> = Collections.synchronizedList(mutableListOf())
    private val sessions = Collections.synchronizedSet(mutableSetOf<String>())
    @Volatile var deviceOffline = false
    @Volatile var failConnects = 0
    @Volatile var answerWithoutMedia = false
    /**
     * Port 0 lets the system pick a free port, which endpoint reads back; a backlog of 0 takes the
     * default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The endpoint setting that points the client at this stand-in. */
    val endpoint: String get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        // use closes each exchange after handling, so the response is finished even when handle
        // returns early.
        server.createContext("/v1/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /**
     * A synchronized list must be locked by hand while it is iterated, as map does here.
     */
    fun paths(): List<String> = synchronized(requests) { requests.map { it.first } }

    private fun handle(exchange: HttpExchange) {
        val body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val path = exchange.requestURI.path.removePrefix("/v1/")
        requests.add(path to body)
        // A request whose x-amz-access-token header is missing or empty gets 401, whatever its
        // path.
        if (exchange.requestHeaders.getFirst("x-amz-access-token").isNullOrEmpty()) {
            return reply(exchange, 401, JSONObject().put("message", "Request is not authorized"))
        }
        when (path) {
            "VC_ConnectClient" -> if (failConnects > 0) {
                // Counts down, so only the first failConnects connects fail; with failConnects at
                // 1, the second attempt succeeds.
                failConnects--
                reply(exchange, 503, JSONObject().put("message", "Service unavailable").put("exceptionCode", "INTERNAL_ERROR"))
            } else if (deviceOffline) {
                // The offline reply carries both the DEVICE_OFFLINE code and the device-offline
                // error type header.
                exchange.responseHeaders.add("x-amzn-ErrorType", "PieFsDeviceOfflineException")
                reply(exchange, 403, JSONObject().put("message", "Device is offline").put("exceptionCode", "DEVICE_OFFLINE"))
            } else {
                val token = UUID.randomUUID().toString()
                sessions.add(token)
                reply(exchange, 200, JSONObject().put("requestToken", token)
                    .put("sdpAnswer", answer(body.getString("sdpOffer")))
                    .put("sessionToken", UUID.randomUUID().toString()))
            }
            "VC_GetRequestStatus" -> {
                val known = sessions.contains(body.getString("requestToken"))
                reply(exchange, 200, JSONObject()
                    .put("deviceRequestResponseMessage", if (known) "DEVICE_RESPONSE_SUCCESS" else "DEVICE_RESPONSE_UNKNOWN_ERROR")
                    .put("retryableError", known))
            }
            "VC_DisconnectFromSession" ->
                reply(exchange, if (sessions.remove(body.getString("requestToken"))) 200 else 400, JSONObject())
            else -> reply(exchange, 404, JSONObject())
        }
    }

    /**
     * Rewrites the offer line by line and joins the lines again with CRLF. A trailing CRLF gives
     * an empty last element, which the join restores.
     */
    private fun answer(offer: String): String = offer.split("\r\n").mapNotNull { line ->
        when {
            answerWithoutMedia && (line.startsWith("m=") || line.startsWith("a=")) -> null
            // A fresh origin line, an 8-character ICE username fragment and a 32-hex-character
            // password make the answer's credentials differ from the offer's.
            line.startsWith("o=") -> "o=- ${System.nanoTime()} 2 IN IP4 0.0.0.0"
            line.startsWith("a=ice-ufrag:") -> "a=ice-ufrag:" + UUID.randomUUID().toString().take(8)
            line.startsWith("a=ice-pwd:") -> "a=ice-pwd:" + UUID.randomUUID().toString().replace("-", "")
            // Candidate lines are dropped and recvonly and sendonly are swapped; other direction
            // lines are kept.
            line.startsWith("a=candidate:") -> null
            line == "a=recvonly" -> "a=sendonly"
            line == "a=sendonly" -> "a=recvonly"
            else -> line
        }
    }.joinToString("\r\n")

    private fun reply(exchange: HttpExchange, code: Int, json: JSONObject) {
        val bytes = json.toString().toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
