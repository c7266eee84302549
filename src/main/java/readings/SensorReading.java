/*
 * Mutable holder for one pitch and roll pair, both public fields.
 */
package readings;

/**
 * The tilt the level meter shows: pitch (front-back) and roll (left-right), in degrees.
 */
public final class SensorReading {
    public float pitch;
    public float roll;
}
