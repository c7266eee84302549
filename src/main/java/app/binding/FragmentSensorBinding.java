/*
 * Holds the views of the sensor readings screen, which the code that inflates the layout finds and
 * hands in; this class does no lookups itself. Each motion sensor has three texts, one each for
 * its x, y and z axes, while light, pressure and proximity have one text each. A caller updating a
 * reading therefore writes to the field for that sensor and axis. The native ad and the toolbar
 * are kept as their own bindings. getRoot returns the layout's root so the fragment can return it
 * as its view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ads.ItemBinding;

/**
 * Binding of fragment_sensor: one text per reading of each sensor, the native ad slot and the
 * included toolbar. Built by SensorProvider kind 4.
 */
public final class FragmentSensorBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The ad slot is a binding of its own, so its inner views are reached through it rather than
     * from this root.
     */
    @NonNull
    public final ItemBinding nativeAd;

    /**
     * The included toolbar is also a separate binding; its title and buttons live there.
     */
    @NonNull
    public final SearchToolbarBinding toolbar;

    @NonNull
    public final TextView accelerometerX;

    @NonNull
    public final TextView accelerometerY;

    @NonNull
    public final TextView accelerometerZ;

    @NonNull
    public final TextView gravityX;

    @NonNull
    public final TextView gravityY;

    @NonNull
    public final TextView gravityZ;

    @NonNull
    public final TextView gyroscopeX;

    @NonNull
    public final TextView gyroscopeY;

    @NonNull
    public final TextView gyroscopeZ;

    @NonNull
    public final TextView linearAccelerationX;

    @NonNull
    public final TextView linearAccelerationY;

    @NonNull
    public final TextView linearAccelerationZ;

    /**
     * Light, pressure and proximity each have a single text instead of three axis texts.
     */
    @NonNull
    public final TextView lightValue;

    @NonNull
    public final TextView magneticX;

    @NonNull
    public final TextView magneticY;

    @NonNull
    public final TextView magneticZ;

    @NonNull
    public final TextView orientationX;

    @NonNull
    public final TextView orientationY;

    @NonNull
    public final TextView orientationZ;

    @NonNull
    public final TextView pressureValue;

    @NonNull
    public final TextView proximityValue;

    public FragmentSensorBinding(@NonNull ConstraintLayout root, @NonNull ItemBinding nativeAd, @NonNull SearchToolbarBinding toolbar, @NonNull TextView accelerometerX, @NonNull TextView accelerometerY, @NonNull TextView accelerometerZ, @NonNull TextView gravityX, @NonNull TextView gravityY, @NonNull TextView gravityZ, @NonNull TextView gyroscopeX, @NonNull TextView gyroscopeY, @NonNull TextView gyroscopeZ, @NonNull TextView linearAccelerationX, @NonNull TextView linearAccelerationY, @NonNull TextView linearAccelerationZ, @NonNull TextView lightValue, @NonNull TextView magneticX, @NonNull TextView magneticY, @NonNull TextView magneticZ, @NonNull TextView orientationX, @NonNull TextView orientationY, @NonNull TextView orientationZ, @NonNull TextView pressureValue, @NonNull TextView proximityValue) {
        this.root = root;
        this.nativeAd = nativeAd;
        this.toolbar = toolbar;
        this.accelerometerX = accelerometerX;
        this.accelerometerY = accelerometerY;
        this.accelerometerZ = accelerometerZ;
        this.gravityX = gravityX;
        this.gravityY = gravityY;
        this.gravityZ = gravityZ;
        this.gyroscopeX = gyroscopeX;
        this.gyroscopeY = gyroscopeY;
        this.gyroscopeZ = gyroscopeZ;
        this.linearAccelerationX = linearAccelerationX;
        this.linearAccelerationY = linearAccelerationY;
        this.linearAccelerationZ = linearAccelerationZ;
        this.lightValue = lightValue;
        this.magneticX = magneticX;
        this.magneticY = magneticY;
        this.magneticZ = magneticZ;
        this.orientationX = orientationX;
        this.orientationY = orientationY;
        this.orientationZ = orientationZ;
        this.pressureValue = pressureValue;
        this.proximityValue = proximityValue;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root; the ad and toolbar roots are descendants of it.
        return this.root;
    }
}
