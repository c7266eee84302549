package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View lookups for the bindings and a plain activity start, under the name their callers use. */
public final class d_2 {
    private d_2() {
    }

    /** The child of {@code root} with {@code id}, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T j(int id, View root) {
        return (T) ViewBindings.findChildViewById(root, id);
    }

    /** Starts {@code cls} from {@code context}. */
    public static void b(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
