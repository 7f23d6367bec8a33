/*
 * Hands Koin's resolver every bean definition registered for one given class, matched by type
 * alone without regard to name.
 */
package chrome.shiled.yeahtech.di

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

class BeanSearchAll(private val koinContext: KoinContext, private val clazz: KClass<*>) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}
