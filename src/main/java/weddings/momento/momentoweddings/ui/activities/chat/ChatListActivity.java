/*
 * Shows only the activity_chat_list layout, extending AppCompatActivity directly rather than
 * BaseActivity, so it gets no EventBus registration.
 */
package weddings.momento.momentoweddings.ui.activities.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import weddings.momento.momentoweddings.R;

public class ChatListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
    }
}
