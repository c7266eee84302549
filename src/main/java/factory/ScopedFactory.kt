package factory

import androidx.lifecycle.v0_2
import androidx.lifecycle.y0_2

import config.ConfigHealthReport2

import parameters.ParameterList

import kotlin.reflect.KClass

/**
 * Starts from a copy of the provider's values and answers requests for [v0_2]
 * with an instance created from [owner].
 */
class ScopedFactory(provider: (() -> ParameterList?)?, val owner: ConfigHealthReport2) :
    ParameterList(provider?.invoke()?.values?.toMutableList() ?: ArrayList()) {
    /**
     * A v0_2 request gets a new instance built from owner on each call; every other class goes to
     * the copied values.
     */
    override fun find(clazz: KClass<*>): Any? = when (clazz) {
        v0_2::class -> y0_2.a(owner)
        else -> super.find(clazz)
    }
}
