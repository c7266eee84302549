/*
 * Builds a new SpannableString on every call and never changes text's characters, so it can be set
 * straight onto a TextView.
 */
package com.bumptech.glide

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import androidx.core.content.res.ResourcesCompat

/** [text] with the first occurrence of [part] set in the font [fontRes]; the rest unchanged. */
fun applyFontSpan(context: Context, text: String, part: String, fontRes: Int): SpannableString {
    val spannable = SpannableString(text)
    // For example, text "Try Pro free" with part "Pro" gives start 4, so the font spans 4 to 7.
    val start = text.indexOf(part)
    val font = ResourcesCompat.getFont(context, fontRes)
    // A missing part (index -1) or a font that cannot be loaded leaves the text unstyled instead
    // of failing.
    if (start >= 0 && font != null) {
        spannable.setSpan(TypefaceSpan(font), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}
