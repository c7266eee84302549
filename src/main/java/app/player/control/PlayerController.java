package app.player.control;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import pc.a_2;

/**
 * View-level player surface. A source is passed as an untyped {@link Object}.
 */
public interface PlayerController extends a_2 {

    void release();
    void play();
    void setPoster(Drawable poster);
    /**
     * The context arrives as a WeakReference, so the controller does not keep the caller alive.
     */
    void setSource(Object source, WeakReference context, boolean background);

    void setMuted(boolean muted);


    View getView();
}
