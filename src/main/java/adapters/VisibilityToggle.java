/*
 * Function0 that sets both icons of a SearchViewHolder to one shared visibility each time it is
 * invoked.
 */
package adapters;

import android.view.View;

import app.primitives.UnitValue;

import kotlin.jvm.functions.Function0;

/** Shows (mode 0) or hides the play icon and live logo of a camera item. */
public final class VisibilityToggle implements Function0 {
    public final int mode;
    public final SearchViewHolder holder;

    public VisibilityToggle(SearchViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                this.holder.binding.imCamPlay.setVisibility(View.VISIBLE);
                this.holder.binding.ivLiveLogo.setVisibility(View.VISIBLE);
                break;
            // GONE also frees the icons' layout space, unlike INVISIBLE, so the row's layout
            // reflows.
            default:
                SearchViewHolder holder = this.holder;
                holder.binding.imCamPlay.setVisibility(View.GONE);
                holder.binding.ivLiveLogo.setVisibility(View.GONE);
                break;
        }
        // Function0 needs a return value, so the shared Unit instance is returned.
        return UnitValue.INSTANCE;
    }
}
