/*
 * Wraps System.currentTimeMillis as a no-argument function object whose result is boxed as Any.
 */
package app.imaging

/** Function reference to [System.currentTimeMillis]. */
internal object CurrentTimeMillis : kotlin.jvm.internal.k(
  0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0), sj.a_2<Any> {
  override fun invoke(): Any = System.currentTimeMillis()
}
