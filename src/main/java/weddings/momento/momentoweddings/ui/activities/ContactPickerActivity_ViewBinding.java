/*
 * Binds the activity's back image view to its imvBack field and routes clicks on it to
 * onClickBack, and unbind reverses both steps. The one-argument constructor binds against the
 * window's decor view, so the content view must already be set.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class ContactPickerActivity_ViewBinding implements Unbinder {
  private ContactPickerActivity target;

  private View imvBackView;

  @UiThread
  public ContactPickerActivity_ViewBinding(ContactPickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPickerActivity_ViewBinding(final ContactPickerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_button1_image, "field 'imvBack' and method 'onClickBack'");
    target.imvBack = Utils.castView(view, R.id.action_button1_image, "field 'imvBack'", ImageView.class);
    imvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPickerActivity target = this.target;
    // Target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvBack = null;

    imvBackView.setOnClickListener(null);
    imvBackView = null;
  }
}
