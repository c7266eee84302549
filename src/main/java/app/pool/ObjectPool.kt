/*
 * Holds up to maxSize released objects in a fixed array used as a stack: release pushes onto the
 * top and acquire pops the most recently released one. The size field counts filled slots from
 * index 0, and every slot at or above it is null.
 */
package app.pool

import app.util.Pool

open class ObjectPool(
    maxSize: Int = 256
): Pool {
    private var size = 0
    private val pool: Array<Any?>

    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        @Suppress("UNCHECKED_CAST")
        pool = arrayOfNulls<Any>(maxSize) as Array<Any?>
    }

    /**
     * An empty pool yields null rather than a new instance.
     */
    override fun acquire(): Any? {
        return if (size > 0) {
            val lastPooled = --size
            val instance = pool[lastPooled]
            pool[lastPooled] = null
            instance
        } else {
            null
        }
    }

    override fun release(instance: Any): Boolean {
        var inPool = false
        // An identity scan of the filled slots, so releasing the same object twice makes check
        // throw IllegalStateException.
        for (i in 0 until size)  {
            if (pool[i] === instance) {
                inPool = true
                break
            }
        }

        check(!inPool) { "Already in the pool!" }
        val currentSize = size
        return if (currentSize < pool.size) {
            pool[currentSize] = instance
            size = currentSize + 1
            true
        } else {
            false
        }
    }

    /**
     * Unlike release, this skips the duplicate check and drops the instance without signalling
     * when the pool is full.
     */
    fun returnToPool(instance: DiscountOfferPresentation) {
        val currentSize = size
        if (currentSize < pool.size) {
            pool[currentSize] = instance
            size = currentSize + 1
        }
    }
}
