/*
 * A no-argument function that, depending on the mode given at construction, either inflates the
 * weather screen into a FragmentWeatherBinding or launches a coroutine for the held
 * LiveWeatherActivity. The inflation path walks every child the layout must contain in a fixed
 * order, stores only those the binding keeps and merely checks the rest. It throws a
 * NullPointerException naming the first child that is absent. The other path passes the activity
 * to androidx.lifecycle.f1_2.d, launches an ActionCoroutine on IoDispatcher.INSTANCE in the
 * result, and returns UnitValue.INSTANCE.
 */
package app.callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.binding.FragmentWeatherBinding;
import binding.ToolbarBinding;
import ek.CoroutineLauncher;
import ek.Dispatchers;
import dispatch.IoDispatcher;
import kotlin.jvm.functions.Function0;
import app.primitives.UnitValue;
import scheduling.CoroutineContextHolder;
import app.coroutines.ActionCoroutine;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity;
import obraro.liveearthcam.livestreetview.utils.ArcSeekBar;

/**
 * Inline initializers (mode 0 = weather view binding inflation, any other mode = launches the activity's coroutine).
 */
public final class WeatherViewInitializer implements Function0 {
    /**
     * 0 selects inflation; every other value, positive or negative, takes the launch path.
     */
    public final int mode;
    /**
     * Supplies the layout inflater in mode 0 and is the object the coroutine is built around in
     * other modes.
     */
    public final LiveWeatherActivity activity;

