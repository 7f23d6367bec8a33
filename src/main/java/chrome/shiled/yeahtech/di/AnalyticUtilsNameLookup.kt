/*
 * Wraps a search of the Koin bean registry for AnalyticUtils definitions under the given name as a
 * function called on demand.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.utils.AnalyticUtils
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AnalyticUtilsNameLookup(private val context: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke() = context.beanRegistry.searchByName(name, AnalyticUtils::class)
}
