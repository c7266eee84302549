package x8;

/** The name the generated bindings use for {@link androidx.viewbinding.ViewBinding}. */
public interface a_2 extends androidx.viewbinding.ViewBinding {
}
