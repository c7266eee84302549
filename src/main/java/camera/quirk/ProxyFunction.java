/*
 * Routes many small callback interfaces through one class whose only state is an integer type.
 * Methods serving several callers switch on that type, and the rest ignore it. Most methods cast
 * their argument and forward it to a static helper or a framework call. The exceptions are
 * evaluate, which always returns false, and onSurfaceRequested, which builds a surface for a
 * camera request itself.
 */
package camera.quirk;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.compose.foundation.text.selection.d0_2;
import androidx.compose.foundation.text.selection.r_2;
import androidx.compose.foundation.text.selection.t_2;
import androidx.compose.foundation.text.selection.u_2;
import androidx.compose.ui.platform.l2_2;
import androidx.compose.ui.text.input.r0_2;
import androidx.compose.ui.text.n0_2;
import androidx.compose.ui.text.o0;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;

import cameracore.SurfaceRequest;
import cameracore.TimezoneLoadCoroutine;

import camerautil.CameraUtils;

import com.applovin.impl.f5;
import com.applovin.impl.h3_2;
import com.applovin.impl.p3_2;
import com.applovin.impl.r3_2;

import function.Mapper;

import java.util.List;

import metadata.FramePredicate;

import textlayout.TextElement;

public final class ProxyFunction implements Mapper, FramePredicate, TimezoneLoadCoroutine, u_2, o0, r0_2, DebugViewProvider, ListenerSet.Event, ListenerSet.IterationFinishedEvent, BitmapFactoryImageDecoder.BitmapDecoder, coil.e_2, p3_2.b_2 {
    /**
     * Set at construction; the l2_2 constructor always sets 9, which falls to the default branch
     * of every switch here.
     */
    public final int type;

    public ProxyFunction(int type) {
        this.type = type;
    }

    /**
     * The argument must be a Long, otherwise the cast throws.
     */
    @Override
    public Object a(Object obj) {
        return r3_2.c((Long) obj);
    }

    /**
     * Cases 21 and 23 to 28 pick a helper and type 0 returns null; every other type, 22 included,
     * uses b_2.E.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 0: {
                // only checks the argument's type; no value is produced
                List list = (List) obj;
                return null;
            }
            case 21:
                return h3_2.h((f5) obj);
            case 23:
                return com.applovin.impl.sdk.ad.b_2.G((f5) obj);
            case 24:
                return com.applovin.impl.sdk.ad.b_2.L((f5) obj);
            case 25:
                return com.applovin.impl.sdk.ad.b_2.A((f5) obj);
            case 26:
                return com.applovin.impl.sdk.ad.b_2.O((f5) obj);
            case 27:
                return com.applovin.impl.sdk.ad.b_2.u((f5) obj);
            case 28:
                return com.applovin.impl.sdk.ad.b_2.K((f5) obj);
            default:
                return com.applovin.impl.sdk.ad.b_2.E((f5) obj);
        }
    }

    /**
     * Types 10 and 11 pick n0_2.c and n0_2.a; any other type compares with n0_2.b.
     */
    @Override
    public boolean c(TextElement first, TextElement second) {
        switch (this.type) {
            case 10:
                return n0_2.c(first, second);
            case 11:
                return n0_2.a(first, second);
            default:
                return n0_2.b(first, second);
        }
    }

    /**
     * Types 3 to 6 pick one of four t_2 functions; any other type uses t_2.c.
     */
    @Override
    public r_2 d(d0_2 layout) {
        switch (this.type) {
            case 3:
                return t_2.d(layout);
            case 4:
                return t_2.e(layout);
            case 5:
                return t_2.a(layout);
            case 6:
                return t_2.b(layout);
            default:
                return t_2.c(layout);
        }
    }

    @Override
    public Bitmap decode(byte[] bArr, int length) {
        // The helper takes the length before the array, the reverse of this method's parameter
        // order.
        return BitmapFactoryImageDecoder.Factory.a(length, bArr);
    }

    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Returns false for any arguments, whatever the type.
        return false;
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.b(width, height);
    }

    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    /**
     * The argument is not stored; only the type is set.
     */
    public ProxyFunction(l2_2 platform) {
        this.type = 9;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        // Detaching right after creation leaves the texture unattached to any GL context.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The buffer size follows the requested resolution; for example, a 1920x1080 request
        // yields 1920x1080 buffers.
        surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // Provides the surface with CameraUtils.directExecutor() and a d_2 that holds both the
        // surface and its texture.
        request.provideSurface(surface, CameraUtils.directExecutor(), new androidx.camera.core.internal.d_2(0, surface, surfaceTexture));
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.p0((AnalyticsListener) obj, flagSet);
    }
}
