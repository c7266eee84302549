/*
 * Mutable holder pairing any component object with a ViewModelStore; both fields start null.
 */
package activity.backpress;

import androidx.lifecycle.ViewModelStore;

public final class ComponentHolder {

    public Object component;
    public ViewModelStore owner;
}
