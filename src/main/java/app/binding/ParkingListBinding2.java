/*
 * Inflates a list layout with a RecyclerView, an empty-state placeholder group and an included
 * toolbar, and wraps those views in public final fields. inflate finds each required child in a
 * fixed order and binds the included toolbar through SearchToolbarBinding.bind. It builds the
 * binding only once all six children are present; if any is missing it throws a
 * NullPointerException naming that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import obraro.liveearthcam.livestreetview.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParkingListBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivPlaceholder;
    public final LinearLayout llEmptyPlaceHolder;
    public final RecyclerView rvParking;
    public final SearchToolbarBinding toolbarIncluded;
    public final TextView tvEmptytxt1;
    public final TextView tvPlaceholderText;

    public ParkingListBinding2(ConstraintLayout rootView, ImageView ivPlaceholder, LinearLayout llEmptyPlaceHolder, RecyclerView rvParking, SearchToolbarBinding toolbarIncluded, TextView tvEmptytxt1, TextView tvPlaceholderText) {
        this.rootView = rootView;
        this.ivPlaceholder = ivPlaceholder;
        this.llEmptyPlaceHolder = llEmptyPlaceHolder;
        this.rvParking = rvParking;
        this.toolbarIncluded = toolbarIncluded;
        this.tvEmptytxt1 = tvEmptytxt1;
        this.tvPlaceholderText = tvPlaceholderText;
    }

    public static ParkingListBinding2 inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached, so the caller decides where the root goes and
        // the root's own layout params are not resolved against a parent.
        View view = layoutInflater.inflate(R.layout.activity_parking_list, null, false);
        // i is set just before each lookup, so when the chain falls through, the throw below
        // reports the first missing id. If rvParking is absent, for example, i stays at
        // rvParking's id and later views are never checked.
        int i = R.id.ivPlaceholder;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPlaceholder);
        if (imageView != null) {
            i = R.id.llEmptyPlaceHolder;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llEmptyPlaceHolder);
            if (linearLayout != null) {
                i = R.id.rvParking;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvParking);
                if (recyclerView != null) {
                    i = R.id.toolbarIncluded;
                    View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                    if (toolbarView != null) {
                        // The included toolbar is kept as its own nested binding rather than as a
                        // raw view.
                        SearchToolbarBinding toolbar = SearchToolbarBinding.bind(toolbarView);
                        i = R.id.tv_emptytxt1;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_emptytxt1);
                        if (textView != null) {
                            i = R.id.tvPlaceholderText;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvPlaceholderText);
                            if (textView2 != null) {
                                // The root is cast to ConstraintLayout, which assumes the inflated
                                // layout's root has that type; otherwise the cast throws
                                // ClassCastException.
                                return new ParkingListBinding2((ConstraintLayout) view, imageView, linearLayout, recyclerView, toolbar, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
