package ads

import androidx.lifecycle.f1_2

// Hands the view lifecycle owner and the fragment's view-bound block to the lifecycle helper.
public suspend fun ContentFragment.awaitViewDestroyed(): Unit {
    // Uses the view lifecycle owner, which ends when the view is destroyed rather than with the
    // fragment.
    val lifecycle = viewLifecycleOwner
    f1_2.g(lifecycle, ViewDestroyedHandler(this, null))
}
