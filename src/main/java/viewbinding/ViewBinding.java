package viewbinding;

/** The name the generated bindings use for {@link androidx.viewbinding.ViewBinding}. */
public interface ViewBinding extends androidx.viewbinding.ViewBinding {
}
