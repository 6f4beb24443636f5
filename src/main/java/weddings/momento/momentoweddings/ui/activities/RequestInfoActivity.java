/*
 * Checks the e-mail and the network, then builds a RequestInfo from the four trimmed fields and
 * hands it to NetworkController while a progress dialog shows. The reply arrives later on the
 * event bus as an EventBusData with the REQUEST_INFO code; onEvent dismisses the progress and
 * shows the server's message. Only the success alert carries ACTION_SENT, so onActionDone closes
 * the screen after a sent request and leaves the form open after a failure.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.requestbeans.RequestInfo;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.utils.RegexComparison;

/**
 * Form asking Momento for information. It is sent as a RequestInfo and the server's reply is
 * shown; after a sent request the alert's button closes the screen.
 */
public class RequestInfoActivity extends BaseActivity {

    /**
     * Attached only to the success alert and checked in onActionDone; the failure alert uses the
     * overload without a code.
     */
    private static final int ACTION_SENT = 1;

    private EditText edtName;
    private EditText edtEmail;
    private EditText edtPhone;
    private EditText edtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_info);

        edtName = (EditText) findViewById(R.id.edtName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        findViewById(R.id.action_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });
    }

    private void sendRequest() {
        // An invalid e-mail is refused here and nothing is sent.
        if (!RegexComparison.isValidEmail(edtEmail.getText().toString().trim())) {
            edtEmail.setError(getString(R.string.enter_valid_email));
            return;
        }
        // With no network the generic error is shown and nothing is sent, so no progress dialog is
        // left waiting.
        if (!NetworkConnection.isConnection(this)) {
            showAlertDialog(getString(R.string.something_went_wrong), getString(R.string.ok));
            return;
        }
        RequestInfo requestInfo = new RequestInfo();
        // Only the e-mail was checked; name, phone and message may be empty strings.
        requestInfo.name = edtName.getText().toString().trim();
        requestInfo.email = edtEmail.getText().toString().trim();
        requestInfo.phone = edtPhone.getText().toString().trim();
        requestInfo.message = edtMessage.getText().toString().trim();
        // Stays up until onEvent receives the REQUEST_INFO reply.
        showProgressDialog(R.string.please_wait);
        NetworkController.getInstance().requestInfo(requestInfo);
    }

    @Subscribe
    public void onEvent(EventBusData eventBusData) {
        // Events with other codes are ignored, so replies to other requests leave this dialog
        // alone.
        if (eventBusData.getResponseCode() == EventBusKeys.REQUEST_INFO) {
            dismissProgress();
            if (eventBusData.isStatus()) {
                // The server's own message is shown whether the request succeeded or not.
                showAlertDialog(ACTION_SENT, eventBusData.getMessage(), getString(R.string.ok));
            } else {
                showAlertDialog(eventBusData.getMessage(), getString(R.string.ok));
            }
        }
    }

    @Override
    public void onActionDone(int actionCode) {
        if (actionCode == ACTION_SENT) {
            finish();
        }
    }
}
