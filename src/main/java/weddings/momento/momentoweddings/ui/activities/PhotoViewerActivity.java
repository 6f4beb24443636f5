/*
 * Shows one image full screen from the "url" intent extra, with a progress bar until loading ends.
 * When the "type" extra contains "gif" in any letter case, ImageUtils.displayGifImageFromUrl loads
 * it as an animated GIF. Otherwise, including when type is missing, it is loaded as a plain
 * drawable.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.utils.ImageUtils;

public class PhotoViewerActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        // Both extras come from the caller's intent; a missing url is passed on as null.
        final String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");

        ImageView viewImageView = findViewById(R.id.main_image_view);

        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        // Shown before the load starts, so it covers the whole download.
        progressBar.setVisibility(View.VISIBLE);
        // Hide the progress bar once loading finishes, whether it succeeded or not
        if(type != null && type.toLowerCase().contains("gif"))
            ImageUtils.displayGifImageFromUrl(this, url, viewImageView, null, new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        else
        ImageUtils.displayImageFromUrl(this, url, viewImageView, null, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });

    }
}
