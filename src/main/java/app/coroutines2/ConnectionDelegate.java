/*
 * Routes connection calls to one of two backing objects, chosen by an int kind: kind 0 treats the
 * delegate as a ConfigStore, and any other value treats it as a ConnectionManager. Both perform
 * and getConnection switch on the same kind, so the delegate's real type must match kind or the
 * cast throws ClassCastException.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

import app.coroutines.ConnectionSource;

import sqlite.CamsSink;

import kotlin.jvm.functions.Function1;

public final class ConnectionDelegate implements ConnectionProvider, ConnectionSource {

  public final Object delegate;
  public final int kind;

  public ConnectionDelegate(Object delegate, int kind) {
    this.delegate = delegate;
    this.kind = kind;
  }

  @Override
  public final Object perform(String sql, Function1 block, InterceptedContinuation cont) {
    Object result;
    switch (this.kind) {
      case 0:
        result = ((ConfigStore) this.delegate).perform(sql, block, cont);
        break;
      default:
        result = ((ConnectionManager) this.delegate).perform(sql, block, cont);
        break;
    }

    return result;
  }

  @Override
  public final CamsSink getConnection() {
    switch (this.kind) {
      case 0:
        return ((ConfigStore) this.delegate).connection;
      default:
        return ((ConnectionManager) this.delegate).connection;
    }
  }
}
