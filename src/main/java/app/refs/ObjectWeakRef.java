/*
 * WeakReference to any object, so holding it does not keep the object alive.
 */
package app.refs;

import java.lang.ref.WeakReference;

public final class ObjectWeakRef extends WeakReference {
    public ObjectWeakRef(Object obj) {
        super(obj);
    }
}