    public WeatherViewInitializer(LiveWeatherActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Nothing here caches a result. Each mode-0 call inflates a fresh view tree, and each call in
     * another mode launches another coroutine.
     */
    @Override
    public Object invoke() {
        switch (mode) {
            case 0: {
                int i = LiveWeatherActivity.DEFAULT_INT;
                // Inflated with a null parent and attachToRoot false, so this call adds the view
                // to no hierarchy; the binding's root is this detached view.
                View view = activity.getLayoutInflater().inflate(R.layout.fragment_weather, null, false);
                // id of the view being looked up, reported when it is missing
                int id = R.id.clDayLight;
                // Every lookup first stores its id, so a break leaves id equal to the view that
                // was not found. For example, if tv_humidity is missing, all checks before it
                // passed, id is R.id.tv_humidity, and the exception message names that resource.
                missing: {
                    // Presence-only checks like this one discard the found view: the layout must
                    // still contain it, but FragmentWeatherBinding never receives it.
                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clDayLight) == null) break missing;
                    id = R.id.clHumidity;
                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clHumidity) == null) break missing;
                    id = R.id.clLocationDetails;
                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clLocationDetails) == null) break missing;
                    id = R.id.clWind;
                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.clWind) == null) break missing;
                    id = R.id.cvSunrise;
                    if ((CardView) ViewBindings.findChildViewById(view, R.id.cvSunrise) == null) break missing;
                    id = R.id.cvWeatherInfo;
                    if ((CardView) ViewBindings.findChildViewById(view, R.id.cvWeatherInfo) == null) break missing;
                    id = R.id.ivDayLight;
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.ivDayLight) == null) break missing;
                    id = R.id.iv_dot;
                    if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_dot) == null) break missing;
                    id = R.id.ivHumidity;
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.ivHumidity) == null) break missing;
                    id = R.id.iv_weather_icon;
                    // The weather icon is the first lookup kept for the binding; the day-light,
                    // dot and humidity images checked before it are dropped.
                    ImageView ivWeatherIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_weather_icon);
                    if (ivWeatherIcon == null) break missing;
                    id = R.id.ivWind;
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.ivWind) == null) break missing;
                    id = R.id.llCurrentLocation;
                    LinearLayout llCurrentLocation = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llCurrentLocation);
                    if (llCurrentLocation == null) break missing;
                    id = R.id.llTemp;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.llTemp) == null) break missing;
                    id = R.id.mainUnifiedNative_small_banner;
                    // This native ad view and the later ad views (both banner containers, the
                    // small_banner_ad views and small_banner_textView13) are checked but never
                    // stored. The layout cannot drop any of them without inflation failing on its
                    // name.
                    if ((NativeAdView) ViewBindings.findChildViewById(view, R.id.mainUnifiedNative_small_banner) == null) break missing;
                    id = R.id.pBSuggestedPlaces;
                    // Stored views sit between checked-only ones; lookup order decides only which
                    // missing view is reported first, since every one is required.
                    ProgressBar pBSuggestedPlaces = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pBSuggestedPlaces);
                    if (pBSuggestedPlaces == null) break missing;
                    id = R.id.rv_admob_banner;
                    if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.rv_admob_banner) == null) break missing;
                    id = R.id.rv_adsContainer;
                    if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.rv_adsContainer) == null) break missing;
                    id = R.id.rvSuggestion;
                    RecyclerView rvSuggestion = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvSuggestion);
                    if (rvSuggestion == null) break missing;
                    id = R.id.small_banner_ad_app_icon;
                    if ((CircleImageView) ViewBindings.findChildViewById(view, R.id.small_banner_ad_app_icon) == null) break missing;
                    id = R.id.small_banner_ad_body;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.small_banner_ad_body) == null) break missing;
                    id = R.id.small_banner_ad_call_to_action;
                    if ((Button) ViewBindings.findChildViewById(view, R.id.small_banner_ad_call_to_action) == null) break missing;
                    id = R.id.small_banner_ad_headline;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.small_banner_ad_headline) == null) {
                        break missing;
                    }
                    id = R.id.small_banner_ad_media;
                    if ((MediaView) ViewBindings.findChildViewById(view, R.id.small_banner_ad_media) == null) {
                        break missing;
                    }
                    id = R.id.small_banner_textView13;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.small_banner_textView13) == null) {
                        break missing;
                    }
                    id = R.id.sun_progress;
                    // The sun progress view must be the app's ArcSeekBar; a view of another class
                    // under this id throws ClassCastException here, not the missing-view error.
                    ArcSeekBar sunProgress = (ArcSeekBar) ViewBindings.findChildViewById(view, R.id.sun_progress);
                    if (sunProgress == null) {
                        break missing;
                    }
                    id = R.id.swipeRefresh;
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipeRefresh);
                    if (swipeRefresh == null) {
                        break missing;
                    }
                    id = R.id.toolbarIncluded;
                    View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                    if (toolbarView == null) {
                        break missing;
                    }
                    // The toolbar include is wrapped in its own ToolbarBinding; any exception from
                    // bind propagates from this call, not through this block's message.
                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                    id = R.id.tv_currentDate;
                    TextView tvCurrentDate = (TextView) ViewBindings.findChildViewById(view, R.id.tv_currentDate);
                    if (tvCurrentDate == null) {
                        break missing;
                    }
                    id = R.id.tvDayLightLabel;
                    // Every label view in this layout (day light, humidity, location, sunrise,
                    // sunset, wind) is only checked, while the value view paired with it is
                    // stored.
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tvDayLightLabel) == null) {
                        break missing;
                    }
                    id = R.id.tv_daylight;
                    TextView tvDaylight = (TextView) ViewBindings.findChildViewById(view, R.id.tv_daylight);
                    if (tvDaylight == null) {
                        break missing;
                    }
                    id = R.id.tv_humidity;
                    TextView tvHumidity = (TextView) ViewBindings.findChildViewById(view, R.id.tv_humidity);
                    if (tvHumidity == null) {
                        break missing;
                    }
                    id = R.id.tvHumidityLabel;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tvHumidityLabel) == null) {
                        break missing;
                    }
                    id = R.id.tv_location_address;
                    TextView tvLocationAddress = (TextView) ViewBindings.findChildViewById(view, R.id.tv_location_address);
                    if (tvLocationAddress == null) {
                        break missing;
                    }
                    id = R.id.tvLocationLabel;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tvLocationLabel) == null) {
                        break missing;
                    }
                    id = R.id.tvPlaceName;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tvPlaceName) == null) {
                        break missing;
                    }
                    id = R.id.tv_tem;
                    TextView tvTemperature = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tem);
                    if (tvTemperature == null) {
                        break missing;
                    }
                    id = R.id.tv_time_sunrise_label;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_time_sunrise_label) == null) {
                        break missing;
                    }
                    id = R.id.tv_time_sunset_label;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_time_sunset_label) == null) {
                        break missing;
                    }
                    id = R.id.tv_timesunrise;
                    TextView tvTimeSunrise = (TextView) ViewBindings.findChildViewById(view, R.id.tv_timesunrise);
                    if (tvTimeSunrise == null) {
                        break missing;
                    }
                    id = R.id.tv_timesunset;
                    TextView tvTimeSunset = (TextView) ViewBindings.findChildViewById(view, R.id.tv_timesunset);
                    if (tvTimeSunset == null) {
                        break missing;
                    }
                    id = R.id.tv_weather_des;
                    TextView tvWeatherDes = (TextView) ViewBindings.findChildViewById(view, R.id.tv_weather_des);
                    if (tvWeatherDes == null) {
                        break missing;
                    }
                    id = R.id.tv_wind;
                    TextView tvWind = (TextView) ViewBindings.findChildViewById(view, R.id.tv_wind);
                    if (tvWind == null) {
                        break missing;
                    }
                    id = R.id.tvWindLabel;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tvWindLabel) == null) break missing;
                    // The plain views under R.id.view and R.id.view1 are kept as viewTop and
                    // viewBottom, the last two binding arguments.
                    id = R.id.view;
                    View viewTop = ViewBindings.findChildViewById(view, R.id.view);
                    if (viewTop == null) break missing;
                    id = R.id.view1;
                    View viewBottom = ViewBindings.findChildViewById(view, R.id.view1);
                    if (viewBottom == null) break missing;
                    // Reached only when every lookup succeeded. The root cast requires the
                    // layout's top view to be a ConstraintLayout. Arguments must follow the
                    // constructor's order, since many of them share the TextView type and a swap
                    // would still compile.
                    return new FragmentWeatherBinding((ConstraintLayout) view, ivWeatherIcon, llCurrentLocation, pBSuggestedPlaces,
                            rvSuggestion, sunProgress, swipeRefresh, toolbar, tvCurrentDate, tvDaylight, tvHumidity, tvLocationAddress,
                            tvTemperature, tvTimeSunrise, tvTimeSunset, tvWeatherDes, tvWind, viewTop, viewBottom);
                }
                // Reached only by break missing; the message joins the fixed prefix and the
                // resource name of id.
                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            default:
                androidx.lifecycle.u_2 scope = androidx.lifecycle.f1_2.d(activity);
                CoroutineContextHolder defaultContext = Dispatchers.DEFAULT;
                // The ActionCoroutine gets the activity and a null second argument. The value
                // launch returns is discarded, so this invoke gives its caller no handle to wait
                // on or cancel the coroutine.
                CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, null, new ActionCoroutine(activity, null, 6),
                        2);
                // Returned as soon as launch returns; the coroutine's outcome never reaches the
                // caller through this value.
                return UnitValue.INSTANCE;
        }
    }
}
