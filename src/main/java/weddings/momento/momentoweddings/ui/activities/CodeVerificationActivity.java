/*
 * Takes a code typed on an on-screen KeyboardView into a PinEntryEditText and opens MainActivity
 * once the field holds exactly four characters. On each change the keyboard reports its whole
 * string, which replaces the field text; the text watcher then checks the length. Touches on the
 * field itself are consumed, so input arrives only through the keyboard view.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.views.KeyboardView;

public class CodeVerificationActivity extends BaseActivity implements View.OnTouchListener{

    @BindView(R.id.keyboard)
    protected KeyboardView keyboardView;
    @BindView(R.id.txt_pin_entry)
    protected PinEntryEditText pinEntryEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);

        setPinViews();
    }

    private void setPinViews() {

        keyboardView.setInputListener(new KeyboardView.InputListener() {
            @Override
            public void onStringChanged(String text) {
                // The text is replaced rather than appended, so KeyboardView owns the entered
                // string.
                pinEntryEditText.setText(text);
            }
        });
        pinEntryEditText.setAnimateText(false);
        pinEntryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 4 triggers the launch; the code is not compared with
                // anything here.
                if(s.length()==4)
                    launchActivity(MainActivity.class,true);
            }
        });
        // The activity itself is the touch listener; see onTouch.
        pinEntryEditText.setOnTouchListener(this);
    }

    @OnClick(R.id.iBtnBack)
    protected void onClickedBack(){
        onBackPressed();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the field's own touch handling never runs.
        return true;
    }
}
