package app.paywall5

/** The pixel size a hero image is requested at (see paywallHeroTargetSize). */
internal data class HeroTargetSize(val width: Int, val height: Int)
