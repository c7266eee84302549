/*
 * Lists camera records in a RecyclerView, with the differences between list versions computed by
 * the supplied AsyncDifferConfig. Each row is a SearchViewHolder showing the country and the cam
 * title, a favourite icon, a thumbnail and a flag image. Two CamClickListener instances split the
 * taps: the toggle icon uses mode 0 to switch the favourite, and the whole row uses mode 1 to
 * start playback. After every list commit, the new row count goes to onListChanged.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import app.binding.CamListItemBinding
import app.livecams.CamsListCallback
import app.ui.ViewUtils

class CamerasListAdapter(config: AsyncDifferConfig<CamerasObject>) :
    ListAdapter<CamerasObject, RecyclerView.ViewHolder>(config) {

    @JvmField
    var onListChanged: CamsListCallback? = null

    override fun onCurrentListChanged(
        previousList: MutableList<CamerasObject?>,
        currentList: MutableList<CamerasObject?>
    ) {
        // Only the size is reported; previousList is not used.
        onListChanged?.invoke(currentList.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SearchViewHolder
        val camsObject = getItem(position)
        val binding = holder.binding
        binding.tvCountry.text = camsObject.country
        // The field named tvCity shows the cam title, not a city.
        binding.tvCity.text = camsObject.title
        val toggle = binding.toggle
        toggle.setImageResource(
            if (camsObject.favorite == 1) R.drawable.ic_fav else R.drawable.ic_favrt_gray
        )

        var thumbnailUrl: String? = null
        // Same rule as the other cam rows: a case-sensitive "youtube" type builds the thumbnail
        // from cam_id, and any other type uses cam_thumb.
        if (camsObject.type?.contains("youtube", false) == true) {
            val videoId = camsObject.cam_id
             thumbnailUrl =
                "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg"
        } else {
            thumbnailUrl = camsObject.cam_thumb
        }

        val playIcon = binding.ivCamsPic
        // Both callbacks wrap the same holder and differ only by kind 0 or 1.
        ViewUtils.loadVideoThumbnail(
            playIcon,
            thumbnailUrl.orEmpty(),
            PlanKindMapping(holder, 0),
            PlanKindMapping(holder, 1)
        )

        val countryImage = binding.cimCountry
        ViewUtils.loadImageWithGlide(camsObject.flagURL.orEmpty(), countryImage)
        // Mode 0 toggles the favourite and mode 1 plays; the two listeners share the same cam and
        // holder.
        toggle.setOnClickListener(CamClickListener(camsObject, holder, 0))
        binding.root.setOnClickListener(CamClickListener(camsObject, holder, 1))
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CamListItemBinding.inflate(inflater, parent)
        return SearchViewHolder(binding)
    }
}
