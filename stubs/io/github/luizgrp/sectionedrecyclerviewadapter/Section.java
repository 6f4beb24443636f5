package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for SectionedRecyclerViewAdapter's Section: a run of items in the list, each inflated
 * from the section's item layout and bound with its position inside the section.
 */
public abstract class Section {

    final int itemResourceId;

    Section(SectionParameters parameters) {
        this.itemResourceId = parameters.itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
