package com.allattentionhere.autoplayvideos;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for autoplayvideos' AAH_VideosAdapter: the adapter base whose rows are
 * AAH_CustomViewHolders, so AAH_CustomRecyclerView can play their videos.
 */
public abstract class AAH_VideosAdapter extends RecyclerView.Adapter<AAH_CustomViewHolder> {
}
