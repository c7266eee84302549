/*
 * Feeds a horizontal set of hero slides into a RecyclerView, where each item shows an optional
 * pill label above either a Lottie animation or an image. submitList replaces the whole backing
 * list, and onBindViewHolder passes each slide to its holder. The holder hides the view for the
 * other media kind, stops or clears it, and loads the chosen source. onViewRecycled clears Glide
 * and cancels Lottie, so a reused holder starts without the previous slide's media running. One
 * scale type from sdk.baseAssets drives both the ImageView scale type and the Glide sizing calls.
 */
package app.paywall7

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.paywall.MediaKind
import app.paywall.SliderHeroSlide
import app.paywall5.applyPaywallHeroTargetSize
import app.paywall5.applyPaywallRemoteImageTransition
import app.paywall5.loadPaywallHeroDrawable
import app.resources.BelsaRen
import app.ui.binding.HeroSlideBinding
import com.bumptech.glide.Glide
import paywall3.ImageScaleType

/**
 * Swipable hero slides: image/photo-style assets use Glide -> ImageView; vector/Lottie uses the Lottie view.
 */
internal class SlideAdapter(
    internal val fragment: Fragment,
    private val sdk: BelsaRen,
) : RecyclerView.Adapter<SlideAdapter.SlideViewHolder>() {
    /**
     * Adapter-owned copy of the slides; submitList copies elements in, so later changes to the
     * caller's list have no effect until the next submit.
     */
    private val slides = mutableListOf<SliderHeroSlide>()

    override fun getItemCount(): Int = slides.size

    fun submitList(list: List<SliderHeroSlide>) {
        slides.clear()
        slides.addAll(list)
        // There is no diffing, so every bound item is rebound after any submit, even if only one
        // slide changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        val binding = HeroSlideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SlideViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        holder.bind(slides[position])
    }

    override fun onViewRecycled(holder: SlideViewHolder) {
        holder.recycleMedia()
        super.onViewRecycled(holder)
    }

    inner class SlideViewHolder(val binding: HeroSlideBinding) : RecyclerView.ViewHolder(binding.root) {

        /** Hero asset fit/crop. */
        internal fun heroScaleType(): ImageScaleType =
            sdk.baseAssets.sliderHeroImageScaleType

        fun bind(slide: SliderHeroSlide) {
            // Null, empty or whitespace-only pill text all trim to empty, so a pill of "  " hides
            // the label.
            val pill = slide.pillText?.trim().orEmpty()
            val tvPill = binding.tvHeroPill
            tvPill.visibility = if (pill.isNotEmpty()) View.VISIBLE else View.GONE
            if (pill.isNotEmpty()) {
                tvPill.text = pill
            }

            val mediaKind = slide.mediaKind
            when (mediaKind) {
                MediaKind.LOTTIE -> {
                    val lottie = binding.heroLottie
                    val iv = binding.ivHeroImage
                    // Cancels any Glide load still aimed at the ImageView, so an image from an
                    // earlier slide cannot appear once this holder shows Lottie.
                    Glide.with(fragment).clear(iv)
                    iv.visibility = View.GONE
                    lottie.visibility = View.VISIBLE
                    val remote = slide.remoteUrl?.trim().orEmpty()
                    val hasRemote = remote.isNotEmpty()
                    // A non-empty remote URL wins over the local resource; a local resource id of
                    // 0 is treated the same as null.
                    if (hasRemote) {
                        lottie.setAnimationFromUrl(remote)
                    } else {
                        val local = slide.localLottieRes
                        if (local != null && local != 0) {
                            lottie.setAnimation(local)
                        }
                    }
                    // Loop forever.
                    lottie.repeatCount = -1
                    // With UI animations off, the view still gets its composition but rests on
                    // frame 0 instead of looping.
                    if (sdk.iapTheme.enableUiAnimations) {
                        lottie.playAnimation()
                    } else {
                        // Stop auto-play and pause on the first frame.
                        lottie.pauseAnimation()
                        lottie.progress = 0f
                    }
                }
                MediaKind.IMAGE -> {
                    val lottie = binding.heroLottie
                    val iv = binding.ivHeroImage
                    // Stops a running animation before hiding it, so a holder reused for an image
                    // does not keep animating off screen.
                    lottie.cancelAnimation()
                    lottie.visibility = View.GONE
                    iv.visibility = View.VISIBLE
                    // Removes any tint, so the image is drawn in its own colors.
                    iv.imageTintList = null
                    iv.scaleType = heroScaleType().toImageViewScaleType()

                    val remote = slide.remoteUrl?.trim().orEmpty()
                    val local = slide.localImageRes
                    val hasRemote = remote.isNotBlank()
                    if (!hasRemote) {
                        if (local != null && local != 0) {
                            iv.loadPaywallHeroDrawable(
                                fragment,
                                local,
                                heroScaleType(),
                            )
                        } else {
                            // With neither a URL nor a usable resource, the view is cleared so a
                            // recycled holder does not keep showing the previous slide's image.
                            Glide.with(fragment).clear(iv)
                        }
                    } else {
                        // A usable local resource becomes the thumbnail shown while the remote URL
                        // loads; for example, remote "x" with local 0 loads with no thumbnail.
                        val placeholderRes = if (local != null && local != 0) local else null
                        val baseReq = Glide.with(fragment)
                            .load(remote)
                        val sizedBase = baseReq.applyPaywallHeroTargetSize(
                            iv,
                            heroScaleType(),
                        )
                        // requireContext throws if the fragment is not attached, so binding must
                        // happen while the fragment has a context.
                        val transitioned = sizedBase.applyPaywallRemoteImageTransition(fragment.requireContext())
                        val loadRequest =
                            if (placeholderRes != null) {
                                val thumb = Glide.with(fragment)
                                    .load(placeholderRes)
                                val sizedThumb =
                                    thumb.applyPaywallHeroTargetSize(
                                        iv,
                                        heroScaleType(),
                                    )
                                // The thumbnail gets the same target size as the main request, so
                                // the placeholder and the final image share the same dimensions.
                                transitioned.thumbnail(sizedThumb)
                            } else {
                                transitioned
                            }
                        loadRequest
                            .listener(
                                HeroImageTarget(placeholderRes, iv, this@SlideAdapter, this),
                            )
                            .into(iv)
                    }
                }
            }
        }

        /**
         * Runs from onViewRecycled, before the holder is bound to another slide.
         */
        fun recycleMedia() {
            Glide.with(fragment).clear(binding.ivHeroImage)
            binding.heroLottie.cancelAnimation()
        }
    }
}

/** The ImageView scale type for the hero's fit/crop setting. */
internal fun ImageScaleType.toImageViewScaleType(): android.widget.ImageView.ScaleType = when (this) {
    ImageScaleType.CENTER_CROP -> android.widget.ImageView.ScaleType.CENTER_CROP
    ImageScaleType.FIT_CENTER -> android.widget.ImageView.ScaleType.FIT_CENTER
    ImageScaleType.CENTER_INSIDE -> android.widget.ImageView.ScaleType.CENTER_INSIDE
}
