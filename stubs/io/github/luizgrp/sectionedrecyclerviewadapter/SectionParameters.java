package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Stand-in for SectionedRecyclerViewAdapter's SectionParameters: the layout of a section's items.
 */
public final class SectionParameters {

    final int itemResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private int itemResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
