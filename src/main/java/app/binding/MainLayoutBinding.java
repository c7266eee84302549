/*
 * Keeps the views of a main screen layout in one object so screens reach them through it: the
 * root, a banner binding, a button, an inner container and panel, a header holder, a BindingRef, a
 * RecyclerView, a nested search toolbar binding and four text views. It has no inflate or bind
 * method. The constructor stores its thirteen arguments as given, and getRoot returns the outer
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.core.BannerBinding;

import androidx.viewbinding.ViewBinding;

import widgets.BindingRef;
import ua.HeaderHolder;

public final class MainLayoutBinding implements ViewBinding {
    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final LinearLayout panel;

    @NonNull
    public final HeaderHolder topList;

    @NonNull
    public final BindingRef bottomList;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BannerBinding banner;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final SearchToolbarBinding searchBar;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView countText;

    /**
     * The parameter order differs from the field order and starts with root, banner, button,
     * container; two ConstraintLayouts and four TextViews share types, so swapped arguments
     * compile without error.
     */
    public MainLayoutBinding(@NonNull ConstraintLayout root, @NonNull BannerBinding banner, @NonNull MaterialButton button, @NonNull ConstraintLayout container, @NonNull LinearLayout panel, @NonNull HeaderHolder topList, @NonNull BindingRef bottomList, @NonNull RecyclerView recycler, @NonNull SearchToolbarBinding searchBar, @NonNull TextView header, @NonNull TextView subtitleText, @NonNull TextView statusText, @NonNull TextView countText) {
        this.root = root;
        this.banner = banner;
        this.button = button;
        this.container = container;
        this.panel = panel;
        this.topList = topList;
        this.bottomList = bottomList;
        this.recycler = recycler;
        this.searchBar = searchBar;
        this.header = header;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.countText = countText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
