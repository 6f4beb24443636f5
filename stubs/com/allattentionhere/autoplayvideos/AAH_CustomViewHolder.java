package com.allattentionhere.autoplayvideos;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for autoplayvideos' AAH_CustomViewHolder: a row with an AAH_VideoImage (found in the
 * row's views by type) and the row's video URL. AAH_CustomRecyclerView plays the video
 * while the row is visible enough; videoStarted is called once it plays and muteVideo silences it.
 */
public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {

    private final AAH_VideoImage aahVi;
    private String videoUrl;
    private MediaPlayer player;
    private boolean playing;

    public AAH_CustomViewHolder(View itemView) {
        super(itemView);
        aahVi = find(itemView);
    }

    private static AAH_VideoImage find(View view) {
        if (view instanceof AAH_VideoImage) {
            return (AAH_VideoImage) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AAH_VideoImage found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The still image's URL: a non-empty one shows getAAH_ImageView() again in a reused row. The
     * adapter loads the image into it itself, so the URL is not kept.
     */
    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            aahVi.imageView.setVisibility(View.VISIBLE);
        }
    }

    /** The video to play in this row; an empty URL plays nothing. */
    public void setVideoUrl(String videoUrl) {
        if (!TextUtils.equals(videoUrl, this.videoUrl)) {
            stopVideo();
        }
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public AAH_VideoImage getAah_vi() {
        return aahVi;
    }

    public ImageView getAAH_ImageView() {
        return aahVi.imageView;
    }

    /** Called once the video plays: the image on top gives way to it. */
    public void videoStarted() {
        aahVi.imageView.setVisibility(View.INVISIBLE);
    }

    public void muteVideo() {
        if (player != null) {
            player.setVolume(0f, 0f);
        }
    }

    boolean isPlaying() {
        return playing;
    }

    void playVideo() {
        playing = true;
        aahVi.videoView.setVisibility(View.VISIBLE);
        aahVi.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (!playing) {
                    return;
                }
                player = mediaPlayer;
                mediaPlayer.setLooping(true);
                aahVi.videoView.start();
                videoStarted();
            }
        });
        aahVi.videoView.setVideoURI(Uri.parse(videoUrl));
    }

    void stopVideo() {
        if (!playing) {
            return;
        }
        playing = false;
        player = null;
        aahVi.videoView.stopPlayback();
        aahVi.videoView.setVisibility(View.GONE);
        aahVi.imageView.setVisibility(View.VISIBLE);
    }
}
