// Stand-in for Koin 0.9's module DSL context (see org.koin.KoinContext).
package org.koin.dsl.context

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

class Context(val koinContext: KoinContext) {

    fun provide(name: String, clazz: KClass<*>, isSingle: Boolean, definition: (ParameterProvider) -> Any) {
        koinContext.beanRegistry.definitions.add(BeanDefinition(name, clazz, isSingle, definition))
    }

    /** Registers one shared instance under T, and under [name] where given. */
    inline fun <reified T : Any> bean(name: String = "", noinline definition: (ParameterProvider) -> T) =
            provide(name, T::class, true, definition)
}
