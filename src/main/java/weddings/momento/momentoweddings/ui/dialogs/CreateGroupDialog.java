/*
 * Shows a modal dialog that asks for a group name and reports the user's choice to a
 * CreateGroupActionListener. Once the layout is inflated, onViewCreated looks up the views and
 * wires both buttons to onClick. onClick then dispatches on the button id to clickedOk or
 * clickedCancel. The listener must be set with setCreateGroupActionListener before a button is
 * tapped, or the dialog just closes without telling anyone.
 */
package weddings.momento.momentoweddings.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import weddings.momento.momentoweddings.R;

public class CreateGroupDialog extends DialogFragment implements View.OnClickListener{

    private CreateGroupActionListener createGroupActionListener;

    protected EditText edtGroupName;
    protected Button btnOk, btnCancel;


    protected TextView tvTitle;

    private String mMessage = "";

    private String mTitle = "";

    private int alertId;


    public interface CreateGroupActionListener {
        void onSelectedPositive(String name);
        void onSelectedNegative();
    }

    public CreateGroupDialog() {
    }

    /**
     * Attaches the bundle as the fragment arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static CreateGroupDialog getInstance(Bundle args) {
        CreateGroupDialog fragment = new CreateGroupDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_create_group, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        edtGroupName = (EditText) view.findViewById(R.id.edtGroupName);
        btnCancel = (Button) view.findViewById(R.id.btnAlertEnd);
        btnOk = (Button) view.findViewById(R.id.btnAlertStart);

        // Drops the window title bar, so no system title shows above the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Turns off dismissal by the back key and by taps outside, so the dialog closes through
        // its two buttons.
        getDialog().setCancelable(false);
    }

    void clickedOk(){
        // An empty name shows an error on the field and keeps the dialog open. The check is on the
        // raw text, so a name of only spaces such as "  " passes and is sent unchanged.
        if(edtGroupName.getText().toString().isEmpty()){
            edtGroupName.setError("Enter Group Name");
        } else {
            // The dialog is dismissed first, then the listener gets the typed name.
            dismiss();
            if (createGroupActionListener != null){
                createGroupActionListener.onSelectedPositive(edtGroupName.getText().toString());
            }
        }

    }

    /**
     * Closes the dialog, then tells the listener, if one is set, that the user declined.
     */
    void clickedCancel(){
        dismiss();
        if (createGroupActionListener != null){
            createGroupActionListener.onSelectedNegative();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Clicks from any other view fall through both cases and do
        // nothing.
        switch (v.getId()){
            case R.id.btnAlertStart:{
                clickedOk();
                break;
            }
            case R.id.btnAlertEnd:{
                clickedCancel();
                break;
            }
        }
    }

    public CreateGroupActionListener getCreateGroupActionListener() {
        return createGroupActionListener;
    }

    public void setCreateGroupActionListener(CreateGroupActionListener createGroupActionListener) {
        this.createGroupActionListener = createGroupActionListener;
    }
}
