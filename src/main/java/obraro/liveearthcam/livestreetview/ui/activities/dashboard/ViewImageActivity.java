package obraro.liveearthcam.livestreetview.ui.activities.dashboard;

import app.binding.DetailBinding;
import app.callbacks.ViewImageActionListener;
import app.callbacks.ViewImageToolbarToggleListener;
import app.coroutines.CollectionUtils;
import app.primitives.Lazy2;
import app.primitives.LazyMode;
import app.tasks.SwitchThunk;
import app.ui.ViewUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.compose.runtime.j2_2;

import caching.CacheStrategy;

import text.StringUtils2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.m_2;

import lazyinit.LazyFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel;
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;

/**
 * Shows one gallery image passed in the gallery_image extra, with date, location and share, delete
 * and map actions.
 */
public final class ViewImageActivity extends BaseLocationActivity {
    public static final int RESULT_CANCELED = 0;

    public GalleryImageModel image;
    public final Lazy2 binding = LazyFactory.lazy(new SwitchThunk(this, 26));
    public final Object viewModel = LazyFactory.lazyWithMode(LazyMode.NONE, new j2_2(this, 27));

    public final DetailBinding getBinding() {
        return (DetailBinding) binding.getValue();
    }

    public final void shareImage(GalleryImageModel image) {
        // The image path is scanned into the media store before the screen closes with RESULT_OK.
        ViewUtils.scanMediaFiles(this, CollectionUtils.listOf(new String[] {image.getImagePath()}));

        setResult(RESULT_OK);
        super.handleBackPress();
    }

    public final void loadImage(String imagePath) {
        // Loads the file through Glide into the image view, scoped to this activity's lifecycle.
        com.bumptech.glide.p_2 requestManager = b_2.b(this).e(this);
        File file = new File(imagePath);
        ((m_2) ((m_2) requestManager.i(Drawable.class).E(file).q()).d(CacheStrategy.PRESET))
                .B(getBinding().imageView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().root);
        getBinding().backButton.setOnClickListener(
                new ViewImageToolbarToggleListener(this, 0));

        Intent intent = getIntent();
        // A missing intent or extra leaves image null, which closes the screen below.
        image = intent != null ? (GalleryImageModel) intent.getParcelableExtra("gallery_image") : null;
        DetailBinding detail = getBinding();
        GalleryImageModel galleryImage = image;
        if (galleryImage != null) {
            // Formats with the device locale, e.g. "05 Mar, 2024"; the same text fills both date
            // fields.
            String dateFormated = new SimpleDateFormat("dd MMM, yyyy",
                    Locale.getDefault()).format(galleryImage.getDate());
            detail.dateText.setText(dateFormated);
            detail.infoDateText.setText(dateFormated);
            loadImage(galleryImage.getImagePath());
            TextView tvAddress = detail.locationText;
            String imageLocation = galleryImage.getImageLocation();
            // A location that is empty after trimming falls back to the no_location_found text.
            if (imageLocation != null && imageLocation != null && StringUtils2.trim(imageLocation).toString() != null && StringUtils2.trim(imageLocation).toString().length() > 0) {
                tvAddress.setText(galleryImage.getImageLocation());
            } else {
                tvAddress.setText(getString(R.string.no_location_found));
            }

            // Each listener gets the same image, with index 0, 1 or 2 selecting share, delete or
            // map.
            detail.shareButton.setOnClickListener(new ViewImageActionListener(this, galleryImage, 0));
            detail.deleteButton.setOnClickListener(new ViewImageActionListener(this, galleryImage, 1));
            detail.mapButton.setOnClickListener(new ViewImageActionListener(this, galleryImage, 2));
            detail.imageView.setOnClickListener(new ViewImageToolbarToggleListener(this, 1));
        } else {
            // Without an image there is nothing to show, so the activity closes at once.
            finish();
        }
    }

    @Override
    public final void handleBackPress() {
        // Back press reports cancel; only shareImage returns RESULT_OK.
        setResult(RESULT_CANCELED);
        super.handleBackPress();
    }
}
