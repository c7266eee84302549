/*
 * Describes one registered obstruction: a reference to its view, the view's class name read at
 * creation, and its purpose.
 */
package app.viewability;

import android.view.View;

import app.refs.ViewWeakRef;
import session.ObstructionPurpose;

public final class ObstructionEntry {
    public final ViewWeakRef viewReference;
    public final String viewClassName;
    public final ObstructionPurpose listener;

    public ObstructionEntry(View view, ObstructionPurpose obstructionPurpose) {
        this.viewReference = new ViewWeakRef(view);
        // view must be non-null here, and getCanonicalName returns null for anonymous or local
        // view classes.
        this.viewClassName = view.getClass().getCanonicalName();
        this.listener = obstructionPurpose;
    }
}
