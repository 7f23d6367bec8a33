/*
 * Wraps a search of the Koin bean registry for ProfileManager definitions under the given name as
 * a function called on demand.
 */
package chrome.shiled.yeahtech.di

import de.blinkt.openvpn.core.ProfileManager
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ProfileManagerNameLookup(private val context: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke() = context.beanRegistry.searchByName(name, ProfileManager::class)
}
