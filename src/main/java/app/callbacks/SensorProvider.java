/*
 * Maps an integer kind, fixed when the provider is built, to one value made on demand from the
 * sensor activity: one of nine hardware sensors, the system sensor manager, or the view binding
 * for the sensor screen. Each call to invoke switches on the kind and caches nothing, so a caller
 * that wants a single instance must keep the result itself. The sensor kinds go through the
 * activity's sensor manager and yield null when that manager or the sensor is absent. The binding
 * kind inflates the layout, checks every required child view in a fixed order and throws when one
 * is missing.
 */
package app.callbacks;

import android.hardware.SensorManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.ads.ItemBinding;
import app.binding.FragmentSensorBinding;
import app.binding.SearchToolbarBinding;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SensorActivity;

/**
 * Implements Kotlin's zero-argument function type, so an instance can go wherever Kotlin code
 * expects a no-argument supplier, such as a lazy delegate. invoke returns Object, so each caller
 * must cast to the type that matches the kind it chose.
 */
public final class SensorProvider implements Function0 {
    /**
     * Picks the branch of invoke: 0 magnetic field, 1 orientation, 2 sensor manager, 3 proximity,
     * 4 view binding, 5 light, 6 pressure, 7 accelerometer, 8 gravity, 9 gyroscope. Ten and every
     * other value, negatives included, fall to the linear-acceleration default.
     */
    public final int kind;
    /**
     * Supplies the sensor manager, the system service and the layout inflater. The provider holds
     * a strong reference to it, so the activity stays reachable for as long as the provider is.
     */
    public final SensorActivity activity;

    /**
     * Both fields are final, so a provider's kind and activity never change after construction. No
     * range check is made here; an out-of-range kind only shows up as the default branch in
     * invoke.
     */
    public SensorProvider(SensorActivity sensorActivity, int kind) {
        this.kind = kind;
        this.activity = sensorActivity;
    }

