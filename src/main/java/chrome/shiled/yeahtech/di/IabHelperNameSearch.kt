/*
 * Gives Koin's resolver the IabHelper definitions registered under one name, so lookups match on
 * name as well as type.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.billing.IabHelper
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class IabHelperNameSearch(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, IabHelper::class)
    }
}
