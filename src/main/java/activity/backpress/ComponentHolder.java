package activity.backpress;

import androidx.lifecycle.p1_2;

public final class ComponentHolder {

    /**
     * Both fields are mutable and unset until assigned, so readers must handle null.
     */
    public Object component;
    public p1_2 owner;
}
