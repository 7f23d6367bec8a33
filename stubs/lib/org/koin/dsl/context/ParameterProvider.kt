// Stand-in for Koin 0.9's injection parameters (see org.koin.KoinContext).
package org.koin.dsl.context

class ParameterProvider(val values: Map<String, Any>)
