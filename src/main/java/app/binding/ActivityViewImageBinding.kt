/*
 * Resolves the picture screen's views from a given ConstraintLayout during construction. inflate
 * creates that root, and bind wraps one that already exists.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/**
 * The picture screen (activity_view_image): toolbar with back, share, delete and rotate; the
 * picture; the place card (address) with the date; the progress view shown while sharing.
 */
class ActivityViewImageBinding private constructor(@JvmField val root: ConstraintLayout) : ViewBinding {
    @JvmField val clToolbar: ConstraintLayout = root.findViewById(R.id.cl_toolbar)
    @JvmField val cvDetails1: CardView = root.findViewById(R.id.cvDetails1)
    @JvmField val backButton: ImageView = root.findViewById(R.id.ivBack)
    @JvmField val deleteButton: ImageView = root.findViewById(R.id.ivDelete)
    @JvmField val imageView: ImageView = root.findViewById(R.id.ivImage)
    /**
     * mapButton is bound to the ivRotate view.
     */
    @JvmField val mapButton: ImageView = root.findViewById(R.id.ivRotate)
    @JvmField val shareButton: ImageView = root.findViewById(R.id.ivShare)
    /**
     * toolbar is bound to progressbarLayout; the cl_toolbar view is clToolbar above.
     */
    @JvmField val toolbar: View = root.findViewById(R.id.progressbarLayout)
    @JvmField val dateText: TextView = root.findViewById(R.id.tvDate)
    @JvmField val locationText: TextView = root.findViewById(R.id.tvLocation)
    /**
     * infoDateText is bound to tvTitle, while dateText reads tvDate.
     */
    @JvmField val infoDateText: TextView = root.findViewById(R.id.tvTitle)

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityViewImageBinding(inflater.inflate(R.layout.activity_view_image, null, false) as ConstraintLayout)

        @JvmStatic
        fun bind(root: ConstraintLayout) = ActivityViewImageBinding(root)
    }
}
