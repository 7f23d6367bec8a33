// Stand-in for the profile download servers the app names (trial-server.example and
// vpn-config.example), which can't be had here: serves the files of one folder over HTTP on
// 127.0.0.1. The system properties chrome.shield.trial.url and chrome.shield.config.url point the
// app's two downloads at it.
package profileserver

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class ProfileServer(private val folder: File = PROFILES) : Closeable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { exchange ->
            val file = File(folder, File(exchange.requestURI.path).name)
            val body = if (file.isFile) file.readBytes() else null
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    /** Points both of the app's profile downloads at the file [name] of this server's folder. */
    fun serveToApp(name: String = "client.ovpn") {
        val url = "http://127.0.0.1:${server.address.port}/$name"
        System.setProperty("chrome.shield.trial.url", url)
        System.setProperty("chrome.shield.config.url", url)
    }

    override fun close() = server.stop(0)

    companion object {
        /** The folder beside this file, from the app module where Maven runs the tests. */
        val PROFILES = File("../stubs/server")
    }
}
