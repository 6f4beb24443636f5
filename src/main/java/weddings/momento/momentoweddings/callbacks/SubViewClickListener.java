package weddings.momento.momentoweddings.callbacks;

import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePost;

/**
 * Taps on the parts of a timeline row (likes, comments, send comment), named by the view id.
 */
public interface SubViewClickListener {
    /**
     * comment holds the typed text for a send, and null otherwise.
     */
    void onItemClicked(int viewId, TimeLinePost item, String comment);
}
