package app.serialization.cache;

/**
 * Catching Throwable also covers linkage errors, so a missing class yields false and the class
 * still initializes.
 */
public abstract class ClassValueSupport {
    // true when java.lang.ClassValue can be loaded at runtime
    public static final boolean hasClassValue;

    static {
        boolean z;
        try {
            Class.forName("java.lang.ClassValue");
            z = true;
        } catch (Throwable unused) {
            z = false;
        }
        hasClassValue = z;
    }
}
