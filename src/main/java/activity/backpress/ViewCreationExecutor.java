/*
 * Executor that additionally accepts a View through viewCreated.
 */
package activity.backpress;

import android.view.View;

import java.util.concurrent.Executor;

public interface ViewCreationExecutor extends Executor {
    public abstract void viewCreated(View view);
}
