/*
 * Lists world-clock entries through a ListAdapter of TimezoneModel. Each row shows the entry's
 * capitalised name and standard, plus the current time in its zone, split into hh:mm and an am/pm
 * marker. The time is read only when the row is bound. Each bind resets the card position and
 * installs a fresh SwipeTouchListener. expandedView tracks the one swiped-open card, and
 * resetSwipe closes it. The holder carries this adapter, which gives listeners access to
 * expandedView and onItemClick.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import app.binding.TimezoneRowBinding
import app.ui.ViewUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class WorldClockAdapter(config: AsyncDifferConfig<TimezoneModel>) :
    ListAdapter<TimezoneModel, RecyclerView.ViewHolder>(config) {

    @JvmField
    var onDataChanged: ((Any) -> Unit)? = null

    @JvmField
    var onItemClick: ((Any) -> Unit)? = null

    @JvmField
    var expandedView: View? = null

    override fun onCurrentListChanged(
        previousList: MutableList<TimezoneModel>,
        currentList: MutableList<TimezoneModel>
    ) {
        // Closed first, because after a list change the open card may have moved to another item
        // or been removed.
        resetSwipe()
        onDataChanged?.invoke(currentList.size)
    }

    fun resetSwipe() {
        // Safe to call with nothing open.
        expandedView?.translationX = 0.0f
        expandedView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as AddressViewHolder2
        val item = currentList[position]
        val binding = holder.binding
        val adapter = holder.adapter
        binding.nameText.text = ViewUtils.capitalize(item.name)
        binding.standardText.text = ViewUtils.capitalize(item.timezoneStandard)
        // hh is a 12-hour clock from 01 to 12, so 14:05 in the zone shows "02:05" with the marker
        // in the second field.
        val timeFormat = SimpleDateFormat("hh:mm", Locale.getDefault())
        val amPmFormat = SimpleDateFormat("a", Locale.getDefault())
        // An unknown zone id falls back to GMT rather than throwing.
        val timezone = TimeZone.getTimeZone(item.timezoneId)
        timeFormat.timeZone = timezone
        amPmFormat.timeZone = timezone
        // One instant serves both fields so the time and the am/pm marker agree.
        val time = Calendar.getInstance().time
        binding.timeText.text = timeFormat.format(time)
        binding.amPmText.text = amPmFormat.format(time)
        // Recycled rows may arrive still translated from an earlier swipe.
        binding.cardView.translationX = 0.0f
        // A new FloatRef per bind keeps press positions from leaking between rows.
        val startX = Ref.FloatRef()
        binding.cardView.setOnTouchListener(SwipeTouchListener(startX, adapter, binding))
        binding.clickCard.setOnClickListener { adapter.onItemClick?.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TimezoneRowBinding.inflate(inflater, parent)
        // Fixed at 67 dp converted to pixels, for example 134 px at density 2.0.
        binding.container.layoutParams.height = (67 * parent.resources.displayMetrics.density).toInt()

        return AddressViewHolder2(this, binding)
    }
}
