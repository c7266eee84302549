// Stand-in for Google Maps' BitmapDescriptor (play-services-maps): the image a marker is drawn with
// (null bitmap = the default pin).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /**
     * Not public in Maps' BitmapDescriptor, whose image stays hidden.
     */
    public Bitmap getBitmap() { return bitmap; }
}
