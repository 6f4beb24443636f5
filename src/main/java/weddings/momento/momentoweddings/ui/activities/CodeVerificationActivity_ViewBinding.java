/*
 * Binds CodeVerificationActivity's keyboard view and pin entry field into its fields, and routes
 * clicks on iBtnBack to onClickedBack through a debouncing listener. unbind may run once; it nulls
 * both fields, removes the listener and drops the stored view.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.views.KeyboardView;

public class CodeVerificationActivity_ViewBinding implements Unbinder {
  private CodeVerificationActivity target;

  private View view2131296584;

  @UiThread
  public CodeVerificationActivity_ViewBinding(CodeVerificationActivity target) {
    // The decor view is searched when no root is given, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeVerificationActivity_ViewBinding(final CodeVerificationActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if either id is missing or the view has another class.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboardView'", KeyboardView.class);
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'pinEntryEditText'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickedBack'");
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeVerificationActivity target = this.target;
    // A second call throws here rather than touching the already-nulled view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardView = null;
    target.pinEntryEditText = null;

    // Removing the listener drops its reference to the activity.
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
  }
}
