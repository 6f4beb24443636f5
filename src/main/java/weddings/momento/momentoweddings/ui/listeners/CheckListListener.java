/*
 * Callback interface with a single hook that asks its implementer to show an empty-state view.
 */
package weddings.momento.momentoweddings.ui.listeners;

public interface CheckListListener {
    void onShowEmptyView();

}
