package offerings

/** Result of resolving an offering from placement targeting id. */
data class PlacementResult(
    val offeringIdentifier: String?,
    val usedPlacement: Boolean,
    val placementKeyInMap: Boolean?,
    val placementSource: DiscountOfferPresentation?,
) {
    /**
     * Prints as "Result(...)" rather than the data class name.
     */
    override fun toString(): String =
        "Result(offeringIdentifier=$offeringIdentifier, usedPlacement=$usedPlacement, " +
            "placementKeyInMap=$placementKeyInMap, placementSource=$placementSource)"
}
