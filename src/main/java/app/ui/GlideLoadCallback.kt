/*
 * Adapts Glide's request listener to two plain callbacks: a failed load runs onFailure and a ready
 * resource runs onSuccess. The exception, model, target and data source are ignored.
 */
package app.ui

import com.bumptech.glide.request.RequestListener as GlideRequestListener
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.Target as GlideTarget
import com.bumptech.glide.load.DataSource as GlideDataSource
import com.bumptech.glide.load.engine.GlideException as GlideLoadException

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
        // Returning false leaves Glide to handle the failure as usual, showing any error drawable
        // set on the request.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: GlideTarget<Drawable>?,
        dataSource: GlideDataSource,
        isFirstResource: Boolean
    ): Boolean {
        onSuccess()
        // False here too, so Glide still puts the drawable into the target after onSuccess has
        // run.
        return false
    }
}
