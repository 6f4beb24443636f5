/*
 * Finds the nested RecyclerView and the HorizontalProgressView in a ProgressNowItemViewHolder's
 * layout and assigns them to its fields. unbind clears both, and it may run only once.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.white.progressview.HorizontalProgressView;

import weddings.momento.momentoweddings.R;

public class ProgressNowItemViewHolder_ViewBinding implements Unbinder {
  private ProgressNowItemViewHolder target;

  @UiThread
  public ProgressNowItemViewHolder_ViewBinding(ProgressNowItemViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The type check asks for HorizontalProgressView, so the view under card_progress in the
    // layout must be of that class.
    target.card_progress = Utils.findRequiredViewAsType(source, R.id.card_progress, "field 'card_progress'", HorizontalProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressNowItemViewHolder target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.card_progress = null;
  }
}
