package chrome.shiled.yeahtech.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

/**
 * Matches definitions by the given type alone, ignoring names; BillingHelperFactory uses it for
 * IabHelper.
 */
class BeanSearchAll3(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}
