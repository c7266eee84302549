// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served here): an empty
// FrameLayout whose loadAd ends asynchronously with a "no fill" error to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { this.paidEventListener = listener; }
    public ResponseInfo getResponseInfo() { return null; }
    public boolean isLoading() { return loading; }

    /**
     * There is no check that the ad size and ad unit id were set first; the real AdView throws
     * IllegalStateException in loadAd when they are missing.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) return;
        loading = true;
        NoFill.INSTANCE.post(error -> {
            loading = false;
            if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
            return kotlin.Unit.INSTANCE;
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        destroyed = true;
        loading = false;
        removeAllViews();
    }
}
