package app.analytics

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import app.resources.DrawableIds
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.VariantConfig
import timber.log.Timber

/**
 * Renders the hero image for variant 3 with a **remote → local** fallback chain.
 *
 * Resolution rules (highest priority first):
 *  1. `VariantConfig.mediaUrl`
 *  2. `VariantConfig.iconUrl`
 *  3. `VariantConfig.backgroundImageUrl`
 *  4. Bundled `R.drawable.remove_ads_variant_2`
 */
internal class Variant3HeroUseCase {

	/**
	 * Where the hero image comes from once the fallback chain has been resolved.
	 */
	sealed class HeroSource {

		/** Remote image URL. Caller hands it to Glide with [LocalDrawable] as error fallback. */
		data class RemoteUrl(val url: String) : HeroSource()
	}

	/**
	 * Pick the first non-blank URL from [config]'s media fields. When none are set
	 * (or [config] is null), returns [LocalDrawable].
	 */
	fun resolveFallbackSource(config: VariantConfig?): HeroSource {
		// Blank strings are skipped like nulls, so a whitespace-only mediaUrl falls through to
		// iconUrl.
		val pick = config?.mediaUrl?.takeIf { it.isNotBlank() }
			?: config?.iconUrl?.takeIf { it.isNotBlank() }
			?: config?.backgroundImageUrl?.takeIf { it.isNotBlank() }
		// A non-null pick is always non-blank here, which the RemoteUrl branch relies on.
		return if (pick != null) {
			Timber.tag(LOG_TAG)
			Timber.d("resolveFallbackSource: remote url=%s", pick)
			HeroSource.RemoteUrl(pick)
		} else {
			Timber.tag(LOG_TAG)
			Timber.d("resolveFallbackSource: local drawable")
			LocalDrawable
		}
	}

	/**
	 * Apply [source] to [ivHero]. Glide handles the remote loading; `error()` is wired to
	 * the local drawable so any 404 / timeout still paints something.
	 *
	 * The local drawable also serves as placeholder while the remote URL is loading.
	 */
	fun bind(container: FrameLayout, ivHero: ImageView?, source: HeroSource) {
		// Logs only the source type name, not the URL, at bind time.
		Timber.tag(LOG_TAG)
		Timber.d("bind: source=%s", source::class.simpleName)
		// Exhaustive over RemoteUrl and LocalDrawable; the container argument is not used by
		// either branch.
		when (source) {
			is HeroSource.RemoteUrl -> loadRemoteImage(ivHero, source.url)
			LocalDrawable -> showLocalFallback(ivHero)
		}
	}

	// -------------------------------------------------------------------------
	// Private helpers
	// -------------------------------------------------------------------------

	private fun loadRemoteImage(ivHero: ImageView?, url: String) {
		// A null view skips loading entirely; nothing is retried later.
		if (ivHero == null) {
			Timber.tag(LOG_TAG)
			Timber.w("loadRemoteImage: ivHero is null \u2014 skipping url=%s", url)
			return
		}
		// Made visible before Glide starts so the placeholder shows during loading.
		ivHero.isVisible = true
		Timber.tag(LOG_TAG)
		Timber.d("loadRemoteImage: loading url=%s", url)
		Glide.with(ivHero)
			.load(url)
			// Keep the bundled hero as a placeholder so the dialog is never blank
			// between open and pixels arriving.
			.placeholder(DrawableIds.remove_ads_variant_2)
			// 404 / timeout / decode error → swap in the bundled hero. Both ends of
			// the fallback chain converge on the same drawable so the visible image
			// is identical regardless of which slot resolved.
			.error(DrawableIds.remove_ads_variant_2)
			.into(ivHero)
	}

	/**
	 * Sets the bundled drawable synchronously, with no Glide request involved.
	 */
	private fun showLocalFallback(ivHero: ImageView?) {
		if (ivHero == null) {
			Timber.tag(LOG_TAG)
			Timber.w("showLocalFallback: ivHero is null")
			return
		}
		// Visibility is forced on because the view may have been hidden earlier.
		ivHero.isVisible = true
		Timber.tag(LOG_TAG)
		Timber.d("showLocalFallback: applying R.drawable.remove_ads_variant_2")
		ivHero.setImageResource(DrawableIds.remove_ads_variant_2)
	}

	private companion object {

		const val LOG_TAG = "Variant3HeroUseCase"
	}
}
