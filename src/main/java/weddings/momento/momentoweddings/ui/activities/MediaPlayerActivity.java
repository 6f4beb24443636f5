/*
 * Plays one video from the "url" extra in a VideoView with the standard media controller, starting
 * as soon as the screen is created.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import weddings.momento.momentoweddings.R;

/**
 * Plays the video whose address comes in the "url" extra.
 */
public class MediaPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The controller gives play, pause and seeking; the URI is passed to the view exactly as
        // it was received.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
