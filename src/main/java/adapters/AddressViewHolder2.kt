package adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.TimezoneRowBinding

/** A world clock row: its binding and the adapter that owns it. */
class AddressViewHolder2(val adapter: WorldClockAdapter, val binding: TimezoneRowBinding) :
    RecyclerView.ViewHolder(binding.root)
