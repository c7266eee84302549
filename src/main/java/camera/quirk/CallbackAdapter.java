/*
 * Routes many unrelated callback interfaces through one class. Each instance pairs a target object
 * with an integer type, and every interface method casts target to the class it expects. Methods
 * serving several callers switch on type to choose the branch, and most branches forward to a
 * single call. The type given to the constructor must fit the interface method that will be
 * invoked, since a mismatched pair fails with ClassCastException at the cast. The largest branch,
 * in attachCompleter, shuts down a camera runtime by releasing every active registry item before
 * the completer is handed on.
 */
package camera.quirk;

import activityresult.ActivityResultCallback;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.n_2;
import androidx.constraintlayout.compose.s_2;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;

import app.billing3.DrawableLoader;
import app.callbacks.DeinitResolver;
import app.dispatch.ResultDispatch;
import app.dispatch.ResultListener;
import app.dispatch.ResultPayload;
import app.dispatch2.TaskRunnable;

import cameracore.CameraRuntime;
import cameracore.PurchaseCompletedEvent;

import cameraimpl.DismissDialogListener;
import cameraimpl.KeyedItem;
import cameraimpl.PaywallEffectsViewModel;
import cameraimpl.PaywallPlansFragment;

import camerautil.CameraUtils;

import com.applovin.impl.f5;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivity;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;
import com.vungle.ads.BannerView;
import com.vungle.ads.NativeAd;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.internal.ImpressionTracker;
import com.vungle.ads.internal.platform.AndroidPlatform;

import compat.ContentInfoBuilder;
import compat.ContentInfoBuilderCompat;
import compat.ViewCompat;

import content.BindingRef;
import content.HeaderHolder;

import dashboard.SuccessHandler;

import function.Mapper;

import futures.FutureHolder;

import inputcontent.ContentInfoWrapper;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import obraro.liveearthcam.livestreetview.ui.activities.Dashboard;

import offerings.OfferingsRefreshCallback;

public final class CallbackAdapter implements CallbackToFutureAdapter.Resolver, ResultListener, ListenerSet.IterationFinishedEvent, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, Mapper, com.applovin.impl.sdk.c_2.b_2, Deferred.DeferredHandler, Continuation, SuccessContinuation, ActivityResultCallback, ImpressionTracker.ImpressionListener, OnSuccessListener, KeyedItem {
    /**
     * Chooses the branch in methods that switch on it; methods with a single caller ignore it.
     */
    public final int type;
    /**
     * Object the callbacks act on; the constructor does not check it, so its runtime class must
     * match the cast in whichever method is called.
     */
    public final Object target;

    public CallbackAdapter(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public void a(com.applovin.impl.sdk.c_2.a_2 event) {
        com.applovin.impl.sdk.d_2.b((com.applovin.impl.sdk.d_2) this.target, event);
    }

    @Override
    public Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b_2.I((com.applovin.impl.sdk.ad.d_2) this.target, (f5) obj);
    }

    /**
     * Both branches return a string that CallbackToFutureAdapter uses only as a debugging label;
     * the real result arrives later through the completer.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.type) {
            case 0: {
                // Type 0 stores the completer on the listener, which then owns completing the
                // future; nothing is completed here.
                RequestCompleteListener listener = (RequestCompleteListener) this.target;
                listener.completer = completer;
                return "RequestCompleteListener[" + listener + "]";
            }
            default: {
                // Any other type shuts down the runtime: the monitor is stopped first, then the
                // registry's items are released.
                CameraRuntime runtime = (CameraRuntime) this.target;
                runtime.monitor.stop();
                PaywallEffectsViewModel paywallEffectsViewModel = runtime.registry;
                ListenableFuture future;
                // Holding the lock keeps the emptiness check, the copy into releasingItems and the
                // clear together, so another thread using the same lock never sees items half
                // moved between the two collections.
                synchronized (paywallEffectsViewModel.lock) {
                    // With nothing active, an existing release future is reused if there is one;
                    // otherwise NULL_FUTURE is used, so a future is always available for the
                    // listener below.
                    if (paywallEffectsViewModel.activeItems.isEmpty()) {
                        future = paywallEffectsViewModel.releaseFuture;
                        if (future == null) {
                            future = FutureHolder.NULL_FUTURE;
                        }
                    } else {
                        n_2 releaseFuture = paywallEffectsViewModel.releaseFuture;
                        // The release future is created once and stored, so repeated shutdown
                        // calls while items are still releasing share the same future.
                        if (releaseFuture == null) {
                            releaseFuture = DrawableLoader.toFuture(new DeinitResolver(paywallEffectsViewModel, 17));
                            paywallEffectsViewModel.releaseFuture = releaseFuture;
                        }
                        paywallEffectsViewModel.releasingItems.addAll(paywallEffectsViewModel.activeItems.values());
                        for (DismissDialogListener dismissDialogListener : (Collection<DismissDialogListener>) paywallEffectsViewModel.activeItems.values()) {
                            // Each item is released, and a TaskRunnable built from the registry
                            // and that item is registered to run through
                            // CameraUtils.directExecutor() when its release finishes.
                            dismissDialogListener.release().addListener(new TaskRunnable(4, paywallEffectsViewModel, dismissDialogListener), CameraUtils.directExecutor());
                        }
                        // Clearing after the copy moves every item from activeItems into
                        // releasingItems.
                        paywallEffectsViewModel.activeItems.clear();
                        future = releaseFuture;
                    }
                }
                // The completer is passed to an e_2 listener that runs on runtime.executor after
                // the chosen future finishes.
                future.addListener(new com.google.firebase.remoteconfig.e_2(14, runtime, completer), runtime.executor);
                return "CameraX shutdownInternal";
            }
        }
    }

    /**
     * The pending count is raised under the event's lock before processing, while process itself
     * runs outside the lock.
     */
    @Override
    public void onAvailable(PaywallPlansFragment paywallPlansFragment) {
        PurchaseCompletedEvent purchaseCompletedEvent = (PurchaseCompletedEvent) this.target;
        synchronized (purchaseCompletedEvent.lock) {
            purchaseCompletedEvent.pendingCount++;
        }
        purchaseCompletedEvent.process(paywallPlansFragment);
    }

