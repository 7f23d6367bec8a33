// Stand-in for Koin 0.9's definition type (see org.koin.KoinContext).
package org.koin.core.bean

import org.koin.dsl.context.ParameterProvider
import kotlin.reflect.KClass

/** A bean is single (one shared instance); a view model definition makes a new instance per lookup. */
class BeanDefinition<out T>(val name: String, val clazz: KClass<*>, val isSingle: Boolean, val definition: (ParameterProvider) -> T)
