/*
 * Posts tasks to MainThreadDispatcher's executor; other implementors fail the cast.
 */
package app.mainthread;

public interface MainThreadRunner {
    default void post(Runnable task) {
        ((MainThreadDispatcher) this).executor.execute(task);
    }
}
