/*
 * Immutable holder for one int value, set once in the constructor.
 */
package app.coroutines2;

public final class CodeHolder {

  public final int code;

  public CodeHolder(int code) {
    this.code = code;
  }
}
