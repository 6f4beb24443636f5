/*
 * Connects a HotelRecyclerAdapter.ViewHolder to its row views and later disconnects it, under
 * ButterKnife's Unbinder contract. The constructor looks up each view by id in the source view and
 * stores it in the matching holder field. unbind clears those same fields and the stored target.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class HotelRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotelRecyclerAdapter.ViewHolder target;

  @UiThread
  public HotelRecyclerAdapter$ViewHolder_ViewBinding(HotelRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is not in source or the view is not of the
    // given class, so item_hotel must hold all five ids.
    target.imvHotel = Utils.findRequiredViewAsType(source, R.id.imvHotel, "field 'imvHotel'", ImageView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvHotel = null;
    target.tvHotelName = null;
    target.tvPrice = null;
    target.tvScore = null;
    target.ratingBar = null;
  }
}
