/*
 * Logs each ConfigSource emitted by a flow. The collector keeps no state, so the one shared
 * INSTANCE can serve any number of collections.
 */
package app.startup2;

import app.coroutines.CollectionUtils;

import paywall3.ConfigSource;


import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ConfigSourceCollector implements FlowCollector<Object> {
    public static final ConfigSourceCollector INSTANCE = new ConfigSourceCollector();


    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value of any other type throws ClassCastException.
        ConfigSource source = (ConfigSource) value;
        CollectionUtils.log("config source collect: " + source);
        return kotlin.Unit.INSTANCE;
    }
}
