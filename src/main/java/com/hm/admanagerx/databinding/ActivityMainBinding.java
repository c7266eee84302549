/*
 * Binds the activity_main layout to typed fields: inflate creates the view tree and hands it to
 * bind, which looks up the required child by id and either returns a binding or throws naming the
 * missing id. The layout root itself serves as both the returned root and the main field.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hm.admanagerx.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RecyclerView recyclerview;

    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout main,
            @NonNull RecyclerView recyclerview
    ) {
        this.rootView = rootView;
        this.main = main;
        this.recyclerview = recyclerview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the parent only supplies layout parameters; addView below does
        // the attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // main has no lookup: the root is cast directly, so a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            ConstraintLayout main = (ConstraintLayout) rootView;
            id = R.id.recyclerview;
            RecyclerView recyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }
            return new ActivityMainBinding(main, main, recyclerview);
        }
        // Reached only through break; id still holds recyclerview's id, which getResourceName
        // turns into a package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
