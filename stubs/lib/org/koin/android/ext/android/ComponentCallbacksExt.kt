// Stand-in for Koin 0.9's Android start and injection (see org.koin.KoinContext).
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import org.koin.KoinContext
import org.koin.dsl.context.Context
import org.koin.dsl.module.Module

/** Starts a new container holding [application] and the modules' definitions. */
fun Application.startKoin(application: Application, modules: List<Module>) {
    val context = Context(KoinContext())
    context.bean<Application> { application }
    modules.forEach { it.declare(context) }
    KoinContext.current = context.koinContext
}

inline fun <reified T : Any> ComponentCallbacks.inject(): Lazy<T> = lazy { KoinContext.current.get(T::class) }
