/*
 * Collects an email, checks it, and sends a registration request carrying the email and the
 * Firebase instance token; the reply comes back later as an EventBus event in onSuccess. While the
 * request runs, the field and button are disabled and the progress bar is visible, and any
 * VERIFY_EMAIL reply restores them. A successful reply logs a Facebook registration event and adds
 * a VerifyEmailPinFragment for the same email. When shared preferences say the pin screen was
 * open, a fresh start goes straight to it with the saved email.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RegisterBean;
import weddings.momento.momentoweddings.network.responsebeans.RegisterResponseBean;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.RegexComparison;

public class VerifyEmailFragment extends BaseFragment {
    @BindView(R.id.edtEmail)
    protected EditText edtEmail;

    @BindView(R.id.tvLabelEmail)
    protected TextView tvLabelEmail;

    @BindView(R.id.progressBar)
    protected MaterialProgressBar progressBar;

    @BindView(R.id.btnVerifyEmail)
    protected ButtonRoundedCorner btnVerifyEmail;

    public static VerifyEmailFragment getNewInstance() {
        return new VerifyEmailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound later, in onViewCreated, once the inflated view exists.
        return inflater.inflate(R.layout.fragment_verify_email, container, false);
    }

    @Override
    public void setTag() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder goes into the inherited unbinder field so the bindings can be released
        // later.
        unbinder = ButterKnife.bind(this, view);
        // SRC_IN replaces the drawable's colour with red while keeping its shape.
        progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        // A null saved state means a fresh start. On recreation the fragment manager restores any
        // added pin fragment itself, so adding it here again would stack a second copy.
        if (savedInstanceState == null && AppSharedPreferences.getInstance(getContext()).isPinValidateScreen()) {
            String email = AppSharedPreferences.getInstance(getContext()).getEmailVerified();
            edtEmail.setText(email);
            addFragment(VerifyEmailPinFragment.getNewInstance(email), R.id.container);
        }
    }

    @OnClick(R.id.btnVerifyEmail)
    protected void onClickVerifyBtn() {
        if (checkValidations()) {
            requestEmailVerification();
        }
    }

    private boolean checkValidations() {
        String email = edtEmail.getText().toString();
        // The empty check runs before the regex, so an empty field is rejected without calling
        // isValidEmail.
        if (email.isEmpty() || !RegexComparison.isValidEmail(email)) {
            edtEmail.setError(getString(R.string.enter_valid_email));
            return false;
        }
        return true;
    }

    private void requestEmailVerification() {
        // When there is no connection, only a toast appears; the field and button stay enabled,
        // because nothing was sent.
        if (NetworkConnection.isConnection(getContext())) {
            progressBar.setVisibility(View.VISIBLE);
            edtEmail.setEnabled(false);
            btnVerifyEmail.setEnabled(false);
            btnVerifyEmail.setText(getResources().getString(R.string.verifying_));
            // Greying the button shows the disabled state until onSuccess restores colorAccent.
            btnVerifyEmail.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGrey));

            RegisterBean bean = new RegisterBean();
            bean.setEmail(edtEmail.getText().toString());
            bean.setUniqueId(FirebaseInstanceId.getInstance().getToken());
            NetworkController.getInstance().registerAttendee(getContext(), bean);
        } else {
            AlertUtils.showToast(R.string.something_went_wrong);
        }
    }

    /**
     * EventBus sends this method every EventBusData event, whatever its type argument, because
     * generic types are erased. The response code check is what picks out the email reply.
     */
    @Subscribe
    public void onSuccess(EventBusData<RegisterResponseBean> response) {
        if (response.getResponseCode() == EventBusKeys.VERIFY_EMAIL) {
            //If email id verification is success then,
            if (response.isStatus()) {
                logRegistrationEvent();
                // The field was disabled during the request, so its text is still the email that
                // was sent.
                addFragment(VerifyEmailPinFragment.getNewInstance(edtEmail.getText().toString()), R.id.container);
            } else {
                showAlert(-1, response.getMessage(), getString(R.string.ok));
            }

            // Runs for both success and failure, so the form is usable again after any
            // VERIFY_EMAIL reply.
            edtEmail.setEnabled(true);
            btnVerifyEmail.setEnabled(true);
            btnVerifyEmail.setText(getResources().getString(R.string.verify_my_email));
            btnVerifyEmail.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            progressBar.setVisibility(View.GONE);
        }
    }

    private void logRegistrationEvent() {
        AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
        // fb_mobile_complete_registration is Facebook's standard event name for a completed
        // registration.
        logger.logEvent("fb_mobile_complete_registration");
    }
}
