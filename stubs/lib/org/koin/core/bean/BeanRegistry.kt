// Stand-in for Koin 0.9's bean registry (see org.koin.KoinContext).
package org.koin.core.bean

import kotlin.reflect.KClass

class BeanRegistry {
    val definitions = ArrayList<BeanDefinition<*>>()

    fun searchAll(clazz: KClass<*>): List<BeanDefinition<*>> = definitions.filter { it.clazz == clazz }

    fun searchByName(name: String, clazz: KClass<*>): List<BeanDefinition<*>> = searchAll(clazz).filter { it.name == name }
}
