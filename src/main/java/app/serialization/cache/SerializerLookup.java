/*
 * Finds the SerializerType to use for a given EventPayload.
 */
package app.serialization.cache;

import app.events.EventPayload;
import app.serialization.core.SerializerType;

public interface SerializerLookup {
    SerializerType findSerializer(EventPayload eventPayload);
}
