package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope

// Runs [block] with a state scope bound to [owner] and the coroutine context of the launching scope.
class z3_2(
    @JvmField val block: suspend (Any?) -> Unit,
    @JvmField val owner: s1_2,
    @JvmField val labelFlag: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Every labelFlag value makes the same call, each time with a new n2_2 built from owner
        // and the launching scope's context.
        when (labelFlag) {
            0 -> block(n2_2(owner, scope.coroutineContext))
            1 -> block(n2_2(owner, scope.coroutineContext))
            else -> block(n2_2(owner, scope.coroutineContext))
        }
    }
}
