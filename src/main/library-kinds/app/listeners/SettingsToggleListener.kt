// Library-internal kinds of app/listeners/SettingsToggleListener.kt, moved aside: copies of Material's Chip code (its checked-change relay to the chip's internal listener) that no built class creates; the real library runs them. Not compiled.
import com.google.android.material.chip.Chip

            else -> (target as Chip).i?.onCheckedChanged(button, z)
