/*
 * Serves as one multi-purpose holder: the single target field is set by whichever constructor or
 * factory is used, and each method casts it to the one type it needs, so calling a method meant
 * for another role throws ClassCastException. Roles include a view-binding root, child edge
 * measurements, image-capture option setup and JPEG packet conversion, a file cache under the
 * app's cache directory, WebView provider forwarding, list-item comparison, focus and keyboard
 * helpers, and BitSet and image-plane wrappers. Nothing records or checks which role an instance
 * has.
 */
package app.net;

import quirk.ActionClickListener;
import camera.quirk.CallbackAdapter;
import quirk.ValueWrapper;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.j_2;
import androidx.recyclerview.widget.c_2;
import androidx.recyclerview.widget.d_2;
import androidx.recyclerview.widget.m1_2;
import androidx.recyclerview.widget.n1_2;
import androidx.recyclerview.widget.q2_2;
import androidx.viewbinding.ViewBindings;
import androidx.work.impl.q_2;

import accessibility.ConfigHealthReport2;
import accessibility.NodeProviderApi26;
import accessibility.NodeProviderLegacy;

import androidx.viewbinding.ViewBinding;

import boundary.DatabaseUtil;
import boundary.InvocationWrapper;

import capture.BillingErrorEmission;
import capture.CaptureDefaults;
import capture.DynamicRange;
import capture.ImageCapture;
import capture.ImageProxy;

import coroutines.LazyFactory;

import defaults.Defaults;

import devicequirks.QuirkRegistry;

import app.billing3.DrawableLoader;

import encoding.EncodeException;

import camera.capture.StringBuilderFactory;

import exif.ExifReader;

import futures.FutureCallback;

import handlers.HandlerFactory;

import imageutils.ResultUtils;

import imaging.Exif;
import imaging.Transforms;

import jpegquirks.JpegQuirkHolder;

import keyboard.ClickEnabler;

import omid.OmidJson;
import omid.SwitchMaps;

import options.CompositeKey;
import options.ConfigBuilder;
import options.EventBus;
import options.IapTheme;
import options.InputFormatOptions;
import options.Option;
import options.OptionsSnapshot;
import options.PaywallScreenCollector;
import options.PaywallSurface;
import options.TagBundle;
import options.UseCaseOptions;

import pipeline.ProcessingRequest;

import popup.ExitPopupViewModel;

import processing.ImagePacket;
import processing.TimerTick;

import provider.ProviderFactory;

import scoring.ScoreListener;

import sources.DefaultConfigSource;
import sources.DiscountPopupFragment;

import text.Splitter;

