package app.analytics

/** Bundled hero drawable, used when no remote URL is configured. */
internal data object LocalDrawable : Variant3HeroUseCase.HeroSource()
