/*
 * Shows a pin field filled only from an in-app keyboard view, and sends the code with the email
 * and Firebase token once five characters are entered. The email arrives in the arguments bundle.
 * When the view is created, the email and a pin-screen flag are saved in shared preferences so the
 * email screen can reopen this step. A successful VERIFY_CODE event stores the email, the attendee
 * token and the logged-in flag, sends a CRM lead, and launches SplashActivity. The back button
 * clears the flag and pops the back stack.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.VerifyCode;
import weddings.momento.momentoweddings.network.requestbeans.crm.CreateLead;
import weddings.momento.momentoweddings.network.requestbeans.crm.Lead;
import weddings.momento.momentoweddings.network.responsebeans.RespDataVerifyCode;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.SplashActivity;
import weddings.momento.momentoweddings.ui.views.KeyboardView;
import weddings.momento.momentoweddings.utils.AlertUtils;

public class VerifyEmailPinFragment extends BaseFragment implements View.OnTouchListener {

    @BindView(R.id.keyboard)
    protected KeyboardView keyboardView;

    @BindView(R.id.verification_msg)
    protected TextView tvVerificationMessage;

    @BindView(R.id.txt_pin_entry)
    protected PinEntryEditText pinEntryEditText;

    /**
     * Replaced in onCreate by the value from the arguments bundle.
     */
    private String email = "";

    public static VerifyEmailPinFragment getNewInstance(String email) {
        VerifyEmailPinFragment verifyEmailPinFragment = new VerifyEmailPinFragment();
        Bundle bundle = new Bundle();
        // The key "email" must match the one read in onCreate.
        bundle.putString("email", email);
        verifyEmailPinFragment.setArguments(bundle);
        return verifyEmailPinFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only by getNewInstance; a bare instance with no arguments would
        // throw here.
        email = getArguments().getString("email");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_email_pin, container, false);
    }

    @Override
    public void setTag() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setPinViews();
        // The label is inflated fresh with each view, so the email is appended only once to the
        // layout's text.
        tvVerificationMessage.setText(tvVerificationMessage.getText().toString() + " " + email);
        // VerifyEmailFragment reads this flag and the saved email to return straight to this
        // screen.
        AppSharedPreferences.getInstance(getContext()).setPinValidateScreen(true);
        AppSharedPreferences.getInstance(getContext()).setEmailVerified(email);
    }

    // Setting the pin views
    private void setPinViews() {

        keyboardView.setInputListener(new KeyboardView.InputListener() {
            @Override
            public void onStringChanged(String text) {
                // The keyboard reports its whole current string, so the field is replaced, not
                // appended to.
                pinEntryEditText.setText(text);
            }
        });

        pinEntryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever the length becomes exactly 5. For example, deleting the fifth
                // digit and typing another one sends a new request, while longer input does not
                // send one.
                if (s.length() == 5) {
                    requestCodeVerification();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This fragment's onTouch consumes every touch on the pin field, so the field's own touch
        // handling never runs.
        pinEntryEditText.setOnTouchListener(this);
    }

    @OnClick(R.id.iBtnBack)
    protected void onClickedBack() {
        // Clearing the flag stops the email screen from reopening this step on its next fresh
        // start.
        AppSharedPreferences.getInstance(getContext()).setPinValidateScreen(false);
        getFragmentManager().popBackStackImmediate();
    }

    private void requestCodeVerification() {
        if (NetworkConnection.isConnection(getContext())) {
            // This dialog is dismissed only in onSuccess, when the VERIFY_CODE reply arrives.
            showProgressDialog(R.string.please_wait);
            VerifyCode verifyCode = new VerifyCode();
            verifyCode.code = pinEntryEditText.getText().toString();
            verifyCode.fbToken = FirebaseInstanceId.getInstance().getToken();
            verifyCode.email = email;
            NetworkController.getInstance().verifyCode(getContext(), verifyCode);
        } else {
            AlertUtils.showToast(R.string.something_went_wrong);
        }
    }

    @Subscribe
    public void onSuccess(EventBusData data) {
        if (data.getResponseCode() == EventBusKeys.VERIFY_CODE) {
            dismissProgress();
            if (data.isStatus()) {
                AlertUtils.showToast("Success");
                // The cast assumes a successful VERIFY_CODE event carries a RespDataVerifyCode
                // payload.
                RespDataVerifyCode respDataVerifyCode = (RespDataVerifyCode) data.getData();
                AppSharedPreferences.getInstance(getActivity()).saveUserEmail(email);
                AppSharedPreferences.getInstance(getActivity()).saveAttendeeToken(respDataVerifyCode.attendeeToken);
                AppSharedPreferences.getInstance(getActivity()).setIsLoggedIn(true);

                CreateLead createLead = new CreateLead();
                createLead.lead = new Lead();
                // The lead uses the email as its first name and "NA" as its last name, since this
                // screen collects no name.
                createLead.lead.firstName = email;
                createLead.lead.lastName = "NA";
                createLead.lead.email = email;
                createLead.lead.medium = "Android";

                // The lead request is only started, not awaited; SplashActivity launches right
                // after it.
                NetworkController.getInstance().createLead(createLead);
                launchActivity(SplashActivity.class, true);
            } else {
                AlertUtils.showToast(data.getMessage());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch as handled, so the pin field only changes through the
        // keyboard listener.
        return true;
    }
}
