package chrome.shiled.yeahtech.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

/**
 * Matches by type alone, ignoring names; BillingHelperFactory uses it for IPreferencesRepository.
 */
class BeanSearchAll4(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}
