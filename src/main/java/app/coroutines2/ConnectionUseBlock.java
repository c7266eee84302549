/*
 * Suspend lambda that prepares the given SQL on the owning ConfigStore's connection, runs the
 * caller's block with the prepared statement and returns the block's result. create copies the
 * store, SQL and block into a fresh instance bound to a new completion, and invoke runs that copy
 * at once with Unit as the resume value. The statement is passed to e_2.g on both the success and
 * the failure path.
 */
package app.coroutines2;

import app.coroutine.ContinuationImpl;

import app.primitives.UnitValue;

import coroutines.Continuation2;

import results.ResultUtils;

import intrinsics.CoroutineSingletons;

import sqlite.DatabaseCursor;

import kotlin.jvm.functions.Function1;

public final class ConnectionUseBlock extends ContinuationImpl implements Function1 {

  public final Function1 block;
  public final String sql;
  public final ConfigStore owner;

  public ConnectionUseBlock(ConfigStore store, String sql, Function1 block, Continuation2 completion) {
    super(1, completion);
    this.owner = store;
    this.sql = sql;
    this.block = block;
  }

  @Override
  public final Continuation2 create(Continuation2 completion) {
    String s = this.sql;
    Function1 block = this.block;
    return new ConnectionUseBlock(this.owner, s, block, completion);
  }

  @Override
  public final Object invoke(Object completion) {
    return ((ConnectionUseBlock) this.create((Continuation2) completion)).invokeSuspend(UnitValue.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object coroutine) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // This body has no suspension point, so a failed resume value is rethrown here, before any
    // statement is prepared.
    ResultUtils.throwOnFailure(coroutine);
    DatabaseCursor statement = this.owner.connection.prepare(this.sql);
    Function1 block = this.block;
    Object returnValue;
    try {
      returnValue = block.invoke(statement);
    } catch (Throwable error) {
      try {
        throw error;
      } finally {
        com.bumptech.glide.e_2.g(statement, error);
      }
    }

    com.bumptech.glide.e_2.g(statement, null);
    return returnValue;
  }
}
