/*
 * Function type that also reports its parameter count through getArity.
 */
package kotlin.jvm.internal;

public interface FunctionBase extends core.Function {
    int getArity();
}
