/*
 * Holds the suspend bodies the startup coroutines run: Koin SDK setup after a short delay, a
 * splash painter pipeline, and an ads load.
 */
package app.startup2

import ads.AdsHolder
import androidx.compose.runtime.snapshotFlow
import app.foundation.SwitchedLambda
import app.ui.content.MultiTaskCoroutine
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.mapLatest
import obraro.liveearthcam.livestreetview.Koin
import ui.painter.PainterCollector
import ui.painter.PainterState

/** Suspend bodies run by the startup coroutines. */
object LaunchCoroutine {
    val startDelayMs = 150L

    suspend fun startKoin(m: Koin) {
        // If the calling coroutine is cancelled during this 150 ms wait, delay throws and initSdk
        // is skipped.
        delay(startDelayMs)
        m.initSdk()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun splash(painterState: PainterState) {
        // snapshotFlow emits again when Compose state read in its block changes, and mapLatest
        // cancels any unfinished transform of the previous value.
        snapshotFlow(SwitchedLambda(painterState, 11))
            .mapLatest(MultiTaskCoroutine(painterState, null, 2))
            .collect(PainterCollector(painterState))
    }

    suspend fun ads(adsHolder: AdsHolder) = adsHolder.adsRepository.load()
}
