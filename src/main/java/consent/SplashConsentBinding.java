/*
 * View binding for the splash consent layout. inflate creates the layout and hands it to bind,
 * which looks up each required child by id. bind returns a binding only when all five children are
 * found; otherwise it throws, naming the first missing id.
 */
package consent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import obraro.liveearthcam.livestreetview.R;

/** View binding of layout activity_splash_consent.xml. */
public final class SplashConsentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView privacyText;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final MaterialButton consentButton;

    @NonNull
    public final TextView loadingText;

    private SplashConsentBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView animationView, @NonNull TextView privacyText, @NonNull ProgressBar progressView, @NonNull MaterialButton consentButton, @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.privacyText = privacyText;
        this.progressView = progressView;
        this.consentButton = consentButton;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashConsentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached and then added by hand, so the view returned is the
        // layout's root rather than the parent. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_splash_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashConsentBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so when the loop breaks out, id holds the
        // view that was missing.
        missingId: {
            id = R.id.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }
            id = R.id.privacyText;
            TextView privacyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyText == null) {
                break missingId;
            }
            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            id = R.id.consentButton;
            MaterialButton consentButton = ViewBindings.findChildViewById(rootView, id);
            if (consentButton == null) {
                break missingId;
            }
            id = R.id.loadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws.
            return new SplashConsentBinding((LinearLayout) rootView, animationView, privacyText, progressView, consentButton, loadingText);
        }
        // getResourceName returns the full name, in the form package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