    /**
     * Returns a Sensor, a SensorManager, a FragmentSensorBinding or null, depending on kind. The
     * declared type is Object because the function interface's generic return type is erased.
     */
    @Override
    public final Object invoke() {
        // The result is rebuilt on every call, so two calls with kind 4 inflate two separate view
        // trees, and two calls with a sensor kind ask the manager again.
        int kind = this.kind;
        SensorActivity sensorActivity = this.activity;
        // Only the sensor-manager branch assigns this. It stays null unless the system service
        // really is a SensorManager, so that branch returns null rather than failing on a cast.
        Object result = null;
        // Each kind supplies one lazily created value: a sensor, the sensor manager or the screen binding.
        switch (kind) {
            // getDefaultSensor(2) asks for Sensor.TYPE_MAGNETIC_FIELD.
            case 0:
                int magneticIndex = SensorActivity.INITIAL_INDEX;
                SensorManager magneticManager = sensorActivity.getSensorManager();
                // The null check on the manager keeps the call from failing when the activity has
                // none. getDefaultSensor itself returns null when the device has no sensor of the
                // type, so callers must handle null in both cases.
                return magneticManager != null ? magneticManager.getDefaultSensor(2) : null;
            // getDefaultSensor(3) asks for Sensor.TYPE_ORIENTATION, a type Android marks
            // deprecated.
            case 1:
                int orientationIndex = SensorActivity.INITIAL_INDEX;
                SensorManager orientationManager = sensorActivity.getSensorManager();
                return orientationManager != null ? orientationManager.getDefaultSensor(3) : null;
            // Unlike the sensor branches, this one reads the service straight from the Context
            // instead of through getSensorManager, so it does not depend on that accessor.
            case 2:
                int serviceIndex = SensorActivity.INITIAL_INDEX;
                // "sensor" is the value of Context.SENSOR_SERVICE. getSystemService returns null
                // for a name it does not recognise.
                Object systemService = sensorActivity.getSystemService("sensor");
                // instanceof is false for null too, so both a missing service and one of another
                // type leave result null.
                if (systemService instanceof SensorManager) {
                        result = systemService;
                }
                // Casting null to SensorManager is legal and yields null. A non-null value here
                // has already passed the instanceof test, so the cast cannot throw.
                return (SensorManager) result;
            // getDefaultSensor(8) asks for Sensor.TYPE_PROXIMITY.
            case 3:
                int proximityIndex = SensorActivity.INITIAL_INDEX;
                SensorManager proximityManager = sensorActivity.getSensorManager();
                return proximityManager != null ? proximityManager.getDefaultSensor(8) : null;
            // Builds the binding by hand. It inflates the layout, looks up each view the layout
            // must contain in a fixed order, and constructs the binding only once every lookup has
            // succeeded.
            case 4:
                int bindingIndex = SensorActivity.INITIAL_INDEX;
                // A null parent with attachToRoot false returns the layout's own root, detached.
                // Its XML layout params are therefore not applied until a caller adds it to a
                // parent.
                View inflate = sensorActivity.getLayoutInflater().inflate(R.layout.fragment_sensor, null, false);
                // missingId always holds the ID being checked at that moment, and control drops to
                // the throw at the end of this case on the first failed lookup. For example, if
                // tv_sensor_gra_y is absent, missingId was set to R.id.tv_sensor_gra_y just before
                // its lookup, the lookup yields null, every enclosing if is skipped, and the
                // message names that ID.
                int missingId = R.id.ll_acc_se;
                // The nine LinearLayout rows are only checked for presence and are not passed to
                // the binding constructor. The layout must still contain them, even though the
                // binding gives no access to them.
                if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_acc_se)) != null) {
                    missingId = R.id.ll_gra_se;
                    if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_gra_se)) != null) {
                        missingId = R.id.ll_gyr_se;
                        if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_gyr_se)) != null) {
                            missingId = R.id.ll_li_acc_se;
                            if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_li_acc_se)) != null) {
                                missingId = R.id.ll_light_se;
                                if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_light_se)) != null) {
                                    missingId = R.id.ll_mag_se;
                                    if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_mag_se)) != null) {
                                        missingId = R.id.ll_ori_se;
                                        if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_ori_se)) != null) {
                                            missingId = R.id.ll_pre_se;
                                            if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_pre_se)) != null) {
                                                missingId = R.id.ll_prox_se;
                                                if (((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_prox_se)) != null) {
                                                    missingId = R.id.nativeAdSmallLayout;
                                                    // The ad slot, and the toolbar below, are included
                                                    // layouts. Each found root is handed to its own
                                                    // binding's bind method, and that nested binding,
                                                    // not the raw view, goes into FragmentSensorBinding.
                                                    View nativeAdView = ViewBindings.findChildViewById(inflate, R.id.nativeAdSmallLayout);
                                                    if (nativeAdView != null) {
                                                        ItemBinding nativeAdBinding = ItemBinding.bind(nativeAdView);
                                                        missingId = R.id.toolbarIncluded;
                                                        View toolbarView = ViewBindings.findChildViewById(inflate, R.id.toolbarIncluded);
                                                        if (toolbarView != null) {
                                                            SearchToolbarBinding bind = SearchToolbarBinding.bind(toolbarView);
                                                            missingId = R.id.tv_sensor_acc_heading;
                                                            // Heading and heading-value TextViews, here and for
                                                            // each later sensor, are checked and then dropped.
                                                            // Only the x, y and z value fields, and the single
                                                            // value fields for light, pressure and proximity,
                                                            // are kept for the binding.
                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_acc_heading)) != null) {
                                                                missingId = R.id.tv_sensor_acc_heading_value;
                                                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_acc_heading_value)) != null) {
                                                                    missingId = R.id.tv_sensor_acc_x;
                                                                    // textView through textView21 are kept in the order
                                                                    // they appear as constructor arguments. Adding or
                                                                    // removing a view means changing both this chain of
                                                                    // checks and the argument list at the return,
                                                                    // keeping the two in the same order.
                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_acc_x);
                                                                    if (textView != null) {
                                                                        missingId = R.id.tv_sensor_acc_y;
                                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_acc_y);
                                                                        if (textView2 != null) {
                                                                            missingId = R.id.tv_sensor_acc_z;
                                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_acc_z);
                                                                            if (textView3 != null) {
                                                                                missingId = R.id.tv_sensor_gra_heading;
                                                                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gra_heading)) != null) {
                                                                                    missingId = R.id.tv_sensor_gra_heading_value;
                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gra_heading_value)) != null) {
                                                                                        missingId = R.id.tv_sensor_gra_x;
                                                                                        // Gravity follows the accelerometer's x, y, z
                                                                                        // pattern and fills textView4 to textView6.
                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gra_x);
                                                                                        if (textView4 != null) {
                                                                                            missingId = R.id.tv_sensor_gra_y;
                                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gra_y);
                                                                                            if (textView5 != null) {
                                                                                                missingId = R.id.tv_sensor_gra_z;
                                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gra_z);
                                                                                                if (textView6 != null) {
                                                                                                    missingId = R.id.tv_sensor_gyr_heading;
                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gyr_heading)) != null) {
                                                                                                        missingId = R.id.tv_sensor_gyr_heading_value;
                                                                                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gyr_heading_value)) != null) {
                                                                                                            missingId = R.id.tv_sensor_gyr_x;
                                                                                                            // Gyroscope values fill textView7 to textView9.
                                                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gyr_x);
                                                                                                            if (textView7 != null) {
                                                                                                                missingId = R.id.tv_sensor_gyr_y;
                                                                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gyr_y);
                                                                                                                if (textView8 != null) {
                                                                                                                    missingId = R.id.tv_sensor_gyr_z;
                                                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_gyr_z);
                                                                                                                    if (textView9 != null) {
                                                                                                                        missingId = R.id.tv_sensor_li_acc_heading;
                                                                                                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_li_acc_heading)) != null) {
                                                                                                                            missingId = R.id.tv_sensor_li_acc_heading_value;
                                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_li_acc_heading_value)) != null) {
                                                                                                                                missingId = R.id.tv_sensor_li_acc_x;
                                                                                                                                // Linear-acceleration values fill textView10 to
                                                                                                                                // textView12.
                                                                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_li_acc_x);
                                                                                                                                if (textView10 != null) {
                                                                                                                                    missingId = R.id.tv_sensor_li_acc_y;
                                                                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_li_acc_y);
                                                                                                                                    if (textView11 != null) {
                                                                                                                                        missingId = R.id.tv_sensor_li_acc_z;
                                                                                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_li_acc_z);
                                                                                                                                        if (textView12 != null) {
                                                                                                                                            missingId = R.id.tv_sensor_li_pre_heading;
                                                                                                                                            // The pressure heading IDs carry the li_pre prefix
                                                                                                                                            // while its value field is tv_sensor_pre_x. The
                                                                                                                                            // checks follow the IDs exactly as the layout names
                                                                                                                                            // them, not a shared prefix.
                                                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_li_pre_heading)) != null) {
                                                                                                                                                missingId = R.id.tv_sensor_li_pre_heading_value;
                                                                                                                                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_li_pre_heading_value)) != null) {
                                                                                                                                                    missingId = R.id.tv_sensor_light_x;
                                                                                                                                                    // Light has a single value field, textView13, and it
                                                                                                                                                    // is looked up before its own heading views.
                                                                                                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_light_x);
                                                                                                                                                    if (textView13 != null) {
                                                                                                                                                        missingId = R.id.tv_sensor_ligth_heading;
                                                                                                                                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_ligth_heading)) != null) {
                                                                                                                                                            missingId = R.id.tv_sensor_ligth_heading_value;
                                                                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_ligth_heading_value)) != null) {
                                                                                                                                                                missingId = R.id.tv_sensor_mag_heading;
                                                                                                                                                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_mag_heading)) != null) {
                                                                                                                                                                    missingId = R.id.tv_sensor_mag_heading_value;
                                                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_mag_heading_value)) != null) {
                                                                                                                                                                        missingId = R.id.tv_sensor_mag_x;
                                                                                                                                                                        // Magnetic-field values fill textView14 to
                                                                                                                                                                        // textView16.
                                                                                                                                                                        TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_mag_x);
                                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                                            missingId = R.id.tv_sensor_mag_y;
                                                                                                                                                                            TextView textView15 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_mag_y);
                                                                                                                                                                            if (textView15 != null) {
                                                                                                                                                                                missingId = R.id.tv_sensor_mag_z;
                                                                                                                                                                                TextView textView16 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_mag_z);
                                                                                                                                                                                if (textView16 != null) {
                                                                                                                                                                                    missingId = R.id.tv_sensor_ori_heading;
                                                                                                                                                                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_ori_heading)) != null) {
                                                                                                                                                                                        missingId = R.id.tv_sensor_ori_heading_value;
                                                                                                                                                                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_ori_heading_value)) != null) {
                                                                                                                                                                                            missingId = R.id.tv_sensor_ori_x;
                                                                                                                                                                                            // Orientation values fill textView17 to textView19.
                                                                                                                                                                                            TextView textView17 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_ori_x);
                                                                                                                                                                                            if (textView17 != null) {
                                                                                                                                                                                                missingId = R.id.tv_sensor_ori_y;
                                                                                                                                                                                                TextView textView18 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_ori_y);
                                                                                                                                                                                                if (textView18 != null) {
                                                                                                                                                                                                    missingId = R.id.tv_sensor_ori_z;
                                                                                                                                                                                                    TextView textView19 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_ori_z);
                                                                                                                                                                                                    if (textView19 != null) {
                                                                                                                                                                                                        missingId = R.id.tv_sensor_pre_x;
                                                                                                                                                                                                        // Pressure's single value field becomes textView20.
                                                                                                                                                                                                        TextView textView20 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_pre_x);
                                                                                                                                                                                                        if (textView20 != null) {
                                                                                                                                                                                                            missingId = R.id.tv_sensor_prox_heading;
                                                                                                                                                                                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_prox_heading)) != null) {
                                                                                                                                                                                                                missingId = R.id.tv_sensor_prox_heading_value;
                                                                                                                                                                                                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_prox_heading_value)) != null) {
                                                                                                                                                                                                                    missingId = R.id.tv_sensor_prox_x;
                                                                                                                                                                                                                    // Proximity's value field, textView21, is the last
                                                                                                                                                                                                                    // lookup. Once it is found, every required view
                                                                                                                                                                                                                    // exists.
                                                                                                                                                                                                                    TextView textView21 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sensor_prox_x);
                                                                                                                                                                                                                    if (textView21 != null) {
                                                                                                                                                                                                                        // The cast assumes the layout's root is a
                                                                                                                                                                                                                        // ConstraintLayout. A different root type would
                                                                                                                                                                                                                        // raise ClassCastException rather than the
                                                                                                                                                                                                                        // missing-view error below.
                                                                                                                                                                                                                        return new FragmentSensorBinding((ConstraintLayout) inflate, nativeAdBinding, bind, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21);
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
                    }
                }
                // Reached only when some lookup returned null. getResourceName turns the stored ID
                // into its package:type/entry name so the message names the view, and it throws
                // Resources.NotFoundException for an ID the resources do not know.
                String resourceName = inflate.getResources().getResourceName(missingId);
                // The throw ends this case, so control never falls through into case 5. A
                // NullPointerException with this message is also what generated view bindings
                // throw for the same condition.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // getDefaultSensor(5) asks for Sensor.TYPE_LIGHT.
            case 5:
                int lightIndex = SensorActivity.INITIAL_INDEX;
                SensorManager lightManager = sensorActivity.getSensorManager();
                return lightManager != null ? lightManager.getDefaultSensor(5) : null;
            // getDefaultSensor(6) asks for Sensor.TYPE_PRESSURE.
            case 6:
                int pressureIndex = SensorActivity.INITIAL_INDEX;
                SensorManager pressureManager = sensorActivity.getSensorManager();
                return pressureManager != null ? pressureManager.getDefaultSensor(6) : null;
            // getDefaultSensor(1) asks for Sensor.TYPE_ACCELEROMETER.
            case 7:
                int accelerometerIndex = SensorActivity.INITIAL_INDEX;
                SensorManager accelerometerManager = sensorActivity.getSensorManager();
                return accelerometerManager != null ? accelerometerManager.getDefaultSensor(1) : null;
            // getDefaultSensor(9) asks for Sensor.TYPE_GRAVITY.
            case 8:
                int gravityIndex = SensorActivity.INITIAL_INDEX;
                SensorManager gravityManager = sensorActivity.getSensorManager();
                return gravityManager != null ? gravityManager.getDefaultSensor(9) : null;
            // getDefaultSensor(4) asks for Sensor.TYPE_GYROSCOPE.
            case 9:
                int gyroscopeIndex = SensorActivity.INITIAL_INDEX;
                SensorManager gyroscopeManager = sensorActivity.getSensorManager();
                return gyroscopeManager != null ? gyroscopeManager.getDefaultSensor(4) : null;
            // getDefaultSensor(10) asks for Sensor.TYPE_LINEAR_ACCELERATION. Because this is the
            // default, a mistyped kind such as 11 or -1 silently returns this sensor instead of
            // failing.
            default:
                int linearAccelerationIndex = SensorActivity.INITIAL_INDEX;
                SensorManager linearAccelerationManager = sensorActivity.getSensorManager();
                return linearAccelerationManager != null ? linearAccelerationManager.getDefaultSensor(10) : null;
        }
    }
}
