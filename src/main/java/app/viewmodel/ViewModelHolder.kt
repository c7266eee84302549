/*
 * Keeps a single shared c_2 instance, created from e1_2's class, in a static field.
 */
package app.viewmodel

import androidx.lifecycle.e1_2
import ym.c_2

abstract class ViewModelHolder {

    companion object {
        @JvmField
        val viewModelProvider: c_2 = c_2(e1_2::class)
    }
}
