/*
 * Fills and later clears the three view fields of a FilePickerAdapter.ViewHolder, looking up each
 * one by id in the item view with Butter Knife helpers.
 */
package weddings.momento.momentoweddings.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class FilePickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilePickerAdapter.ViewHolder target;

  @UiThread
  public FilePickerAdapter$ViewHolder_ViewBinding(FilePickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.imvIcon, "field 'imvIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilePickerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvIcon = null;
    target.tvTitle = null;
    target.cardView = null;
  }
}
