/*
 * Connects a NotificationItemViewHolder to its row layout. The constructor finds each of thirteen
 * views by id and assigns it to the matching public field, and unbind later drops those
 * references. The two steps go in pairs: construct once, then unbind at most once.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class NotificationItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards means the bindings have already been
   * cleared.
   */
  private NotificationItemViewHolder target;

  @UiThread
  public NotificationItemViewHolder_ViewBinding(NotificationItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view has another type, so a broken layout fails at bind time and not later as a null.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    // Field tvDate is filled from view id txDate.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.txDate, "field 'tvDate'", TextView.class);
    target.tvNotificationMessage = Utils.findRequiredViewAsType(source, R.id.tvNotificationMessage, "field 'tvNotificationMessage'", TextView.class);
    target.imvUser = Utils.findRequiredViewAsType(source, R.id.imvUser, "field 'imvUser'", ImageView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", ImageView.class);
    target.lyType = Utils.findRequiredViewAsType(source, R.id.lyType, "field 'lyType'", RelativeLayout.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandView'", LinearLayout.class);
    target.staticView = Utils.findRequiredViewAsType(source, R.id.staticView, "field 'staticView'", RelativeLayout.class);
    target.answersView = Utils.findRequiredViewAsType(source, R.id.answersView, "field 'answersView'", LinearLayout.class);
    target.viewAnswered = Utils.findRequiredViewAsType(source, R.id.viewAnswered, "field 'viewAnswered'", RelativeLayout.class);
    target.tvTitleAnswered = Utils.findRequiredViewAsType(source, R.id.tvTitleAnswered, "field 'tvTitleAnswered'", TextView.class);
    target.tvAnswered = Utils.findRequiredViewAsType(source, R.id.tvAnswered, "field 'tvAnswered'", TextView.class);
    target.tvCoupleMessage = Utils.findRequiredViewAsType(source, R.id.tvCoupleMessage, "field 'tvCoupleMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the shared field, so the view fields below can
    // still be reached and nulled.
    NotificationItemViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the holder keeps, so the holder no longer keeps the row's views
    // reachable.
    target.mainView = null;
    target.tvDate = null;
    target.tvNotificationMessage = null;
    target.imvUser = null;
    target.imgType = null;
    target.lyType = null;
    target.expandView = null;
    target.staticView = null;
    target.answersView = null;
    target.viewAnswered = null;
    target.tvTitleAnswered = null;
    target.tvAnswered = null;
    target.tvCoupleMessage = null;
  }
}
