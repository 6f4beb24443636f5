package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Stand-in for FrescoImageViewer's ImageViewer: a full-screen dialog paging through the images
 * (each item's URL comes from the Formatter, else its toString()), loaded with Picasso, with the
 * overlay view on top. allowZooming lets a pinch zoom the image (1x to 4x) and one finger move it while zoomed; allowSwipeToDismiss
 * closes the viewer when an unzoomed image is dragged up or down by a quarter of the screen;
 * hideStatusBar(true) hides the status bar while it shows.
 */
public class ImageViewer {

    public interface Formatter<T> {
        String format(T t);
    }

    private final Builder<?> builder;
    private Dialog dialog;

    private ImageViewer(Builder<?> builder) {
        this.builder = builder;
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private Formatter<T> formatter;
        private boolean hideStatusBar = true;
        private boolean allowZooming = true;
        private boolean allowSwipeToDismiss = true;
        private View overlayView;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder<T> hideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder<T> allowZooming(boolean allowZooming) {
            this.allowZooming = allowZooming;
            return this;
        }

        public Builder<T> setOverlayView(View overlayView) {
            this.overlayView = overlayView;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean allowSwipeToDismiss) {
            this.allowSwipeToDismiss = allowSwipeToDismiss;
            return this;
        }

        String urlAt(int position) {
            T image = images.get(position);
            return formatter != null ? formatter.format(image) : String.valueOf(image);
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.show();
            return viewer;
        }
    }

    private void show() {
        final Context context = builder.context;
        final ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return builder.images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(context).load(builder.urlAt(position)).into(image);
                if (builder.allowZooming) {
                    zoomable(image);
                }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        FrameLayout root = new SwipeLayout(context, pager);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.overlayView != null) {
            if (builder.overlayView.getParent() != null) {
                ((ViewGroup) builder.overlayView.getParent()).removeView(builder.overlayView);
            }
            root.addView(builder.overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(root);
        if (builder.hideStatusBar) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.show();
    }

    private static void zoomable(final ImageView image) {
        final ScaleGestureDetector detector = new ScaleGestureDetector(image.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        float scale = Math.max(1f, Math.min(4f, image.getScaleX() * d.getScaleFactor()));
                        image.setScaleX(scale);
                        image.setScaleY(scale);
                        if (scale == 1f) {
                            image.setTranslationX(0f);
                            image.setTranslationY(0f);
                        }
                        return true;
                    }
                });
        image.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                if (image.getScaleX() > 1f) {
                    // While zoomed the image keeps the gesture and one finger moves it, so the
                    // pager does not turn the page.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                        image.setTranslationX(image.getTranslationX() + event.getRawX() - lastX);
                        image.setTranslationY(image.getTranslationY() + event.getRawY() - lastY);
                    }
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    /** The dialog's root: hands a vertical drag of an unzoomed image to swipe-to-dismiss. */
    private class SwipeLayout extends FrameLayout {

        private final ViewPager pager;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        SwipeLayout(Context context, ViewPager pager) {
            super(context);
            this.pager = pager;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!builder.allowSwipeToDismiss) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                View page = currentPage();
                dragging = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && (page == null || page.getScaleX() <= 1f);
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    pager.setTranslationY(dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 4f) {
                        dialog.dismiss();
                    } else {
                        pager.animate().translationY(0f).start();
                    }
                    dragging = false;
                    return true;
                default:
                    return dragging;
            }
        }

        private View currentPage() {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getLeft() - pager.getScrollX() == 0) {
                    return child;
                }
            }
            return null;
        }
    }
}
