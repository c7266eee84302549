/*
 * Lets callers reach a binding's text input view without knowing its concrete class.
 */
package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/** A binding with a text input field (i0_2 kind 8). */
interface InputBinding : ViewBinding {
    val inputField: View
}
