/*
 * Supplies a map route color when invoked. Index 0 gives the route color and any other index gives
 * the route border color. The color is read from the owner on each call, not stored.
 */
package app.listeners;

import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.R;

public final class RouteColorProvider implements Function0 {
    public final int index;
    public final MapActivityBase owner;

    public RouteColorProvider(MapActivityBase owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public Integer invoke() {
        int color;
        switch (index) {
            case 0:
                color = owner.getColor(R.color.map_route_color);
                break;
            default:
                color = owner.getColor(R.color.map_route_border_color);
                break;
        }
        return color;
    }
}
