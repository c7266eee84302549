/*
 * Wraps a supplied ExecutorService for running work: the wrapper backs both the derived dispatcher
 * and post(), while a main-looper Handler and a poster bound to this instance are created
 * alongside when the object is constructed.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import coroutines.NearbyPlacesMapCoroutine;

import ek.CacheReadDispatcher;
import ek.CoroutineLauncher;

import java.util.concurrent.ExecutorService;

import posting.HandlerPoster;

public final class MainThreadDispatcher implements MainThreadRunner {
    public final NearbyPlacesMapCoroutine executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CacheReadDispatcher dispatcher;
    public final HandlerPoster mainPoster = new HandlerPoster(this, 2);

    public MainThreadDispatcher(ExecutorService executorService) {
        this.executor = new NearbyPlacesMapCoroutine(executorService, 1);
        this.dispatcher = CoroutineLauncher.asDispatcher(executor);
    }
}
