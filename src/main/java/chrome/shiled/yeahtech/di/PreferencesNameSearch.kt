/*
 * Gives Koin's resolver the IPreferencesRepository definitions registered under one name,
 * searching by the interface type rather than by any implementing class.
 */
package chrome.shiled.yeahtech.di

import chrome.shiled.yeahtech.model.preferences.IPreferencesRepository
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class PreferencesNameSearch(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, IPreferencesRepository::class)
    }
}
