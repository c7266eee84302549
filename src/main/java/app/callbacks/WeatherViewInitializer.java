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

import com.bumptech.glide.d_2;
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
     * Selects the branch of invoke(): 0 inflates and binds the weather layout, any other value
     * launches the activity's coroutine.
     */
    public final int mode;
    public final LiveWeatherActivity activity;

    /**
     * The same class serves both jobs, so one instance is made per mode; the activity is held for
     * the instance's lifetime.
     */
    public WeatherViewInitializer(LiveWeatherActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // Only 0 is matched explicitly, so every nonzero mode, negative ones included, reaches the
        // default branch.
        switch (mode) {
            case 0: {
                int i = LiveWeatherActivity.DEFAULT_INT;
                // Inflated with a null parent and attachToRoot false, so the root is returned
                // detached and its layout params come from the caller that adds it.
                View view = activity.getLayoutInflater().inflate(R.layout.fragment_weather, null, false);
                // id of the view being looked up, reported when it is missing
                int id = R.id.clDayLight;
                // Views are checked in a fixed order and the first null lookup breaks out; views
                // that are checked but not kept still have to exist for the binding to be built.
                missing: {
                    // Lookups whose result is discarded only assert presence; removing such a view
                    // from the layout will make inflation throw here.
                    if ((ConstraintLayout) d_2.j(R.id.clDayLight, view) == null) break missing;
                    id = R.id.clHumidity;
                    if ((ConstraintLayout) d_2.j(R.id.clHumidity, view) == null) break missing;
                    id = R.id.clLocationDetails;
                    if ((ConstraintLayout) d_2.j(R.id.clLocationDetails, view) == null) break missing;
                    id = R.id.clWind;
                    if ((ConstraintLayout) d_2.j(R.id.clWind, view) == null) break missing;
                    id = R.id.cvSunrise;
                    if ((CardView) d_2.j(R.id.cvSunrise, view) == null) break missing;
                    id = R.id.cvWeatherInfo;
                    if ((CardView) d_2.j(R.id.cvWeatherInfo, view) == null) break missing;
                    id = R.id.ivDayLight;
                    if ((ImageView) d_2.j(R.id.ivDayLight, view) == null) break missing;
                    id = R.id.iv_dot;
                    if ((AppCompatImageView) d_2.j(R.id.iv_dot, view) == null) break missing;
                    id = R.id.ivHumidity;
                    if ((ImageView) d_2.j(R.id.ivHumidity, view) == null) break missing;
                    id = R.id.iv_weather_icon;
                    // Kept because the binding constructor receives it; the constructor's argument
                    // order must match these locals.
                    ImageView ivWeatherIcon = (ImageView) d_2.j(R.id.iv_weather_icon, view);
                    if (ivWeatherIcon == null) break missing;
                    id = R.id.ivWind;
                    if ((ImageView) d_2.j(R.id.ivWind, view) == null) break missing;
                    id = R.id.llCurrentLocation;
                    LinearLayout llCurrentLocation = (LinearLayout) d_2.j(R.id.llCurrentLocation, view);
                    if (llCurrentLocation == null) break missing;
                    id = R.id.llTemp;
                    if ((LinearLayout) d_2.j(R.id.llTemp, view) == null) break missing;
                    id = R.id.mainUnifiedNative_small_banner;
                    // The native ad view and its child fields are required too, so a layout
                    // without the ad block fails here, not silently.
                    if ((NativeAdView) d_2.j(R.id.mainUnifiedNative_small_banner, view) == null) break missing;
                    id = R.id.pBSuggestedPlaces;
                    ProgressBar pBSuggestedPlaces = (ProgressBar) d_2.j(R.id.pBSuggestedPlaces, view);
                    if (pBSuggestedPlaces == null) break missing;
                    id = R.id.rv_admob_banner;
                    if ((RelativeLayout) d_2.j(R.id.rv_admob_banner, view) == null) break missing;
                    id = R.id.rv_adsContainer;
                    if ((RelativeLayout) d_2.j(R.id.rv_adsContainer, view) == null) break missing;
                    id = R.id.rvSuggestion;
                    RecyclerView rvSuggestion = (RecyclerView) d_2.j(R.id.rvSuggestion, view);
                    if (rvSuggestion == null) break missing;
                    id = R.id.small_banner_ad_app_icon;
                    if ((CircleImageView) d_2.j(R.id.small_banner_ad_app_icon, view) == null) break missing;
                    id = R.id.small_banner_ad_body;
                    if ((TextView) d_2.j(R.id.small_banner_ad_body, view) == null) break missing;
                    id = R.id.small_banner_ad_call_to_action;
                    if ((Button) d_2.j(R.id.small_banner_ad_call_to_action, view) == null) break missing;
                    id = R.id.small_banner_ad_headline;
                    if ((TextView) d_2.j(R.id.small_banner_ad_headline, view) == null) {
                        break missing;
                    }
                    id = R.id.small_banner_ad_media;
                    if ((MediaView) d_2.j(R.id.small_banner_ad_media, view) == null) {
                        break missing;
                    }
                    id = R.id.small_banner_textView13;
                    if ((TextView) d_2.j(R.id.small_banner_textView13, view) == null) {
                        break missing;
                    }
                    id = R.id.sun_progress;
                    ArcSeekBar sunProgress = (ArcSeekBar) d_2.j(R.id.sun_progress, view);
                    if (sunProgress == null) {
                        break missing;
                    }
                    id = R.id.swipeRefresh;
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) d_2.j(R.id.swipeRefresh, view);
                    if (swipeRefresh == null) {
                        break missing;
                    }
                    id = R.id.toolbarIncluded;
                    // Looked up as a plain View because it is an included layout; its own children
                    // are checked inside ToolbarBinding.bind.
                    View toolbarView = d_2.j(R.id.toolbarIncluded, view);
                    if (toolbarView == null) {
                        break missing;
                    }
                    // Bound before the later lookups, so a fault inside the toolbar surfaces
                    // before the remaining views are checked.
                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                    id = R.id.tv_currentDate;
                    TextView tvCurrentDate = (TextView) d_2.j(R.id.tv_currentDate, view);
                    if (tvCurrentDate == null) {
                        break missing;
                    }
                    id = R.id.tvDayLightLabel;
                    if ((TextView) d_2.j(R.id.tvDayLightLabel, view) == null) {
                        break missing;
                    }
                    id = R.id.tv_daylight;
                    TextView tvDaylight = (TextView) d_2.j(R.id.tv_daylight, view);
                    if (tvDaylight == null) {
                        break missing;
                    }
                    id = R.id.tv_humidity;
                    TextView tvHumidity = (TextView) d_2.j(R.id.tv_humidity, view);
                    if (tvHumidity == null) {
                        break missing;
                    }
                    id = R.id.tvHumidityLabel;
                    if ((TextView) d_2.j(R.id.tvHumidityLabel, view) == null) {
                        break missing;
                    }
                    id = R.id.tv_location_address;
                    TextView tvLocationAddress = (TextView) d_2.j(R.id.tv_location_address, view);
                    if (tvLocationAddress == null) {
                        break missing;
                    }
                    id = R.id.tvLocationLabel;
                    if ((TextView) d_2.j(R.id.tvLocationLabel, view) == null) {
                        break missing;
                    }
                    id = R.id.tvPlaceName;
                    if ((TextView) d_2.j(R.id.tvPlaceName, view) == null) {
                        break missing;
                    }
                    id = R.id.tv_tem;
                    TextView tvTemperature = (TextView) d_2.j(R.id.tv_tem, view);
                    if (tvTemperature == null) {
                        break missing;
                    }
                    id = R.id.tv_time_sunrise_label;
                    if ((TextView) d_2.j(R.id.tv_time_sunrise_label, view) == null) {
                        break missing;
                    }
                    id = R.id.tv_time_sunset_label;
                    if ((TextView) d_2.j(R.id.tv_time_sunset_label, view) == null) {
                        break missing;
                    }
                    id = R.id.tv_timesunrise;
                    TextView tvTimeSunrise = (TextView) d_2.j(R.id.tv_timesunrise, view);
                    if (tvTimeSunrise == null) {
                        break missing;
                    }
                    id = R.id.tv_timesunset;
                    TextView tvTimeSunset = (TextView) d_2.j(R.id.tv_timesunset, view);
                    if (tvTimeSunset == null) {
                        break missing;
                    }
                    id = R.id.tv_weather_des;
                    TextView tvWeatherDes = (TextView) d_2.j(R.id.tv_weather_des, view);
                    if (tvWeatherDes == null) {
                        break missing;
                    }
                    id = R.id.tv_wind;
                    TextView tvWind = (TextView) d_2.j(R.id.tv_wind, view);
                    if (tvWind == null) {
                        break missing;
                    }
                    id = R.id.tvWindLabel;
                    if ((TextView) d_2.j(R.id.tvWindLabel, view) == null) break missing;
                    id = R.id.view;
                    // Both plain views are handed to the binding, so they are required even though
                    // they carry no widget type.
                    View viewTop = d_2.j(R.id.view, view);
                    if (viewTop == null) break missing;
                    id = R.id.view1;
                    View viewBottom = d_2.j(R.id.view1, view);
                    if (viewBottom == null) break missing;
                    // The root is cast unchecked: the layout's top element must be a
                    // ConstraintLayout or this throws ClassCastException.
                    return new FragmentWeatherBinding((ConstraintLayout) view, ivWeatherIcon, llCurrentLocation, pBSuggestedPlaces,
                            rvSuggestion, sunProgress, swipeRefresh, toolbar, tvCurrentDate, tvDaylight, tvHumidity, tvLocationAddress,
                            tvTemperature, tvTimeSunrise, tvTimeSunset, tvWeatherDes, tvWind, viewTop, viewBottom);
                }
                // Only reached through a break, so id always holds the missing view's resource id;
                // getResourceName gives its full package:type/name.
                String name = view.getResources().getResourceName(id);
                // Fails immediately with the missing id rather than returning a partially filled
                // binding.
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            default:
                // The coroutine is tied to the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed.
                androidx.lifecycle.u_2 scope = androidx.lifecycle.f1_2.d(activity);
                // Read but never used; the launch below runs on the IO dispatcher instead.
                CoroutineContextHolder defaultContext = Dispatchers.DEFAULT;
                // The trailing 2 is passed through as given to launch, together with the null
                // third argument.
                CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, null, new ActionCoroutine(activity, null, 6),
                        2);
                return UnitValue.INSTANCE;
        }
    }
}
