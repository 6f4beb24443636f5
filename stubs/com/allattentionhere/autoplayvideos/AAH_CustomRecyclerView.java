package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for autoplayvideos' AAH_CustomRecyclerView: after each scroll, a row whose video URL is
 * set plays its video while at least the visible percent (default 70) of its AAH_VideoImage is on
 * screen, and stops once it is not or the row leaves; with setPlayOnlyFirstVideo only the first such
 * row plays, with setCheckForMp4 only URLs ending in .mp4 play. stopVideos stops them all.
 */
public class AAH_CustomRecyclerView extends RecyclerView {

    private boolean playOnlyFirstVideo;
    private int visiblePercent = 70;
    private boolean checkForMp4;

    public AAH_CustomRecyclerView(Context context) {
        super(context);
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The rows' players run on the main thread already, so the activity is not needed. */
    public void setActivity(Activity activity) {
    }

    public void setPlayOnlyFirstVideo(boolean playOnlyFirstVideo) {
        this.playOnlyFirstVideo = playOnlyFirstVideo;
    }

    public void setVisiblePercent(int visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    public void setCheckForMp4(boolean checkForMp4) {
        this.checkForMp4 = checkForMp4;
    }

    public void stopVideos() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof AAH_CustomViewHolder) {
                ((AAH_CustomViewHolder) holder).stopVideo();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        boolean onePlays = false;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder viewHolder = getChildViewHolder(getChildAt(i));
            if (!(viewHolder instanceof AAH_CustomViewHolder)) {
                continue;
            }
            AAH_CustomViewHolder holder = (AAH_CustomViewHolder) viewHolder;
            String url = holder.getVideoUrl();
            boolean playable = url != null && !url.isEmpty() && (!checkForMp4 || url.toLowerCase().endsWith(".mp4"))
                    && holder.getAah_vi() != null && visiblePercent(holder.getAah_vi()) >= visiblePercent
                    && !(playOnlyFirstVideo && onePlays);
            if (playable) {
                onePlays = true;
                if (!holder.isPlaying()) {
                    holder.playVideo();
                }
            } else {
                holder.stopVideo();
            }
        }
    }

    private static int visiblePercent(View view) {
        Rect visible = new Rect();
        if (view.getHeight() == 0 || !view.getLocalVisibleRect(visible)) {
            return 0;
        }
        return visible.height() * 100 / view.getHeight();
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof AAH_CustomViewHolder) {
            ((AAH_CustomViewHolder) holder).stopVideo();
        }
    }
}
