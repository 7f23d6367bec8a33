// Stand-in for Koin 0.9's module DSL (see org.koin.KoinContext).
package org.koin.dsl.module

import org.koin.dsl.context.Context

class Module(val declare: Context.() -> Unit)

fun applicationContext(declare: Context.() -> Unit) = Module(declare)
