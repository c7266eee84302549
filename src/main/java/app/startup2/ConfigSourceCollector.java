package app.startup2;

import app.coroutines.CollectionUtils;

import paywall3.ConfigSource;

import app.primitives.i0_2;

import hj.c_2;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Stateless collector shared as a singleton; it only logs each emitted config source.
 */
public final class ConfigSourceCollector implements FlowCollector {
    public static final ConfigSourceCollector INSTANCE = new ConfigSourceCollector();


    @Override
    public final Object emit(Object value, c_2 continuation) {
        // Assumes the flow emits only ConfigSource values.
        ConfigSource source = (ConfigSource) value;
        CollectionUtils.log("config source collect: " + source);
        return i0_2.a;
    }
}
