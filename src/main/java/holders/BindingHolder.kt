package holders

import androidx.viewbinding.ViewBinding

/** A screen part that holds its view binding (i0_2 kind 8 hides the keyboard of its input field). */
interface BindingHolder {
    val binding: ViewBinding
}
