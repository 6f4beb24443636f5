package com.allattentionhere.autoplayvideos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Stand-in for autoplayvideos' AAH_VideoImage: the row's media area, a video surface with an
 * image on top (the image shows until the video starts). A row layout holds one; the view holder
 * finds it by type.
 */
public class AAH_VideoImage extends FrameLayout {

    final VideoView videoView;
    final ImageView imageView;

    public AAH_VideoImage(Context context) {
        this(context, null);
    }

    public AAH_VideoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setVisibility(View.GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
