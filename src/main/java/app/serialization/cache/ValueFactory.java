/*
 * Creates a serializer object from an event payload and a list of descriptors.
 */
package app.serialization.cache;

import app.events.EventPayload;
import java.util.ArrayList;

public interface ValueFactory {
    Object createSerializer(EventPayload payload, ArrayList descriptors);
}
