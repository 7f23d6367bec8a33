// Stand-in for the OpenVPN library's config parser (de.blinkt.openvpn, served by no registry): reads
// an OpenVPN client config (directives, one per line, and inline blocks such as <ca>...</ca>).
package de.blinkt.openvpn.core

import de.blinkt.openvpn.VpnProfile
import java.io.BufferedReader
import java.io.Reader

class ConfigParser {

    class ConfigParseError(message: String) : Exception(message)

    /** Each directive's arguments, one list per line that gives it. */
    private val options = HashMap<String, MutableList<List<String>>>()
    private val inlineBlocks = HashMap<String, String>()

    fun parseConfig(reader: Reader) {
        val lines = BufferedReader(reader)
        while (true) {
            val line = lines.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue
            val tag = Regex("<([\\w-]+)>").matchEntire(line)?.groupValues?.get(1)
            if (tag == null) {
                // Splits on whitespace only, so quoted arguments and backslash escapes, which the
                // library's parser joins and unescapes, stay split.
                val words = line.split(Regex("\\s+"))
                options.getOrPut(words[0]) { ArrayList() }.add(words.drop(1))
                continue
            }
            val block = StringBuilder()
            while (true) {
                val blockLine = lines.readLine() ?: throw ConfigParseError("<$tag> is not closed")
                if (blockLine.trim() == "</$tag>") break
                block.append(blockLine).append('\n')
            }
            inlineBlocks[tag] = block.toString()
        }
    }

    /** Connects to the first remote; its port and protocol, where it omits them, come from port and proto. */
    fun convertProfile(): VpnProfile {
        // Only the first remote is kept, where the library's parser turns each remote into a
        // connection of the profile.
        val remote = options["remote"]?.first() ?: throw ConfigParseError("The config has no remote")
        val profile = VpnProfile("converted Profile")
        profile.mServerName = remote.getOrNull(0) ?: throw ConfigParseError("remote has no host")
        profile.mServerPort = remote.getOrNull(1) ?: options["port"]?.first()?.firstOrNull() ?: "1194"
        profile.mUseUdp = !(remote.getOrNull(2) ?: options["proto"]?.first()?.firstOrNull() ?: "udp").startsWith("tcp")
        profile.mInlineBlocks.putAll(inlineBlocks)
        return profile
    }
}
