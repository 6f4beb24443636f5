package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Stand-in for SectionedRecyclerViewAdapter's StatelessSection: a Section built from its
 * parameters.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
