/*
 * Wraps a search of the Koin bean registry for NetworkUtils definitions under the given name as a
 * function called on demand.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.utils.NetworkUtils
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class NetworkUtilsNameLookup(private val context: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke() = context.beanRegistry.searchByName(name, NetworkUtils::class)
}
