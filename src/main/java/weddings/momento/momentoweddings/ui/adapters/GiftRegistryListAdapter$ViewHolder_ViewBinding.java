/*
 * Connects a GiftRegistryListAdapter.ViewHolder to the views of its row and later disconnects it,
 * under ButterKnife's Unbinder contract. The constructor looks up each view by id in the source
 * view and stores it in the matching holder field. unbind clears those same fields and the stored
 * target.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class GiftRegistryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftRegistryListAdapter.ViewHolder target;

  @UiThread
  public GiftRegistryListAdapter$ViewHolder_ViewBinding(
      GiftRegistryListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is not in source or the view is not of the
    // given class, so the row layout must hold all five ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.icon, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.items_counter = Utils.findRequiredViewAsType(source, R.id.items_counter, "field 'items_counter'", TextView.class);
    target.registryLy = Utils.findRequiredViewAsType(source, R.id.registryLy, "field 'registryLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftRegistryListAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.price = null;
    target.items_counter = null;
    target.registryLy = null;
  }
}
