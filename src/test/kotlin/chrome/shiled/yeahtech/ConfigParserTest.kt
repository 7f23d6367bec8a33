/*
 * Feeds config text to ConfigParser and expects parsing or convertProfile to throw
 * ConfigParseError for each unusable input.
 */
package chrome.shiled.yeahtech

import de.blinkt.openvpn.core.ConfigParser
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.StringReader

/** What a downloaded profile must hold, or the free trial reports error_parse_profile. */
class ConfigParserTest {

    private fun convert(config: String) = ConfigParser().apply { parseConfig(StringReader(config)) }.convertProfile()

    @Test
    fun unusableConfigsAreRefused() {
        // The inputs are no remote line, a remote with no host, and an unclosed inline ca block.
        for (config in listOf("client\ndev tun\n", "remote\n", "remote vpn.example 1194\n<ca>\nunclosed\n")) {
            assertThrows(ConfigParser.ConfigParseError::class.java) { convert(config) }
        }
    }
}
