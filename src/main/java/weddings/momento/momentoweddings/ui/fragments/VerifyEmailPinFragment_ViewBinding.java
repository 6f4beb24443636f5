/*
 * Connects a VerifyEmailPinFragment's keyboard view, message label and pin field to its fields,
 * and routes clicks on the back button to onClickedBack. unbind clears the fields and the listener
 * and may be called only once.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.views.KeyboardView;

public class VerifyEmailPinFragment_ViewBinding implements Unbinder {
  private VerifyEmailPinFragment target;

  private View backButtonView;

  @UiThread
  public VerifyEmailPinFragment_ViewBinding(final VerifyEmailPinFragment target, View source) {
    this.target = target;

    View view;
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboardView'", KeyboardView.class);
    target.tvVerificationMessage = Utils.findRequiredViewAsType(source, R.id.verification_msg, "field 'tvVerificationMessage'", TextView.class);
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'pinEntryEditText'", PinEntryEditText.class);
    // The back button has no field in the fragment; the view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "method 'onClickedBack'");
    backButtonView = view;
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
    VerifyEmailPinFragment target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardView = null;
    target.tvVerificationMessage = null;
    target.pinEntryEditText = null;

    // The listener captures target, so removing it stops the button from keeping the fragment
    // reachable.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
