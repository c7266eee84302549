package ads;

/** Marker interface without members. */
public interface EmptyMarker {
}
