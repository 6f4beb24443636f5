/*
 * Loads the two stored preferences into switches, then writes each switch back through PrefUtils
 * the moment it is toggled. There is no save step, and back only finishes the screen.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.utils.PrefUtils;

/**
 * The two app settings: push notifications on or off, and 24-hour times. Each switch is stored as
 * soon as it changes; the push service, SendBirdHelper and the time formatting read PrefUtils.
 */
public class SettingsActivity extends BaseActivity {

    private SwitchCompat switchNotifications;
    private SwitchCompat switchTime24h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.action_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        switchNotifications = (SwitchCompat) findViewById(R.id.switchNotifications);
        switchTime24h = (SwitchCompat) findViewById(R.id.switchTime24h);
        // Checked states are set before the listeners, so loading them stores nothing.
        switchNotifications.setChecked(PrefUtils.isNotificationEnabled(this));
        switchTime24h.setChecked(PrefUtils.isTime24hFormat(this));
        switchNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only the stored flag changes; nothing else is told when it flips.
                PrefUtils.putNotificationEnabled(SettingsActivity.this, checked);
            }
        });
        switchTime24h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Read again on each later bind, so ChatMessageAdapter picks H:mm or h:mm a from
                // the new value.
                PrefUtils.putTime24hFormat(SettingsActivity.this, checked);
            }
        });
    }
}
