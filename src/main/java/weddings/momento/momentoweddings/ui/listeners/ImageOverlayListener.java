/*
 * Receives the download, comment and like taps that ImageOverlayView forwards from its three
 * button layouts.
 */
package weddings.momento.momentoweddings.ui.listeners;

public interface ImageOverlayListener {
    void onDownloadBtnClicked();
    void onCommentBtnClicked();
    void onLikeBtnClicked();
}
