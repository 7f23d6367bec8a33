/*
 * Gives Koin's resolver the ProfileUtils definitions registered under one name, and leaves out
 * ProfileUtils definitions under any other name.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.utils.ProfileUtils
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class ProfileUtilsNameSearch(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, ProfileUtils::class)
    }
}
