/*
 * WeakReference built from a View, so holding it does not keep the view alive.
 */
package app.refs;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewWeakRef extends WeakReference {
    public ViewWeakRef(View view) {
        super(view);
    }
}
