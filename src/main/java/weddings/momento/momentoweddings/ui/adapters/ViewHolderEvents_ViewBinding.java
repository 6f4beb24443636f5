/*
 * Does the view lookups behind ViewHolderEvents. The constructor finds each id in the source view,
 * checks its type and stores it in the matching holder field. unbind nulls those fields again, and
 * it works once per binding.
 */
package weddings.momento.momentoweddings.ui.adapters;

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

public class ViewHolderEvents_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. That is how a second unbind call is detected.
   */
  private ViewHolderEvents target;

  @UiThread
  public ViewHolderEvents_ViewBinding(ViewHolderEvents target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the id is missing from the
    // layout or holds a different view type.
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'tvEventName'", TextView.class);
    target.tvEventMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvEventMonth'", TextView.class);
    target.tvEventDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvEventDay'", TextView.class);
    target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.location_title_txt, "field 'tvLocationTitle'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'containerView'", LinearLayout.class);
    target.lyState = Utils.findRequiredViewAsType(source, R.id.lyState, "field 'lyState'", LinearLayout.class);
    target.imvState = Utils.findRequiredViewAsType(source, R.id.imvState, "field 'imvState'", ImageView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txtState, "field 'txtState'", TextView.class);
    target.attendingLy = Utils.findRequiredViewAsType(source, R.id.attendingLy, "field 'attendingLy'", RelativeLayout.class);
    target.lyOption1 = Utils.findRequiredViewAsType(source, R.id.lyOption1, "field 'lyOption1'", LinearLayout.class);
    target.lyOption2 = Utils.findRequiredViewAsType(source, R.id.lyOption2, "field 'lyOption2'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, or the holder keeps its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ViewHolderEvents target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this object holds no reference to
    // the holder afterwards.
    this.target = null;

    target.tvEventName = null;
    target.tvEventMonth = null;
    target.tvEventDay = null;
    target.tvLocationTitle = null;
    target.containerView = null;
    target.lyState = null;
    target.imvState = null;
    target.txtState = null;
    target.attendingLy = null;
    target.lyOption1 = null;
    target.lyOption2 = null;
  }
}
