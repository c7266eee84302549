/*
 * Binds the dashboard layout. It inflates the layout or takes an already inflated root, then finds
 * the drawer, content and discount timer children. Each child is bound through its own binding
 * class. If any child is absent, it fails with that view's resource name.
 */
package obraro.liveearthcam.livestreetview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.HomeContentBinding;
import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.databinding.DashboardDrawerBinding;

/** View binding of layout activity_dashboard.xml. */
public final class ActivityDashboardBinding implements ViewBinding {
    @NonNull
    private final DuoDrawerLayout rootView;

    /**
     * The same view as rootView, typed as the drawer for callers.
     */
    @NonNull
    public final DuoDrawerLayout drawer;

    @NonNull
    public final DashboardDrawerBinding navigationDrawer;

    @NonNull
    public final HomeContentBinding contentView;

    @NonNull
    public final DiscountTimerBinding discountTimer;

    private ActivityDashboardBinding(@NonNull DuoDrawerLayout rootView, @NonNull DuoDrawerLayout drawer, @NonNull DashboardDrawerBinding navigationDrawer, @NonNull HomeContentBinding contentView, @NonNull DiscountTimerBinding discountTimer) {
        this.rootView = rootView;
        this.drawer = drawer;
        this.navigationDrawer = navigationDrawer;
        this.contentView = contentView;
        this.discountTimer = discountTimer;
    }

    @Override
    @NonNull
    public DuoDrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind runs on the new root; when asked, attaching is
        // done by hand on the next line.
        View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDashboardBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any missing child break out to one error path; id always holds
        // the id looked up last.
        missingId: {
            // The root itself is the drawer; a root of any other type fails this cast.
            DuoDrawerLayout drawer = (DuoDrawerLayout) rootView;
            id = R.id.navigationDrawer;
            View navigationDrawerView = ViewBindings.findChildViewById(rootView, id);
            if (navigationDrawerView == null) {
                break missingId;
            }
            // Each nested layout gets its own binding, whose bind can throw the same way for its
            // own missing views.
            DashboardDrawerBinding navigationDrawer = DashboardDrawerBinding.bind(navigationDrawerView);
            id = R.id.contentView;
            View contentViewView = ViewBindings.findChildViewById(rootView, id);
            if (contentViewView == null) {
                break missingId;
            }
            HomeContentBinding contentView = HomeContentBinding.bind(contentViewView);
            id = R.id.discountTimer;
            View discountTimerView = ViewBindings.findChildViewById(rootView, id);
            if (discountTimerView == null) {
                break missingId;
            }
            DiscountTimerBinding discountTimer = DiscountTimerBinding.bind(discountTimerView);
            return new ActivityDashboardBinding((DuoDrawerLayout) rootView, drawer, navigationDrawer, contentView, discountTimer);
        }
        // For example, when the content view is absent, id is still R.id.contentView and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
