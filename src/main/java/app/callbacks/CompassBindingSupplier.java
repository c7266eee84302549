package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import databinding.CompassBinding;
import app.binding.SearchToolbarBinding;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity;
import app.primitives.UnitValue;

import me.grantland.widget.AutofitTextView;

/**
 * Backs two unrelated actions for the compass screen, picked by type: 0 builds the view binding,
 * any other value runs the back press and returns the unit value.
 */
public final class CompassBindingSupplier implements Function0<Object> {
    public final int type;
    public final CompassActivity activity;

    public CompassBindingSupplier(CompassActivity compassActivity, int type) {
        this.type = type;
        this.activity = compassActivity;
    }

    @Override
    public final Object invoke() {
        return switch (this.type) {
            case 0 -> {
                int zeroState = CompassActivity.ZERO_STATE;
                // The layout is inflated with no parent and not attached, so the caller must set
                // the returned root as the content view itself.
                View root = this.activity.getLayoutInflater().inflate(R.layout.activity_compass, null, false);
                // Holds the id of the view being looked up, reported if that view is missing
                int missingId = R.id.clCompass;
                // Some views are only checked for presence and never kept; the layout must still
                // contain them or the binding fails.
                if ((ConstraintLayout) com.bumptech.glide.d_2.j(R.id.clCompass, root) != null) {
                    missingId = R.id.clDegrees;
                    if ((ConstraintLayout) com.bumptech.glide.d_2.j(R.id.clDegrees, root) != null) {
                        missingId = R.id.clDetails;
                        MaterialCardView detailsCard = (MaterialCardView) com.bumptech.glide.d_2.j(R.id.clDetails, root);
                        if (detailsCard != null) {
                            missingId = R.id.ivCompass;
                            if ((ImageView) com.bumptech.glide.d_2.j(R.id.ivCompass, root) != null) {
                                missingId = R.id.ivCompassBg;
                                ImageView compassBackground = (ImageView) com.bumptech.glide.d_2.j(R.id.ivCompassBg, root);
                                if (compassBackground != null) {
                                    missingId = R.id.toolbarIncluded;
                                    View toolbarView = com.bumptech.glide.d_2.j(R.id.toolbarIncluded, root);
                                    if (toolbarView != null) {
                                        // The included toolbar gets its own binding over the
                                        // included root rather than being looked up view by view.
                                        SearchToolbarBinding toolbarBinding = SearchToolbarBinding.bind(toolbarView);
                                        missingId = R.id.tvDegrees;
                                        TextView degreesText = (TextView) com.bumptech.glide.d_2.j(R.id.tvDegrees, root);
                                        if (degreesText != null) {
                                            missingId = R.id.tvDirection;
                                            TextView directionText = (TextView) com.bumptech.glide.d_2.j(R.id.tvDirection, root);
                                            if (directionText != null) {
                                                missingId = R.id.tvX;
                                                AutofitTextView xText = (AutofitTextView) com.bumptech.glide.d_2.j(R.id.tvX, root);
                                                if (xText != null) {
                                                    missingId = R.id.tvXLabel;
                                                    if ((TextView) com.bumptech.glide.d_2.j(R.id.tvXLabel, root) != null) {
                                                        missingId = R.id.tvY;
                                                        AutofitTextView yText = (AutofitTextView) com.bumptech.glide.d_2.j(R.id.tvY, root);
                                                        if (yText != null) {
                                                            missingId = R.id.tvYLabel;
                                                            if ((TextView) com.bumptech.glide.d_2.j(R.id.tvYLabel, root) != null) {
                                                                // The root is cast to ConstraintLayout, so the
                                                                // layout's top element must be one or this throws
                                                                // ClassCastException.
                                                                yield new CompassBinding((ConstraintLayout) root, detailsCard, compassBackground, toolbarBinding, degreesText, directionText, xText, yText);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null; the resource name makes the failure
                // point to the layout entry.
                String resourceName = root.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            // Every type other than 0 falls here, including negative or unknown values.
            default -> {
                int zeroState = CompassActivity.ZERO_STATE;
                this.activity.handleBackPress();
                yield UnitValue.INSTANCE;
            }
        };
    }
}
