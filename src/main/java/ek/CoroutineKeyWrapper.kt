/*
 * Pairs a context key with a safe-cast function; nesting wrappers collapses base to the innermost
 * non-wrapper key.
 */
package ek

import kotlin.coroutines.CoroutineContext

class CoroutineKeyWrapper(baseKey: CoroutineContext.Key<*>, val safeCast: Function1<CoroutineContext.Element, CoroutineContext.Element?>) : CoroutineContext.Key<CoroutineContext.Element> {
    val base: CoroutineContext.Key<*> = (if(baseKey is CoroutineKeyWrapper) baseKey.base else baseKey)
}
