// Stand-in for Koin 0.9's architecture-components extension (see org.koin.KoinContext).
package org.koin.android.architecture.ext

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.koin.KoinContext
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider
import kotlin.reflect.KClass

/** Registers a view model; each lookup makes a new one, kept per activity or fragment by ViewModelProvider. */
inline fun <reified T : ViewModel> Context.viewModel(noinline definition: (ParameterProvider) -> T) =
        provide("", T::class, false, definition)

/** In a fragment, the view model of its activity, as Koin 0.9 gives by default. */
inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> = viewModelByClass(true, T::class)

/** The view model of this activity or fragment, or of the fragment's activity when [fromActivity]. */
fun <T : ViewModel> LifecycleOwner.viewModelByClass(fromActivity: Boolean, clazz: KClass<T>): Lazy<T> = lazy {
    val factory = object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V = KoinContext.current.get(modelClass.kotlin)
    }
    when {
        this is Fragment && !fromActivity -> ViewModelProviders.of(this, factory)
        this is Fragment -> ViewModelProviders.of(activity!!, factory)
        else -> ViewModelProviders.of(this as FragmentActivity, factory)
    }.get(clazz.java)
}
