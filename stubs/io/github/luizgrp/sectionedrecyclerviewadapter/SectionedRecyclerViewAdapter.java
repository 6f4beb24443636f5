package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for SectionedRecyclerViewAdapter: one RecyclerView adapter over the sections added, in
 * order. A list position maps to a section and the position inside it; each section has its own
 * view type, so its holders come from its own item layout.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final Map<Section, Integer> viewTypes = new IdentityHashMap<>();
    private final Map<Integer, Section> sectionsByViewType = new LinkedHashMap<>();
    /** View types are never reused, so a pooled holder never meets another section's items. */
    private int nextViewType;

    /** Appends the section and returns the tag it is kept under. */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        sections.put(tag, section);
        if (!viewTypes.containsKey(section)) {
            viewTypes.put(section, nextViewType);
            sectionsByViewType.put(nextViewType++, section);
        }
        return tag;
    }

    public void removeAllSections() {
        sections.clear();
        viewTypes.clear();
        sectionsByViewType.clear();
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(sections);
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int end = start + section.getContentItemsTotal();
            if (position < end) {
                return section;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private int getPositionInSection(int position) {
        for (Section section : sections.values()) {
            if (position < section.getContentItemsTotal()) {
                return position;
            }
            position -= section.getContentItemsTotal();
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            count += section.getContentItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(getSectionForPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sectionsByViewType.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(section.itemResourceId, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getSectionForPosition(position).onBindItemViewHolder(holder, getPositionInSection(position));
    }
}