import fullscreen.PaywallFragment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.FeedbackActivity;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderHolder implements ViewBinding, q2_2, ProviderFactory, ScoreListener, WebViewStartUpConfigBoundaryInterface, ConfigBuilder, FutureCallback, PaywallFragment, DefaultConfigSource {
    /**
     * Role-dependent object; its runtime type depends on the constructor or factory that created
     * the holder, and every method assumes one specific type.
     */
    public Object target;

    /**
     * Stores the BitSet carried in the wrapper's value; the cast fails right here if the value is
     * not a BitSet, and copyBits later clones this set.
     */
    public HeaderHolder(ValueWrapper quirksList) {
        this.target = (BitSet) quirksList.value;
    }

    /**
     * Leaves target null; refocusView and hideKeyboard then do nothing, while methods that
     * dereference target throw NullPointerException.
     */
    public HeaderHolder() {
    }

    /**
     * Picks the role from the id: 20 gives an empty insertion-ordered map, 8 an async handler on
     * the main looper, 16 a fresh IapTheme set up by initFromConfig, 18 a NodeProviderApi26 on API
     * 26 and above or a NodeProviderLegacy below, both given this holder, and any other id the
     * ExtraCroppingQuirk from the registry.
     */
    public HeaderHolder(int messageId) {
        switch (messageId) {

            case 20:
                this.target = new LinkedHashMap();
                break;
            case 8:
                this.target = HandlerFactory.createAsync(Looper.getMainLooper());
                break;
            case 16:
                initFromConfig(IapTheme.create());
                break;
            case 18:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new NodeProviderApi26(this);
                } else {
                    this.target = new NodeProviderLegacy(this);
                }
                break;
            default:
                this.target = (ExtraCroppingQuirk) QuirkRegistry.INSTANCE.get(ExtraCroppingQuirk.class);
                break;
        }
    }

    /**
     * Meant for holders made by bind, whose target is the checked LinearLayout.
     */
    @Override
    public View getRoot() {
        return (LinearLayout) this.target;
    }

    @Override
    public int d() {
        return ((m1_2) target).getPaddingLeft();
    }

    /**
     * End edge is the width minus the right padding, e.g. width 1080 with padding 24 gives 1056.
     */
    @Override
    public int g() {
        m1_2 target = (m1_2) this.target;
        return target.getWidth() - target.getPaddingRight();
    }

    /**
     * Start of the child including its margin: decorated left minus left margin, e.g. 100 - 8 =
     * 92.
     */
    @Override
    public int b(View view) {
        n1_2 layoutParams = (n1_2) view.getLayoutParams();
        m1_2 target = (m1_2) this.target;
        return target.getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    /**
     * Decorated right plus right margin, so together with b the margins widen the child's span on
     * both sides.
     */
    @Override
    public int n(View view) {
        n1_2 layoutParams = (n1_2) view.getLayoutParams();
        m1_2 target = (m1_2) this.target;
        return target.getDecoratedRight(view) + layoutParams.rightMargin;
    }

    @Override
    public View l(int index) {
        m1_2 target = (m1_2) this.target;
        return target.getChildAt(index);
    }

    /**
     * Builds the config from a snapshot of the IapTheme options held by role 16 or the IapTheme
     * constructor.
     */
    @Override
    public UseCaseOptions createConfig() {
        return new PaywallScreenCollector(OptionsSnapshot.from((IapTheme) target));
    }

    /**
     * Writes the score straight into the activity's rating field; target must be that
     * FeedbackActivity.
     */
    @Override
    public void setFeedbackScore(float score) {
        ((FeedbackActivity) target).rating = score;
    }

    /**
     * Adopts config as target and tags it for image capture: rejects a config already tagged with
     * another target class, sets the capture type and target class, and gives it a name of
     * ImageCapture's canonical name, a dash and a random UUID unless a name is already present.
     */
    private void initFromConfig(IapTheme config) {
        target = config;

        Option targetClass = androidx.camera.core.internal.r_2.x8;
        Class<?> oldClass = (Class) config.retrieve(targetClass, null);
        // No preset class, or ImageCapture itself, passes; anything else throws
        // IllegalArgumentException before any option is inserted.
        if (oldClass != null && !oldClass.equals(ImageCapture.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + oldClass);
        }

        config.insert(UseCaseOptions.CAPTURE_TYPE, PaywallSurface.IMAGE_CAPTURE);
        config.insert(targetClass, ImageCapture.class);

        Option targetName = androidx.camera.core.internal.r_2.w8;
        // A name already present is kept, so running this again on the same config keeps a stable
        // name.
        if (config.retrieve(targetName, null) == null) {
            config.insert(targetName, ImageCapture.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    /**
     * Resolves the network cache folder inside the context's cache directory on each call; a plain
     * file occupying that name is deleted first so the directory can be created in its place.
     */
    public File getNetworkCacheDir() {
        Context context = ((q_2) target).a;
        File cacheDirectory = new File(context.getCacheDir(), "lottie_network_cache");
        if (cacheDirectory.isFile()) {
            cacheDirectory.delete();
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        return cacheDirectory;
    }

    public void onEvent(int event, ConfigHealthReport2 configHealthReport, String languageCode, Bundle bundle) {

    }

    /**
     * Looks for a finished, non-temp cache file for the key, trying JSON, then ZIP, then GZIP, and
     * returns the first that exists or null; if several exist, the JSON one wins.
     */
    public File findCachedFile(String cacheKey) {
        File file = new File(getNetworkCacheDir(), cacheFileName(cacheKey, FileExtension.JSON, false));
        if (file.exists()) {
            return file;
        }
        file = new File(getNetworkCacheDir(), cacheFileName(cacheKey, FileExtension.ZIP, false));
        if (file.exists()) {
            return file;
        }
        file = new File(getNetworkCacheDir(), cacheFileName(cacheKey, FileExtension.GZIP, false));
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Holders built in initWebView wrap an ActionClickListener, the type this method and
     * shouldRunUiThreadStartUpTasks read.
     */
    @Override
    public Executor getBackgroundExecutor() {
        return (Executor) ((ActionClickListener) target).backgroundExecutor;
    }

    /**
     * Copies the whole stream 1 KB at a time into a file under the temp name for the key and
     * extension and returns it; an existing file of that name is truncated, and findCachedFile
     * checks only non-temp names. Both streams are closed even when a read or write throws, the
     * output first.
     */
    public File saveStreamToCache(String cacheKey, InputStream inputStream, FileExtension fileExtension) throws IOException {
        String cacheName = cacheFileName(cacheKey, fileExtension, true);
        File cacheDir = getNetworkCacheDir();
        File cacheFile = new File(cacheDir, cacheName);
        try {
            OutputStream output = new FileOutputStream(cacheFile);
            try {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            inputStream.close();
        }
        return cacheFile;
    }

    @Override
    public EventBus getOutputConfig() {
        return (IapTheme) target;
    }

    /**
     * Encodes the cropped YUV image to JPEG at the request's quality and rotation, reads Exif back
     * from the encoded bytes, and describes the result in cropped coordinates: size and crop rect
     * take the crop's width and height at origin 0,0. Encoding or Exif failures are rethrown as
     * BillingErrorEmission with the cause attached.
     */
    public static ImagePacket convertYuvToJpeg(ProcessingRequest request) throws BillingErrorEmission {
        ImagePacket image = request.packet;
        ImageProxy imageProxy = (ImageProxy) image.data;
        Rect cropRect = image.cropRect;

        byte[] jpeg;
        try {
            jpeg = ResultUtils.yuvToJpeg(imageProxy, cropRect, request.jpegQuality, image.rotationDegrees);
        } catch (EncodeException e) {
            throw new BillingErrorEmission("Failed to encode the image to JPEG.", e);
        }

        Exif linkedHashSet;
        try {
            ByteArrayInputStream jpegStream = new ByteArrayInputStream(jpeg);
            linkedHashSet = new Exif(new ExifReader(jpegStream));
        } catch (IOException e) {
            throw new BillingErrorEmission("Failed to extract Exif from YUV-generated JPEG", e);
        }

        Size size = new Size(cropRect.width(), cropRect.height());
        Rect cropAspectRatio = new Rect(0, 0, cropRect.width(), cropRect.height());
        int cropRotation = image.rotationDegrees;
        Matrix sensorToBufferTransform = image.sensorToBufferTransform;
        RectF normalizedRect = Transforms.NORMALIZED_RECT;
        Matrix adjustedTransform = new Matrix(sensorToBufferTransform);
        // Shifting by minus left and top maps sensor points into the cropped buffer; e.g. with a
        // crop at (100, 50), buffer point (100, 50) becomes (0, 0).
        adjustedTransform.postTranslate((float) (-cropRect.left), (float) (-cropRect.top));

        TagBundle tagBundle = image.tagBundle;
        // 256 is the same format code processImageProxy sends down the JPEG-copy path.
        return new ImagePacket(jpeg, linkedHashSet, 256, size, cropAspectRatio, cropRotation, adjustedTransform, tagBundle);
    }

    /**
     * Copies the first plane's bytes and keeps the packet's Exif, size, crop, rotation and
     * transform unchanged; when the JPEG metadata quirk is present it may instead start the array
     * at a later start-of-image marker. A null Exif makes requireNonNull throw.
     */
    public ImagePacket convertRawToJpeg(ProcessingRequest request, int format) {
        ImagePacket image = request.packet;
        JpegQuirkHolder quirks = (JpegQuirkHolder) this.target;
        ImageProxy imageProxy = (ImageProxy) image.data;
        IncorrectJpegMetadataQuirk quirk = (IncorrectJpegMetadataQuirk) quirks.quirk;
        int jpegStart = 0;
        byte[] jpeg;
        if (quirk != null) {
            // rewind puts the position back to 0 so get copies from the first byte whatever
            // earlier readers left behind.
            ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
            int capacity = buffer.capacity();
            jpeg = new byte[capacity];
            ((Buffer) buffer).rewind();
            buffer.get(jpeg);
            // Walk the JPEG segments up to the start-of-scan marker; if they cannot be
            // followed, the real image starts at the next start-of-image marker.
            int markerPosition = 2;
            boolean startOfScanFound = false;
            // Bytes are signed, so -1 here is 0xFF, -38 is 0xDA and -40 below is 0xD8; the walk
            // starts at 2, just past the leading two-byte marker, and needs four bytes left to
            // read a marker and its length.
            while (markerPosition + 4 <= capacity && jpeg[markerPosition] == -1) {
                if (jpeg[markerPosition + 1] == -38) {
                    startOfScanFound = true;
                    break;
                }
                // Next marker is the current one plus 2 marker bytes plus the big-endian segment
                // length, which counts its own two length bytes; e.g. from 2 with length bytes
                // 0x00 0x10 the next marker is at 20.
                markerPosition += ((jpeg[markerPosition + 2] & 0xff) << 8 | jpeg[markerPosition + 3] & 0xff) + 2;
            }
            // When the walk stops before reaching the scan, search from offset 2 for the first
            // 0xFF 0xD8 pair; if none is found jpegStart stays -1 and the array is kept whole.
            if (!startOfScanFound) {
                jpegStart = -1;
                for (int position = 2; position + 1 <= capacity; position++) {
                    if (jpeg[position] == -1 && jpeg[position + 1] == -40) {
                        jpegStart = position;
                        break;
                    }
                }
            }
            // With jpegStart 0 (scan found) this only trims the array to the buffer's limit;
            // otherwise it drops every byte before the found marker.
            if (jpegStart != -1) {
                jpeg = Arrays.copyOfRange(jpeg, jpegStart, buffer.limit());
            }
        } else {
            // Without the quirk the plane's bytes are copied as they are.
            ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
            jpeg = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(jpeg);
        }
        Exif exif = image.exif;
        Objects.requireNonNull(exif);
        return new ImagePacket(jpeg, exif, format, image.size, image.cropRect, image.rotationDegrees, image.sensorToBufferTransform, image.tagBundle);
    }

    /**
     * Routes a request by its packet's format: 256 and 4101 keep the JPEG bytes via
     * convertRawToJpeg, 35 is encoded via convertYuvToJpeg, and any other value throws
     * IllegalArgumentException.
     */
    public Object processImageProxy(Object imageProxy) throws Exception {
        ProcessingRequest request = (ProcessingRequest) imageProxy;
        ImagePacket image = request.packet;
        int format = image.format;
        Object rawBuffer = image.data;
        ImagePacket imageData;
        // The image is closed in finally on every path, including the unexpected-format throw, and
        // only after conversion has copied its bytes; callers must not use it afterwards.
        try {
            switch (format) {
                case 256:
                case 4101:
                    imageData = convertRawToJpeg(request, format);
                    break;
                case 35:
                    imageData = convertYuvToJpeg(request);
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected format: " + format);
            }
        } finally {
            ((ImageProxy) rawBuffer).close();
        }
        return imageData;
    }

    /**
     * Forwards to the WebView provider factory held in target and passes the result through
     * DatabaseUtil.castTo with the expected boundary interface.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        WebViewProviderFactoryBoundaryInterface factory = (WebViewProviderFactoryBoundaryInterface) target;
        return (WebViewProviderBoundaryInterface) DatabaseUtil.castTo(WebViewProviderBoundaryInterface.class, factory.createWebView(webView));
    }

    /**
     * Same forwarding as createWebView, for the profile store.
     */
    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        WebViewProviderFactoryBoundaryInterface factory = (WebViewProviderFactoryBoundaryInterface) target;
        return (ProfileStoreBoundaryInterface) DatabaseUtil.castTo(ProfileStoreBoundaryInterface.class, factory.getProfileStore());
    }

    /**
     * Starts the provider with the config and the callback each wrapped twice, the config in a new
     * holder and the callback in a ValueWrapper tagged 13, then each in an InvocationWrapper.
     */
    @Override
    public void initWebView(ActionClickListener config, CallbackAdapter callback) {
        WebViewProviderFactoryBoundaryInterface factory = (WebViewProviderFactoryBoundaryInterface) target;
        HeaderHolder configHolder = new HeaderHolder(config);
        InvocationWrapper configHandler = new InvocationWrapper(configHolder);
        ValueWrapper callbackHolder = new ValueWrapper(callback, 13);
        factory.startUpWebView(configHandler, new InvocationWrapper(callbackHolder));
    }

    /**
     * Same forwarding as createWebView, for the statics object.
     */
    @Override
    public StaticsBoundaryInterface getStatics() {
        WebViewProviderFactoryBoundaryInterface factory = (WebViewProviderFactoryBoundaryInterface) target;
        return (StaticsBoundaryInterface) DatabaseUtil.castTo(StaticsBoundaryInterface.class, factory.getStatics());
    }

    /**
     * Returns the factory's feature names as is, with no conversion.
     */
    @Override
    public String[] getFeatureList() {
        WebViewProviderFactoryBoundaryInterface factory = (WebViewProviderFactoryBoundaryInterface) target;
        return factory.getSupportedFeatures();
    }

    @Override
    public boolean shouldRunUiThreadStartUpTasks() {
        return ((ActionClickListener) target).runUiThreadTasks;
    }

    /**
     * Builds the cache file name from a fixed 13-character prefix, the sanitized key and the
     * extension, with .temp prefixed to the extension for temp files; keys that are too long are
     * replaced by their 32-character MD5 hex digest, so name plus extension stays within 242
     * characters.
     */
    public static String cacheFileName(String cacheKey, FileExtension fileExtension, boolean temp) {
        String extension = fileExtension.extension;
        if (temp) {
            extension = ".temp".concat(extension);
        }
        String name = cacheKey.replaceAll("\\W+", "");
        // e.g. a 5-character extension allows 237 name characters; the temp variant adds 5 more
        // and allows 232.
        int maxLength = 242 - extension.length();
        if (name.length() > maxLength) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] digestBytes = digest.digest(name.getBytes());
                StringBuilder hexString = new StringBuilder();
                for (byte b : digestBytes) {
                    hexString.append(String.format("%02x", b));
                }
                name = hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                // Without MD5 the name is cut to exactly maxLength instead.
                name = name.substring(0, maxLength);
            }
        }
        return "lottie_cache_" + name + extension;
    }

    /**
     * Chooses a view to refocus: the target itself when it is in edit mode or reports being a text
     * editor (requesting focus on it first), else the currently focused view in its hierarchy,
     * else the content root. A ClickEnabler is posted to the chosen view only while its window has
     * focus; a null target does nothing.
     */
    public void refocusView() {
        View targetView = (View) target;
        if (targetView != null) {
            View focusView;
            if (targetView.isInEditMode() || targetView.onCheckIsTextEditor()) {
                targetView.requestFocus();
                focusView = targetView;
            } else {
                focusView = targetView.getRootView().findFocus();
            }
            if (focusView == null) {
                focusView = targetView.getRootView().findViewById(android.R.id.content);
            }
            if (focusView != null && focusView.hasWindowFocus()) {
                focusView.post(new ClickEnabler(focusView, 0));
            }
        }
    }

    /**
     * Asks the input method service to hide the soft keyboard for the target's window with flags
     * 0; a null target is ignored.
     */
    public void hideKeyboard() {
        View view = (View) target;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The cast to Void succeeds only for null; the TimerTick in target then runs, while onFailure
     * below ignores every error.
     */
    @Override
    public void onSuccess(Object result) {
        Void boxedResult = (Void) result;
        ((TimerTick) target).run();
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    /**
     * Below API 27 the call is skipped, since AutofillManager's notifyViewVisibilityChanged with
     * this signature needs API 27.
     */
    public void notifyViewVisibility(View view, int mode, boolean visible) {
        if (Build.VERSION.SDK_INT >= 27) {
            ((AutofillManager) target).notifyViewVisibilityChanged(view, mode, visible);
        }
    }

    public boolean handleAction(int actionId, int targetValue, Bundle extras) {
        return false;
    }

    /**
     * Throws AssertionError if either looked-up item is null; otherwise it does nothing.
     */
    public void validateSwap(int oldItemPosition, int newItemPosition) {
        d_2 target = (d_2) this.target;
        Object oldItem = target.a.get(oldItemPosition);
        Object newItem = target.b.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            throw new AssertionError();
        }
    }

    /**
     * Both holder lookups always return null.
     */
    public ConfigHealthReport2 getFallbackHolder(int resourceId) {
        return null;
    }

    public ConfigHealthReport2 getSecondaryHolder(int destinationPosition) {
        return null;
    }

    /**
     * Two non-null items go to callback.a; both null count as the same item.
     */
    public boolean areItemsSame(int oldItemPosition, int newItemPosition) {
        d_2 target = (d_2) this.target;
        Object oldItem = target.a.get(oldItemPosition);
        Object newItem = target.b.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            c_2 callback = (c_2) target.d.b.c;
            return callback.a(oldItem, newItem);
        }
        // Exactly one null item is treated as impossible and throws AssertionError.
        if (oldItem != null || newItem != null) {
            throw new AssertionError();
        }
        return true;
    }

    public boolean areContentsSame(int oldItemPosition, int newItemPosition) {
        d_2 target = (d_2) this.target;
        Object oldItem = target.a.get(oldItemPosition);
        Object newItem = target.b.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            c_2 callback = (c_2) target.d.b.c;
            return callback.b(oldItem, newItem);
        } else {
            // Here a single null returns false instead of throwing as areItemsSame does.
            return (oldItem == null && newItem == null);
        }
    }

    /**
     * Fills in the input format, then snapshots and validates the options, builds the
     * ImageCapture, sets its crop aspect ratio and checks the IO executor and flash mode. An
     * explicit buffer format is copied as is; otherwise the output format decides: 2 gives 32, 3
     * gives 32 plus secondary 256, 1 gives 4101 with ULTRA_HDR, anything else gives 256.
     */
    public ImageCapture buildImageCaptureConfig() {
        IapTheme target = (IapTheme) this.target;
        Integer quality = (Integer) target.retrieve(PaywallScreenCollector.BUFFER_FORMAT, null);
        if (quality != null) {
            target.insert(InputFormatOptions.INPUT_FORMAT, quality);
        } else {
            CaptureDefaults defaults = ImageCapture.DEFAULT_CONFIG;
            Option targetImageQuality = PaywallScreenCollector.OUTPUT_FORMAT;
            // Objects.equals lets an unset (null) output format fall through to the 256 default.
            if (Objects.equals(target.retrieve(targetImageQuality, null), 2)) {
                target.insert(InputFormatOptions.INPUT_FORMAT, 32);
            } else if (Objects.equals(target.retrieve(targetImageQuality, null), 3)) {
                target.insert(InputFormatOptions.INPUT_FORMAT, 32);
                target.insert(InputFormatOptions.SECONDARY_INPUT_FORMAT, 256);
            } else if (Objects.equals(target.retrieve(targetImageQuality, null), 1)) {
                target.insert(InputFormatOptions.INPUT_FORMAT, 4101);
                target.insert(InputFormatOptions.INPUT_DYNAMIC_RANGE, DynamicRange.ULTRA_HDR);
            } else {
                target.insert(InputFormatOptions.INPUT_FORMAT, 256);
            }
        }
        PaywallScreenCollector collector = new PaywallScreenCollector(OptionsSnapshot.from(target));
        CompositeKey.validate(collector);
        ImageCapture imageCapture = new ImageCapture(collector);

        // The ratio is width over height of the target resolution, e.g. 1920 by 1080.
        Size aspectRatioSize = (Size) target.retrieve(CompositeKey.TARGET_RESOLUTION, null);
        if (aspectRatioSize != null) {
            imageCapture.cropAspectRatio = new Rational(aspectRatioSize.getWidth(), aspectRatioSize.getHeight());
        }
        // The default IO executor is passed as the fallback, and the null check guards the stored
        // value.
        Executor ioExecutor = (Executor) target.retrieve(j_2.v8, Defaults.ioExecutor());
        LazyFactory.checkNotNull(ioExecutor, "The IO executor can't be null");
        Option targetCaptureMode = PaywallScreenCollector.FLASH_MODE;
        // Flash mode is checked only when explicitly set: it must be 0 to 3, and these checks run
        // after the ImageCapture is built, so a bad value throws and the built instance is
        // discarded.
        if (target.options.containsKey(targetCaptureMode)) {
            Integer flashMode = (Integer) target.require(targetCaptureMode);
            if (flashMode == null || flashMode.intValue() != 0 && flashMode.intValue() != 1 && flashMode.intValue() != 3
                    && flashMode.intValue() != 2) {
                throw new IllegalArgumentException("The flash mode is not allowed to set: " + flashMode);
            }
            // Mode 3 additionally needs a screen-flash option to be present.
            if (flashMode.intValue() == 3 && target.retrieve(PaywallScreenCollector.SCREEN_FLASH, null) == null) {
                throw new IllegalArgumentException("A ScreenFlash instance is required for FLASH_MODE_SCREEN but was not found. If value from PreviewView.getScreenFlash() is set to ImageCapture.setScreenFlash(), ensure PreviewView.setScreenFlashWindow() is invoked first.");
            }
        }

        return imageCapture;
    }

    /**
     * Same setup as id 16 but on a caller-supplied config, which initFromConfig changes in place.
     */
    public HeaderHolder(IapTheme config) {
        initFromConfig(config);
    }

    /**
     * Stores any object as target; the caller decides which role applies.
     */
    public HeaderHolder(Object value) {
        target = value;
    }

    /**
     * Ignores the position and returns the single DiscountPopupFragment held in target.
     */
    @Override
    public DiscountPopupFragment get(int position) {
        return (DiscountPopupFragment) target;
    }

    /**
     * Wraps the LinearLayout only if both placeholder text views exist in it; otherwise throws
     * NullPointerException naming the resource of the first missing id.
     */
    public static HeaderHolder bind(View view) {
        LinearLayout linearLayout = (LinearLayout) view;
        int noDataViewId = R.id.tv_emptytxt1;
        // noDataViewId always names the next view to check, so the error message reports whichever
        // lookup failed.
        if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_emptytxt1)) != null) {
            noDataViewId = R.id.tvPlaceholderText;
            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvPlaceholderText)) != null) {
                return new HeaderHolder(linearLayout);
            }
        }
        String missingId = view.getResources().getResourceName(noDataViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Each call returns a new ExitPopupViewModel over the text, built with this holder and the
     * splitter.
     */
    public Iterator createCharSequenceIterator(Splitter splitter, CharSequence charSequence) {
        return new ExitPopupViewModel(this, splitter, charSequence);
    }

    /**
     * Starts from a zero-rectangle JSON object and adds noOutputDevice, which is true only when
     * the device-type table maps the chosen type to case 1.
     */
    public JSONObject buildOmidDeviceInfo(View view) {
        boolean noOutputDevice = false;

        JSONObject deviceInfo = OmidJson.rect(0, 0, 0, 0);

        UiModeManager uiModeManager = DrawableLoader.uiModeManager;
        int modeType;
        int deviceType;
        // Mode type 4 (UI_MODE_TYPE_TELEVISION) picks the TV device type; any other mode or a
        // missing UiModeManager picks 2.
        if (uiModeManager != null && (modeType = uiModeManager.getCurrentModeType()) != 1 && modeType == 4) {
            deviceType = Defaults.TV_DEVICE_TYPE;
        } else {
            deviceType = 2;
        }

        switch (SwitchMaps.DEVICE_TYPE[StringBuilderFactory.ordinal(deviceType)]) {
            case 1:
                noOutputDevice = true;
                break;
            default:
                break;
        }

        // A JSONException is logged and the object is returned without the key.
        try {
            deviceInfo.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
            Log.e("OMIDLIB", "Error with setting output device status", e);
        }

        return deviceInfo;
    }

    /**
     * Wraps a fresh empty set with tag 25, the same tag copyBits uses.
     */
    public static ValueWrapper emptyBits() {
        return new ValueWrapper(new BitSet(), 25);
    }

    /**
     * Clones the set so changes to the copy leave this holder's BitSet untouched.
     */
    public ValueWrapper copyBits() {
        return new ValueWrapper((BitSet) ((BitSet) target).clone(), 25);
    }

    /**
     * The three accessors read straight from the wrapped Image.Plane; row stride is the byte
     * distance between row starts and pixel stride the distance between adjacent samples in a row.
     */
    public ByteBuffer getBuffer() {
        return ((Image.Plane) target).getBuffer();
    }

    public int getPixelStride() {
        return ((Image.Plane) target).getPixelStride();
    }

    public int getRowStride() {
        return ((Image.Plane) target).getRowStride();
    }
}
