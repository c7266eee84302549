/*
 * Shows the toolbar's parkings button only while the latest Locations status holds at least one
 * entry, and an empty list hides it with GONE. Every other status leaves the button as it was.
 */
package app.callbacks

import android.view.View
import app.binding.SearchToolbarBinding
import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus

class ParkingsVisibilityCollector(private val binding: SearchToolbarBinding) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // This cast fails for null or for any value that is not a DataStatus.
        val status = value as DataStatus
        if (status !is DataStatus.Locations) return
        binding.parkingsButton.visibility =
            if (status.data.isEmpty()) View.GONE else View.VISIBLE
    }
}
