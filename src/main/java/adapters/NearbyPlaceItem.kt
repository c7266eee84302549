package adapters

/** One nearby place category: its label, the search it sends, and whether it is only a placeholder. */
data class NearbyPlaceItem(
    val title: String,
    val query: String,
    val isDummy: Boolean = false
)
