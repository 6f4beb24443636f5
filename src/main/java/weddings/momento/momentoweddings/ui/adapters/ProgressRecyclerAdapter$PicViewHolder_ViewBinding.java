/*
 * Binds the four views of a ProgressRecyclerAdapter.PicViewHolder from its item view and clears
 * them again in unbind. Each findRequiredViewAsType call looks the id up in source and throws,
 * naming the field, if the view is missing or has another type.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class ProgressRecyclerAdapter$PicViewHolder_ViewBinding implements Unbinder {
  private ProgressRecyclerAdapter.PicViewHolder target;

  @UiThread
  public ProgressRecyclerAdapter$PicViewHolder_ViewBinding(
      ProgressRecyclerAdapter.PicViewHolder target, View source) {
    this.target = target;

    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressRecyclerAdapter.PicViewHolder target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.img = null;
    target.title = null;
    target.subtitle = null;
  }
}
