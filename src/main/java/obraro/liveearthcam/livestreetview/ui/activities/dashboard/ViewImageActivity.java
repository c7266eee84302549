/*
 * Shows one gallery picture taken from the intent's "gallery_image" parcelable: its date, its
 * address text and the image file loaded by Glide. The share, delete and map buttons are handed to
 * ViewImageActionListener. Without that extra, the activity finishes at once. shareImage ends the
 * screen with RESULT_OK, and back handling ends it with RESULT_CANCELED.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard;

import app.binding.ActivityViewImageBinding;
import app.callbacks.ViewImageActionListener;
import app.callbacks.ViewImageToolbarToggleListener;
import app.data.viewmodel.GpsCamViewModel;
import app.ui.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Collections;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import org.koin.java.KoinJavaComponent;
import java.text.SimpleDateFormat;
import java.util.Locale;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel;
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;

public final class ViewImageActivity extends BaseLocationActivity {
    public static final int RESULT_CANCELED = 0;

    /**
     * Set in onCreate from the intent; it stays null when the extra is absent, and the activity
     * then finishes.
     */
    public GalleryImageModel image;
    private final Lazy<ActivityViewImageBinding> bindingLazy = LazyKt.lazy(() -> ActivityViewImageBinding.inflate(getLayoutInflater()));
    public final Lazy<GpsCamViewModel> viewModel = KoinJavaComponent.inject(GpsCamViewModel.class);

    public final ActivityViewImageBinding getBinding() {
        return bindingLazy.getValue();
    }

    public final void shareImage(GalleryImageModel image) {
        // The image path goes to the media scan as a one-element list before the screen closes.
        ViewUtils.scanMediaFiles(this, Collections.singletonList(image.getImagePath()));

        setResult(RESULT_OK);
        // super is called directly, skipping this class's handleBackPress, which would overwrite
        // RESULT_OK with RESULT_CANCELED.
        super.handleBackPress();
    }

    public final void loadImage(String imagePath) {
        File file = new File(imagePath);
        // Memory and disk caches are both bypassed, so every load decodes the file as it is on
        // disk now, not a cached copy for that path.
        Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(getBinding().imageView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().root);
        getBinding().backButton.setOnClickListener(
                new ViewImageToolbarToggleListener(this, 0));

        Intent intent = getIntent();
        // A null intent or a missing extra leaves image null, which leads to finish() below.
        image = intent != null ? (GalleryImageModel) intent.getParcelableExtra("gallery_image") : null;
        ActivityViewImageBinding detail = getBinding();
        GalleryImageModel galleryImage = image;
        if (galleryImage != null) {
            // One formatted string, giving the day, short month name and year in the device
            // locale, fills both date views.
            String dateFormated = new SimpleDateFormat("dd MMM, yyyy",
                    Locale.getDefault()).format(galleryImage.getDate());
            detail.dateText.setText(dateFormated);
            detail.infoDateText.setText(dateFormated);
            loadImage(galleryImage.getImagePath());
            TextView tvAddress = detail.locationText;
            String imageLocation = galleryImage.getImageLocation();
            // A blank or whitespace-only location, e.g. "  ", shows the no_location_found text
            // instead.
            if (imageLocation != null && imageLocation.trim().length() > 0) {
                tvAddress.setText(galleryImage.getImageLocation());
            } else {
                tvAddress.setText(getString(R.string.no_location_found));
            }

            // One ViewImageActionListener class takes the image and a kind: 0 on share, 1 on
            // delete, 2 on map.
            detail.shareButton.setOnClickListener(new ViewImageActionListener(this, galleryImage, 0));
            detail.deleteButton.setOnClickListener(new ViewImageActionListener(this, galleryImage, 1));
            detail.mapButton.setOnClickListener(new ViewImageActionListener(this, galleryImage, 2));
            detail.imageView.setOnClickListener(new ViewImageToolbarToggleListener(this, 1));
        } else {
            finish();
        }
    }

    /** Android 10: the picture's media store row is deleted, then [onDeleted] runs. */
    public final void deleteImageScoped(GalleryImageModel image, Function0 onDeleted) {
        try {
            // onDeleted runs only when delete returns without throwing, even if it removed no
            // rows; any exception shows a toast and skips it.
            getContentResolver().delete(image.getImageUri(), null, null);
            onDeleted.invoke();
        } catch (Exception e) {
            ViewUtils.showToastSafely(this, getString(R.string.could_not_delete_image));
        }
    }

    @Override
    public final void handleBackPress() {
        // The cancelled code is set before the base back handling.
        setResult(RESULT_CANCELED);
        super.handleBackPress();
    }
}
