/*
 * ThreadFactory that gets its threads from one of two Util.b helpers, picked for each instance by
 * kind. The name prefix and the daemon flag are passed through unchanged.
 */
package net.zentelor;

import com.applovin.shadow.okhttp3.internal.Util;

import java.util.concurrent.ThreadFactory;

/** Creates threads through the shaded (kind 0) or the plain OkHttp utility. */
public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Fixed at construction, so one factory uses the same helper for every thread it creates.
     */
    public final int kind;
    public final String namePrefix;
    public final boolean daemon;

    public NamedThreadFactory(int kind, String prefix, boolean daemon) {
        this.kind = kind;
        this.namePrefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return Util.b(this.namePrefix, this.daemon, runnable);
            default:
                return okhttp3.internal.Util.b(this.namePrefix, this.daemon, runnable);
        }
    }
}
