/*
 * Lifecycle owner that also exposes an androidx OnBackPressedDispatcher for registering back
 * callbacks.
 */
package activity.backpress;

public interface OnBackPressedOwner extends androidx.lifecycle.LifecycleOwner {
    public abstract androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher();
}
