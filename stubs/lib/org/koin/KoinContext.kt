// Stand-in for Koin 0.9 (org.koin), which no registry serves: a small working container with only
// the members this app calls.
package org.koin

import org.koin.core.bean.BeanDefinition
import org.koin.core.bean.BeanRegistry
import org.koin.dsl.context.ParameterProvider
import kotlin.reflect.KClass

class KoinContext {
    val beanRegistry = BeanRegistry()
    private val instances = HashMap<BeanDefinition<*>, Any?>()

    /**
     * Creates or reuses the one instance of the single definition [definitionResolver] finds; throws
     * when it finds none or several.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolveInstance(clazz: KClass<*>, parameters: () -> Map<String, Any>, definitionResolver: () -> List<BeanDefinition<*>>): T {
        val found = definitionResolver()
        val definition = found.singleOrNull()
                ?: throw IllegalStateException("${found.size} definitions found for ${clazz.qualifiedName}")
        val create = { definition.definition(ParameterProvider(parameters())) }
        return (if (definition.isSingle) instances.getOrPut(definition, create) else create()) as T
    }

    fun <T : Any> get(clazz: KClass<T>): T = resolveInstance(clazz, { emptyMap() }, { beanRegistry.searchAll(clazz) })

    companion object {
        /** The container the running app started; the Android extensions resolve through it. */
        lateinit var current: KoinContext
    }
}
