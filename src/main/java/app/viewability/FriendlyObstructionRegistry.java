/*
 * Keeps a list of obstruction entries and removes the one whose referenced view matches a given
 * view.
 */
package app.viewability;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class FriendlyObstructionRegistry {
    public final ArrayList obstructions = new ArrayList();

    static {
        // The compiled pattern is not kept.
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }

    /**
     * Matches by identity; only the first match is removed, an unknown view is ignored, and a null
     * view throws.
     */
    public void unregisterView(View view) {
        if (view != null) {
            ObstructionEntry obstructionEntry = null;
            Iterator it = this.obstructions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ObstructionEntry obstructionEntry2 = (ObstructionEntry) it.next();
                if (obstructionEntry2.viewReference.get() == view) {
                    obstructionEntry = obstructionEntry2;
                    break;
                }
            }
            if (obstructionEntry != null) {
                this.obstructions.remove(obstructionEntry);
                return;
            }
            return;
        }
        throw new IllegalArgumentException("FriendlyObstruction is null");
    }
}
