/*
 * Wires three click targets in a ChatActivity's view tree to handler methods on that activity, and
 * detaches them later. The constructor finds each required view, keeps it in a field and gives it
 * a debouncing click listener that calls the matching method on the target. unbind may run only
 * once; it drops the target, removes every listener and nulls each stored view.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view2131296285;

  private View view2131296406;

  private View view2131296321;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Without an explicit source, the window's decor view is the root searched for the ids, so the
    // activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the tree; the quoted text names the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.action_button1, "method 'clickedBack'");
    view2131296285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.channelImg, "method 'onClickedChannelImage'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedChannelImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.attach_layout, "method 'onClickAttachView'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttachView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws here instead of dereferencing view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener breaks the link from the view back to the activity held by the
    // anonymous listener.
    view2131296285.setOnClickListener(null);
    view2131296285 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
  }
}
