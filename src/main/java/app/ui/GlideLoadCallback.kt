package app.ui

import ac.GlideRequestListener
import android.graphics.drawable.Drawable
import bc.GlideTarget
import ib.GlideDataSource
import kb.GlideLoadException

class GlideLoadCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : GlideRequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideLoadException?,
        model: Any?,
        target: GlideTarget<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        onFailure()
        // Returning false lets Glide carry on with its default handling, so the target still gets
        // the error or placeholder drawable.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: GlideTarget<Drawable>?,
        dataSource: GlideDataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves it to Glide to set the resource on the target; the callback only
        // reports the outcome.
        onSuccess()
        return false
    }
}
