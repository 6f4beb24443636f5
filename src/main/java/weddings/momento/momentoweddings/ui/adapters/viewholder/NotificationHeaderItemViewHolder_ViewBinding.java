/*
 * Fills a NotificationHeaderItemViewHolder's tvDate from its item view and later clears it. The
 * constructor finds the view, failing fast when it is missing or of the wrong type, and unbind
 * drops both the view and the holder reference.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class NotificationHeaderItemViewHolder_ViewBinding implements Unbinder {
  private NotificationHeaderItemViewHolder target;

  @UiThread
  public NotificationHeaderItemViewHolder_ViewBinding(NotificationHeaderItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if tvDate is missing from source or is not a TextView.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationHeaderItemViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the holder from keeping the view.
    target.tvDate = null;
  }
}
