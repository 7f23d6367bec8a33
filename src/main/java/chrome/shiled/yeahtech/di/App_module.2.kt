package chrome.shiled.yeahtech.di

import org.koin.dsl.module.applicationContext

/**
 * Koin module built from the definitions declared in AppModuleDefinition.
 */
val appModule = applicationContext(AppModuleDefinition)
