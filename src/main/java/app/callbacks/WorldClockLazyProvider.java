/*
 * Supplies world clock screen objects on demand, chosen by a mode index. Mode 0 inflates the world
 * clock layout and checks each required child in turn. It returns a MainLayoutBinding if all are
 * found, and otherwise throws a NullPointerException naming the first missing one. Modes 1, 2 and
 * other values return new SimpleDateFormat instances for the time, the AM/PM marker and the full
 * date, each built with a Locale from the activity's language code.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.binding.MainLayoutBinding;
import app.binding.SearchToolbarBinding;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity;
import obraro.liveearthcam.livestreetview.utils.AnalogWatchView;
import app.core.BannerBinding;
import sj.Function0;
import ua.BindingRef;
import ua.HeaderHolder;

public final class WorldClockLazyProvider implements Function0 {
    /**
     * 0 builds the binding, 1 the time format, 2 the AM/PM format, and any other value the date
     * format.
     */
    public final int mode1;
    public final WorldClockActivity activity;

    public WorldClockLazyProvider(WorldClockActivity worldClockActivity, int modeIndex) {
        this.mode1 = modeIndex;
        this.activity = worldClockActivity;
    }

    @Override
    public final Object invoke() {
        String resourceName;
        View view;
        int missingId;
        int mode = mode1;
        WorldClockActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int defaultIndex = WorldClockActivity.DEFAULT_INDEX;
                // Inflated without a parent, so the root stays detached until the binding's root
                // is placed by the caller.
                view = activity.getLayoutInflater().inflate(R.layout.activity_world_clock, null, false);
                // Each lookup sets missingId first, so when a lookup returns null the break leaves
                // that exact ID for the exception; for example, if tvDate is absent, the message
                // names tvDate.
                missingId = R.id.analogClock;
                AnalogWatchView analogWatchView = (AnalogWatchView) ViewBindings.findChildViewById(view, R.id.analogClock);
                if (analogWatchView == null) {
                    break;
                } else {
                    missingId = R.id.bannerLayout;
                    View bannerView = ViewBindings.findChildViewById(view, R.id.bannerLayout);
                    if (bannerView != null) {
                        // The banner frame is passed twice, once as the root and once as the
                        // content view, together with the number 2.
                        BannerBinding bannerBinding = new BannerBinding(2, (FrameLayout) bannerView, (FrameLayout) bannerView);
                        missingId = R.id.btnAddTimezone;
                        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnAddTimezone);
                        if (materialButton == null) {
                            break;
                        } else {
                            missingId = R.id.clHead;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clHead);
                            if (constraintLayout == null) {
                                break;
                            } else {
                                missingId = R.id.ivPlaceholder;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPlaceholder);
                                if (imageView == null) {
                                    break;
                                } else {
                                    missingId = R.id.llPlaceholder;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llPlaceholder);
                                    if (linearLayout == null) {
                                        break;
                                    } else {
                                        missingId = R.id.no_result_found_layout;
                                        View noResultView = ViewBindings.findChildViewById(view, R.id.no_result_found_layout);
                                        if (noResultView != null) {
                                            // The no-result view is bound through
                                            // HeaderHolder.bind, and that call may itself fail if
                                            // the included layout lacks its own children.
                                            HeaderHolder noResultBinding = HeaderHolder.bind(noResultView);
                                            missingId = R.id.progressBarLayout;
                                            View progressView = ViewBindings.findChildViewById(view, R.id.progressBarLayout);
                                            if (progressView != null) {
                                                // The view at progressBarLayout must be a
                                                // ProgressBar or the cast throws ClassCastException
                                                // instead of the missing-view error.
                                                BindingRef bindingRef = new BindingRef((ProgressBar) progressView, 4);
                                                missingId = R.id.rvTimezones;
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvTimezones);
                                                if (recyclerView == null) {
                                                    break;
                                                } else {
                                                    missingId = R.id.toolbarIncluded;
                                                    View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                                                    if (toolbarView != null) {
                                                        // The included toolbar is bound with
                                                        // SearchToolbarBinding, the same binding the gallery
                                                        // screen uses.
                                                        SearchToolbarBinding toolbarBinding = SearchToolbarBinding.bind(toolbarView);
                                                        missingId = R.id.tvAmPm;
                                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvAmPm);
                                                        if (textView == null) {
                                                            break;
                                                        } else {
                                                            missingId = R.id.tvDate;
                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvDate);
                                                            if (textView2 == null) {
                                                                break;
                                                            } else {
                                                                missingId = R.id.tvPlaceholder1;
                                                                // The two placeholder text views are checked only
                                                                // for presence and are not stored in the binding.
                                                                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvPlaceholder1)) == null) {
                                                                    break;
                                                                } else {
                                                                    missingId = R.id.tvPlaceholder2;
                                                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvPlaceholder2)) == null) {
                                                                        break;
                                                                    } else {
                                                                        missingId = R.id.tvTime;
                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvTime);
                                                                        if (textView3 == null) {
                                                                            break;
                                                                        } else {
                                                                            missingId = R.id.tvTimeType;
                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tvTimeType);
                                                                            if (textView4 == null) {
                                                                                break;
                                                                            } else {
                                                                                // Reached only when all fifteen lookups succeed; the
                                                                                // root must be a ConstraintLayout for the cast to
                                                                                // pass.
                                                                                return new MainLayoutBinding((ConstraintLayout) view, bannerBinding, materialButton, constraintLayout, linearLayout, noResultBinding, bindingRef, recyclerView, toolbarBinding, textView, textView2, textView3, textView4);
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
                            }
                        }
                    }
                }
                // Reached from any failed lookup through the breaks above, then falls through to
                // the exception.
                break;
            }
            case 1: {
                int defaultIndex = WorldClockActivity.DEFAULT_INDEX;
                // "hh" gives a 12-hour clock with two digits, so 14:05 is formatted as 02:05; a
                // null languageCode makes the Locale constructor throw NullPointerException.
                return new SimpleDateFormat("hh:mm", new Locale(activity.languageCode));
            }
            case 2: {
                int defaultIndex = WorldClockActivity.DEFAULT_INDEX;
                // Pattern "a" yields only the AM or PM marker, in the text of the given locale.
                return new SimpleDateFormat("a", new Locale(activity.languageCode));
            }
            default: {
                int defaultIndex = WorldClockActivity.DEFAULT_INDEX;
                // Gives the full weekday name, a two-digit day of the month, the short month name
                // and a four-digit year, all in the activity's language.
                return new SimpleDateFormat("EEEE dd, MMM yyyy", new Locale(activity.languageCode));
            }
        }
        // The numeric ID is resolved to its resource name so the error message names the missing
        // view.
        resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