    /**
     * Commits IME-supplied content into the target edit text. It returns false when the permission
     * request fails, otherwise true only if receiveContent returns null. Flag bit 1 triggers the
     * permission request on API 25 and later; below that level, or without the bit, bundle is
     * passed on unchanged and may be null.
     */
    public boolean c(HeaderHolder headerHolder, int flags, Bundle bundle) {
        AppCompatEditText appCompatEditText = (AppCompatEditText) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoWrapper) headerHolder.info).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The caller's bundle is copied before the extra is added, so the Bundle that was
            // passed in is not modified.
            Parcelable parcelable = (Parcelable) ((ContentInfoWrapper) headerHolder.info).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfoWrapper contentInfo = (ContentInfoWrapper) headerHolder.info;
        // The clip holds one item, the content URI, labelled with the content's description.
        ClipData data = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoBuilder builder;
        // Both builders get the same clip and the value 2 as source; only the builder class
        // depends on the API level.
        if (sdkInt >= 31) {
            builder = new BindingRef(data, 2);
        } else {
            ContentInfoBuilderCompat compatBuilder = new ContentInfoBuilderCompat();
            builder = compatBuilder;
            compatBuilder.clip = data;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(bundle);
        return ViewCompat.receiveContent(appCompatEditText, builder.build()) == null;
    }

    @Override
    public List create(int rendererIndex, TrackGroup trackGroup, int[] iArr) {
        return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.target, rendererIndex, trackGroup, iArr);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    /**
     * Multiplies f2 by the value from the target's k.a(); for example, with k.a() giving 2 and f2
     * = 3.5, the result is 7.
     */
    public float d(float f2) {
        return ((s_2) this.target).k.a() * f2;
    }

    /**
     * Types 11, 12 and 17 pick their proxies; any other type, not only one value, falls through to
     * AndroidAuthTokenProvider.
     */
    @Override
    public void handle(Provider provider) {
        switch (this.type) {
            case 11:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            case 12:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
            case 17:
                AndroidAppCheckTokenProvider.b((AndroidAppCheckTokenProvider) this.target, provider);
                return;
            default:
                AndroidAuthTokenProvider.d((AndroidAuthTokenProvider) this.target, provider);
                return;
        }
    }

    /**
     * Type 4 treats target as a MediaSource; every other type treats it as a PreloadException.
     * Both branches pass the listener on.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.type) {
            case 4:
                BasePreloadManager.e((MediaSource) this.target, (PreloadManagerListener) obj);
                return;
            default:
                BasePreloadManager.d((PreloadException) this.target, (PreloadManagerListener) obj);
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        PaywallActivity.n((PaywallActivity) this.target, (PaywallResult) obj);
    }

    /**
     * Types 21 and 22 pick banner and native ads; any other type casts target to VungleBannerView.
     */
    @Override
    public void onImpression(View view) {
        switch (this.type) {
            case 21:
                BannerView.a((BannerView) this.target, view);
                return;
            case 22:
                NativeAd.d((NativeAd) this.target, view);
                return;
            default:
                VungleBannerView.a((VungleBannerView) this.target, view);
                return;
        }
    }

    /**
     * Posts a ResultDispatch to the main looper, so delivery to the target listener runs on the
     * main thread rather than the calling one.
     */
    @Override
    public void onSuccess(ResultPayload resultPayload) {
        ResultListener multipartFormRequest = (ResultListener) this.target;
        new Handler(Looper.getMainLooper()).post(new ResultDispatch(0, multipartFormRequest, resultPayload));
    }

    @Override
    public Task then(Object obj) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        SimpleBasePlayer.s((SimpleBasePlayer) this.target, (Player.Listener) obj, flagSet);
    }

    /**
     * Type 24 passes an AppSetIdInfo on; type 27 and the default both hand obj to an invoke method
     * and differ only in the class the target is cast to.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.type) {
            case 24:
                AndroidPlatform.b((AndroidPlatform) this.target, (AppSetIdInfo) obj);
                return;
            case 27:
                ((OfferingsRefreshCallback) this.target).invoke(obj);
                return;
            default:
                SuccessHandler successHandler = (SuccessHandler) this.target;
                int defaultValue = Dashboard.DEFAULT_INT;
                successHandler.invoke(obj);
                return;
        }
    }

    /**
     * Types 13 to 15 pick Crashlytics helpers; any other type treats target as a
     * SuccessContinuation applied to the task.
     */
    @Override
    public Object then(Task task) {
        switch (this.type) {
            case 13:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            case 14:
                return Utils.a((CountDownLatch) this.target, task);
            case 15:
                return CrashlyticsWorker.d((Runnable) this.target, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
        }
    }
}
