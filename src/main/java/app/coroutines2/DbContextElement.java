/*
 * Coroutine context element that carries a ConfigStore under one shared ContextKey, so code
 * running in the coroutine can look the store up by that key. fold, minusKey, plus and get hand
 * the work to KoinStarter helpers, and fold applies the operation to the accumulated value and
 * this element.
 */
package app.coroutines2;

import coroutines.ContextElement;

import coroutines.CoroutineContext;

import coroutines.ElementKey;

import startup.KoinStarter;

import functions.SuspendFunction2;

public final class DbContextElement implements ContextElement {

  public final ConfigStore owner;
  public static final ContextKey key = new ContextKey(1);

  public DbContextElement(ConfigStore store) {
    this.owner = store;
  }

  @Override
  public final Object fold(Object first, SuspendFunction2 operation) {
    return operation.invoke(first, (Object)this);
  }

  @Override
  public final CoroutineContext minusKey(ElementKey key) {
    return KoinStarter.minusKey(this, key);
  }

  @Override
  public final ElementKey getKey() {
    return key;
  }

  @Override
  public final CoroutineContext plus(CoroutineContext context) {
    return KoinStarter.plusContext(this, context);
  }

  @Override
  public final ContextElement get(ElementKey key) {
    return KoinStarter.getElement(this, key);
  }
}
