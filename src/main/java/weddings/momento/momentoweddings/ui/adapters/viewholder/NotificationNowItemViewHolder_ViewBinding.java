/*
 * Binds the single tvCoupleMessage view of a NotificationNowItemViewHolder and releases it again.
 * It follows the same rule as the other binding classes: construct once, then unbind at most once.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class NotificationNowItemViewHolder_ViewBinding implements Unbinder {
  private NotificationNowItemViewHolder target;

  @UiThread
  public NotificationNowItemViewHolder_ViewBinding(NotificationNowItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no tvCoupleMessage view or that view is not a TextView.
    target.tvCoupleMessage = Utils.findRequiredViewAsType(source, R.id.tvCoupleMessage, "field 'tvCoupleMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationNowItemViewHolder target = this.target;
    // Guards against a second unbind, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoupleMessage = null;
  }
}
