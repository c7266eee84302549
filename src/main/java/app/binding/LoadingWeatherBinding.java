/*
 * Inflates the loading dialog layout on its own and checks that its three text views exist. It
 * keeps the message and title views together with the ConstraintLayout root, and a missing view
 * makes inflate throw a NullPointerException that names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import obraro.liveearthcam.livestreetview.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingWeatherBinding implements ViewBinding {
    public final int variant;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    /**
     * The argument order is root, message view, title view, variant; inflate always passes variant
     * 0.
     */
    public LoadingWeatherBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, int variant) {
        this.variant = variant;
        this.root = constraintLayout;
        this.messageText = textView;
        this.titleText = textView2;
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.root;
            default:
                return this.root;
        }
    }

    @NonNull
    public static LoadingWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without a container and stays detached.
        View root = inflater.inflate(R.layout.dialog_layout_loading_weather, null, false);
        int id = R.id.tvLoading;
        // tvLoading must exist but is not kept; the next lookups store the message and title
        // views.
        if (((TextView) ViewBindings.findChildViewById(root, id)) != null) {
            id = R.id.tvMessage;
            TextView messageText = (TextView) ViewBindings.findChildViewById(root, id);
            if (messageText != null) {
                id = R.id.tvTitle;
                TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
                if (titleText != null) {
                    return new LoadingWeatherBinding((ConstraintLayout) root, messageText, titleText, 0);
                }
            }
        }
        // id holds the first missing id, for example R.id.tvMessage when only tvLoading was found.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
