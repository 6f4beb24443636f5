/*
 * Shows a story page made of a title and a body text: getNewInstance packs both strings into the
 * arguments bundle, onCreateView inflates the text-only layout, and onViewCreated copies the two
 * arguments into their views.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import weddings.momento.momentoweddings.R;

/**
 * A story page without a picture: title and text from the fragment's arguments.
 */
public class StoryTextFragment extends BaseFragment {

    /**
     * Use this factory rather than the bare constructor, since onViewCreated reads its text from
     * arguments set only here; the keys must match the ones read there.
     */
    public static StoryTextFragment getNewInstance(String title, String description) {
        StoryTextFragment storyTextFragment = new StoryTextFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        storyTextFragment.setArguments(args);
        return storyTextFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story_text, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The two strings are read back from the arguments below; a null title or description
        // leaves that view empty.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.description)).setText(getArguments().getString("description"));
    }

    @Override
    public void setTag() {
        tag = "storyTextFrag";
    }
}
