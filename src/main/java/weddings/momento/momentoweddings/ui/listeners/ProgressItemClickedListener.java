/*
 * Callback that reports a click, passing the MomentoChecklistItem.MomentoItemType of the clicked
 * item.
 */
package weddings.momento.momentoweddings.ui.listeners;

import weddings.momento.momentoweddings.utils.MomentoChecklistItem;

public interface ProgressItemClickedListener {
    void onClicked(MomentoChecklistItem.MomentoItemType itemType);
}
