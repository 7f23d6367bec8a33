// Stand-in for Koin 0.9's Android DSL extension (see org.koin.KoinContext).
package org.koin.android.ext.koin

import android.app.Application
import org.koin.dsl.context.Context

fun Context.androidApplication(): Application = koinContext.get(Application::class)
