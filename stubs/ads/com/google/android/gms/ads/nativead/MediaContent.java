// Stand-in for Google Mobile Ads' MediaContent (play-services-ads is not served here).
package com.google.android.gms.ads.nativead;

public abstract class MediaContent {
    public abstract float getAspectRatio();
    public abstract boolean hasVideoContent();
}
