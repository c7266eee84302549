/*
 * Serves as a lazy supplier for CompassActivity, with the int passed in choosing what invoke does.
 * Type 0 inflates the compass layout with no parent, looks up each required child by id in a fixed
 * order, and wraps the root and the needed views in a CompassBinding. If any lookup fails, it
 * throws a NullPointerException naming the resource of the first missing view. Any other type
 * triggers the activity's back handling and returns UnitValue.INSTANCE. Each invoke call of type 0
 * inflates a fresh view tree, so callers should keep the result rather than call again.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import databinding.CompassBinding;
import app.binding.SearchToolbarBinding;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity;
import app.primitives.UnitValue;

import me.grantland.widget.AutofitTextView;

public final class CompassBindingSupplier implements Function0<Object> {
    /**
     * 0 builds the compass binding. Every other value runs back handling instead.
     */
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
                // Inflating with a null parent and attachToRoot false returns the layout's own
                // root view, which is later cast to ConstraintLayout for the binding.
                View root = this.activity.getLayoutInflater().inflate(R.layout.activity_compass, null, false);
                // Holds the id of the view being looked up, reported if that view is missing
                int missingId = R.id.clCompass;
                // The views for clCompass, clDegrees, ivCompass, tvXLabel and tvYLabel are only
                // checked for presence and are not passed to CompassBinding. Removing them from
                // the layout still makes inflation fail here.
                if ((ConstraintLayout) ViewBindings.findChildViewById(root, R.id.clCompass) != null) {
                    missingId = R.id.clDegrees;
                    if ((ConstraintLayout) ViewBindings.findChildViewById(root, R.id.clDegrees) != null) {
                        missingId = R.id.clDetails;
                        MaterialCardView detailsCard = (MaterialCardView) ViewBindings.findChildViewById(root, R.id.clDetails);
                        if (detailsCard != null) {
                            missingId = R.id.ivCompass;
                            if ((ImageView) ViewBindings.findChildViewById(root, R.id.ivCompass) != null) {
                                missingId = R.id.ivCompassBg;
                                ImageView compassBackground = (ImageView) ViewBindings.findChildViewById(root, R.id.ivCompassBg);
                                if (compassBackground != null) {
                                    missingId = R.id.toolbarIncluded;
                                    View toolbarView = ViewBindings.findChildViewById(root, R.id.toolbarIncluded);
                                    if (toolbarView != null) {
                                        // The included toolbar is bound as its own
                                        // SearchToolbarBinding before the lookups go on, so the
                                        // compass binding holds a nested binding rather than the
                                        // raw view.
                                        SearchToolbarBinding toolbarBinding = SearchToolbarBinding.bind(toolbarView);
                                        missingId = R.id.tvDegrees;
                                        TextView degreesText = (TextView) ViewBindings.findChildViewById(root, R.id.tvDegrees);
                                        if (degreesText != null) {
                                            missingId = R.id.tvDirection;
                                            TextView directionText = (TextView) ViewBindings.findChildViewById(root, R.id.tvDirection);
                                            if (directionText != null) {
                                                missingId = R.id.tvX;
                                                AutofitTextView xText = (AutofitTextView) ViewBindings.findChildViewById(root, R.id.tvX);
                                                if (xText != null) {
                                                    missingId = R.id.tvXLabel;
                                                    if ((TextView) ViewBindings.findChildViewById(root, R.id.tvXLabel) != null) {
                                                        missingId = R.id.tvY;
                                                        AutofitTextView yText = (AutofitTextView) ViewBindings.findChildViewById(root, R.id.tvY);
                                                        if (yText != null) {
                                                            missingId = R.id.tvYLabel;
                                                            if ((TextView) ViewBindings.findChildViewById(root, R.id.tvYLabel) != null) {
                                                                // Only reached when all ten lookups succeeded. The
                                                                // argument order must match the CompassBinding
                                                                // constructor (details card, background image,
                                                                // toolbar, degrees, direction, X and Y texts).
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
                // missingId still holds the id whose lookup failed, because each id is stored just
                // before its own lookup. For example, a missing tvDirection reports
                // R.id.tvDirection, turned into its full package:type/entry name.
                String resourceName = root.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            // Any type other than 0 lands here, including negative or out-of-range values.
            default -> {
                int zeroState = CompassActivity.ZERO_STATE;
                this.activity.handleBackPress();
                yield UnitValue.INSTANCE;
            }
        };
    }
}
