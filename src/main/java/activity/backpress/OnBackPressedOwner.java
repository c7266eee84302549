package activity.backpress;

public interface OnBackPressedOwner extends androidx.lifecycle.z_2 {
    /**
     * Implementors are lifecycle owners as well, so back handling can follow their lifecycle.
     */
    public abstract OnBackPressedDispatcherCompat getOnBackPressedDispatcher();
}
