package util.random

import androidx.compose.ui.platform.j1_2

import java.util.Random

/**
 * Random source whose [Random] instance is taken from [randomHolder].
 */
class ThreadLocalRandomSource : RandomSource() {

    val randomHolder = j1_2(7)

    /**
     * Read through randomHolder on every access and never cached here.
     */
    override val random: Random get() = randomHolder.get() as Random
}
