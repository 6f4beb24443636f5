/*
 * Connects the five TimelineNowItemViewHolder fields to views found by id in the row, and releases
 * them in unbind. A second call to unbind throws.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class TimelineNowItemViewHolder_ViewBinding implements Unbinder {
  private TimelineNowItemViewHolder target;

  @UiThread
  public TimelineNowItemViewHolder_ViewBinding(TimelineNowItemViewHolder target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    // Ids event_name and card_title fill the fields tittle and subtittle. The quoted field name
    // appears in the exception text if a lookup fails.
    target.tittle = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'tittle'", TextView.class);
    target.subtittle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'subtittle'", TextView.class);
    target.imvPost = Utils.findRequiredViewAsType(source, R.id.imvPost, "field 'imvPost'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has been set to null.
    TimelineNowItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the holder keeps no reference to any view.
    target.userImage = null;
    target.tittle = null;
    target.subtittle = null;
    target.imvPost = null;
    target.message = null;
  }
}
