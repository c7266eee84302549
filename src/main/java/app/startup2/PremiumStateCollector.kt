/*
 * Feeds each premium screen state from BelsaRen into a new AppOpenVisibilityCollector built with
 * koin.
 */
package app.startup2

import app.resources.BelsaRen
import obraro.liveearthcam.livestreetview.Koin

suspend fun premiumStateCollector(koin: Koin) {
    BelsaRen.premiumScreenState().collect(
        AppOpenVisibilityCollector(koin))
}
