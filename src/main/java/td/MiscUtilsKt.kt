/*
 * Small top-level helpers that share no state: hashing of a seed plus an object's hash code,
 * string and StringBuilder concatenation, a class-to-KClass conversion, Compose node setter wiring
 * through g0_2.x, and a lookup from JSON token number to name. The only mutable input is a
 * caller's StringBuilder, which the append helpers extend in place.
 */
package td

import androidx.compose.foundation.layout.b0_2
import androidx.compose.runtime.g0_2
import androidx.compose.runtime.l2_2
import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.layout.y0_2
import androidx.compose.ui.node.j_2
import kotlin.reflect.KClass
import obraro.liveearthcam.livestreetview.data.response.ShowAdDetails
import presentation.DiscountOfferPresentation
import timer.TimerConsumer

/**
 * Int arithmetic wraps on overflow; for example, i=1, i2=31 and str="a" (hash code 97) give
 * (1+97)*31 = 3038.
 */
fun hashWithString(i: Int, i2: Int, str: String): Int = (i + str.hashCode()) * i2

fun hashWithDetails(showAdDetails: ShowAdDetails, i: Int, i2: Int): Int = (i + showAdDetails.hashCode()) * i2

/**
 * Appends to whatever p already holds and returns its whole content; on an empty builder, a=1,
 * b=2, part1="x=" and part2=",y=" yield "x=1,y=2".
 */
fun appendParts(a: Int, b: Int, part1: String, part2: String, p: StringBuilder): String {
    p.append(part1)
    p.append(a)
    p.append(part2)
    p.append(b)
    return p.toString()
}

fun concatWithLong(short: String, long: Long): String {
    return short + long
}

fun prefixWithNumberType(str: String, num: Number): String {
    // Uses the runtime boxed class, so an Int argument gives "java.lang.Integer" followed by str.
    val java = num.javaClass
    return java.name + str
}

fun concat4(a: String, b: String, c: String, d: String): String {
    return a + b +c + d
}

fun concat5(a: String, b: String, c: String, d: String, e: String): String {
    return a + b + c + d + e
}

fun appendAll4(p: StringBuilder, a: String, b: String, c: String, d: String): String {
    p.append(a)
    p.append(b)
    p.append(c)
    p.append(d)
    return p.toString()
}

fun newBuilderWithPair(int: Int, str: String, str2: String): StringBuilder {
    val sb = StringBuilder(str)
    sb.append(int)
    sb.append(str2)
    return sb
}

/**
 * The result comes from ofType alone.
 */
fun <T: Any> toKClass(
    holder: bn.a_2,
    R: String,
    target: xm.a_2,
    Type: String,
    ofType: Class<T>,
): KClass<T> {
    return ofType.kotlin
}

fun applyNodeSetters(
    node: j_2,
    composer: p_2,
    measurePolicy: b0_2,
    acquireComposer: p_2,
    staticProvidableCompositionLocal: l2_2
): Function2<*, Int, Unit> {
    // Each pairing is passed to g0_2.x, and the same order repeats in applyNodeSettersWithMeasure,
    // which differs only in the type of measurePolicy.
    g0_2.x(composer, measurePolicy, node.setMeasurePolicy)
    g0_2.x(acquireComposer, staticProvidableCompositionLocal, node.setResolvedCompositionLocals)
    return node.setCompositeKeyHash
}

fun applyNodeSettersWithMeasure(
    node: j_2,
    composer: p_2,
    measurePolicy: y0_2,
    acquireComposer: p_2,
    staticProvidableCompositionLocal: l2_2,
): Function2<*, Int, Unit> {
    g0_2.x(composer, measurePolicy, node.setMeasurePolicy)
    g0_2.x(acquireComposer, staticProvidableCompositionLocal, node.setResolvedCompositionLocals)
    return node.setCompositeKeyHash
}

/**
 * Invokes the function with applier and i before passing bool to applier.q.
 */
fun invokeAndSetFlag(i: Int, setCompositeKeyHash: Function2<w_2, Int, Unit>, applier: w_2, bool: Boolean) {
    setCompositeKeyHash.invoke(applier, i)
    applier.q(bool)
}

fun checkContains(
    discountOfferPresentation: DiscountOfferPresentation,
    str1: String,
    timerConsumer: TimerConsumer,
    str2: String,
    type: TimerConsumer,
): Boolean {
    // Only type decides the result, which comes from the presentation's g.
    return discountOfferPresentation.g(type)
}

/**
 * Maps a JSON token number (1..10) to its token name, or "null" for any other value.
 */
fun tokenTypeName(e: Int): String {
    // Values outside 1..10 return the four-letter string "null", not a Kotlin null.
    return when (e) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }
}
