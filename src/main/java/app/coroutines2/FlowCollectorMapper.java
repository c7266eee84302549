/*
 * Flow that wraps each downstream collector in a ListEmptyCollector, built from the shared-flow
 * config, the read-only flag and the block, and then collects the upstream into that wrapper.
 */
package app.coroutines2;

import app.coroutines.SharedFlowConfig;

import app.dashboard.pricing.ListEmptyCollector;

import app.primitives.UnitValue;

import coroutines.Continuation2;

import intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a {@link ListEmptyCollector} that wraps the downstream collector.
 */
public final class FlowCollectorMapper implements Flow {

  public final Flow upstream;
  public final SharedFlowConfig config;
  public final boolean readOnly;
  public final Function1 block;

  public FlowCollectorMapper(Flow upstream, SharedFlowConfig config, boolean readOnly, Function1 block) {
    this.upstream = upstream;
    this.config = config;
    this.readOnly = readOnly;
    this.block = block;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation2 outer) {
    ListEmptyCollector innerCollector =
        new ListEmptyCollector(collector, this.config, this.readOnly, this.block);
    Object abandon = this.upstream.collect(innerCollector, outer);
    UnitValue unit = UnitValue.INSTANCE;
    // Only the suspended marker is passed through unchanged; any other result of the upstream
    // collect is replaced by Unit, so callers see either suspension or completion.
    return (abandon == CoroutineSingletons.COROUTINE_SUSPENDED) ? abandon : unit;
  }
}
