/*
 * Lists languages in one of two row styles. Before submitLanguages runs, rows use the radio
 * layout; after it runs, rows use the card layout with flag, tick and translated name. languages
 * is the list shown, and allLanguages is the list LanguageFilter searches; the filter replaces
 * languages with its result. Binding checks the holder's binding class rather than the flag,
 * because a holder may have been created under either style.
 */
package adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import databinding.ItemLanguageOneTimeBinding
import databinding.LayoutLanguagesBinding
import androidx.core.content.res.ResourcesCompat
import holders.LanguageViewHolder
import com.google.android.material.card.MaterialCardView
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LanguagesModel

class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * The list currently shown. Entries may be null; a null entry gets no name and an unchecked or
     * unstyled row.
     */
    var languages: ArrayList<LanguagesModel?> = arrayListOf()
    var allLanguages: ArrayList<LanguagesModel?> = arrayListOf()
    /**
     * Chooses the row layout in onCreateViewHolder; the code shown only ever sets it to true.
     */
    private var filtered = false
    fun submitLanguages(languages: ArrayList<LanguagesModel?>) {
        // Set before notifying, so holders created from now on use the card layout.
        this.filtered = true
        this.languages = languages
        // Both fields point to the same list object until a filter publishes a different one.
        this.allLanguages = languages
        this.notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        // Each call returns a new filter bound to this adapter.
        return LanguageFilter(this)
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the position itself, so holders are reused only for the same position.
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder= holder as LanguageViewHolder
        val model = languages[position]
        // The binding class is checked here because a holder made before submitLanguages still
        // carries the radio binding.
        if (viewHolder.binding is ItemLanguageOneTimeBinding) {
            val binding = viewHolder.binding as ItemLanguageOneTimeBinding
            val tickImage = binding.tickImage
            val cardView = binding.cardView
            val nameText = binding.nameText
            val subtitleText = binding.translatedNameText
            nameText.text = model?.languageName
            subtitleText.text = model?.translatedName ?: ""
            val context = cardView.context

            // The flag is only set when the model has one.
            model?.languageFlag?.let { binding.flagImage.setImageResource(it) }

            // Both branches set tick, tint, both text colors and the font, so a recycled card
            // never keeps the previous row's style.
            if (model?.isSelected == true) {
                tickImage.visibility = View.VISIBLE
                cardView.backgroundTintList =
                    ColorStateList.valueOf(
                        context.getColor(com.hm.admanagerx.R.color.colorPrimary)
                    )
                subtitleText.setTextColor(context.getColor(R.color.lightPrimaryColor))
                nameText.setTextColor(context.getColor(R.color.white))
                nameText.typeface = ResourcesCompat.getFont(context, R.font.nunito_bold)
            } else {
                tickImage.visibility = View.GONE
                cardView.backgroundTintList = null
                subtitleText.setTextColor(context.getColor(R.color.secondaryTextColor))
                nameText.setTextColor(context.getColor(R.color.primaryTextColor))
                nameText.typeface = ResourcesCompat.getFont(context, R.font.nunito_medium)
            }
        } else {
            val binding = viewHolder.binding as LayoutLanguagesBinding
            binding.langText.text = model?.languageName
            // Checked only when isSelected is exactly true; a null model or a null flag leaves it
            // unchecked.
            binding.radioSelected.isChecked = model?.isSelected == true
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // The card layout is used only after submitLanguages has run.
        val binding: ViewBinding = if (filtered) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_language_one_time, parent, false)
            (ViewBindings.findChildViewById(view, R.id.cvFlag) as MaterialCardView?)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.cvFlag)
                )
            // The card layout's root must be a CardView.
            val cardView = view as CardView
            val flagImage = ViewBindings.findChildViewById(view, R.id.ivFlag) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ivFlag)
                )
            val tickImage = ViewBindings.findChildViewById(view, R.id.ivTick) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ivTick)
                )
            val nameText = ViewBindings.findChildViewById(view, R.id.tv_lang) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_lang)
                )
            val translatedNameText = ViewBindings.findChildViewById(view, R.id.tv_lang_title2) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_lang_title2)
                )
            ItemLanguageOneTimeBinding(flagImage, tickImage, nameText, translatedNameText, cardView, cardView)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_languages, parent, false)
            val radioSelected = ViewBindings.findChildViewById(view, R.id.radio_selected) as RadioButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.radio_selected)
                )
            val langText = ViewBindings.findChildViewById(view, R.id.tv_lang) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_lang)
                )
            LayoutLanguagesBinding(view as ConstraintLayout, radioSelected, langText)
        }

        // The holder is built on the binding's root, and the binding is attached afterwards for
        // onBindViewHolder to read.
        return LanguageViewHolder(binding.root).also { holder ->
            holder.binding = binding
        }
    }
}
