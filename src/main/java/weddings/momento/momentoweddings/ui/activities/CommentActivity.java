/*
 * Shows a drag-to-dismiss screen whose body is inflated in onCreateContent, holding a list backed
 * by a CommentsListAdapter that starts empty and a like toggle. Clicking the like row flips
 * mCommentLike and redraws the heart icon and its tint to match. The home action finishes the
 * activity, and onItemClick opens a user profile for list rows after the first.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.adapters.CommentsListAdapter;
import weddings.momento.momentoweddings.utils.FbUser;

import xyz.klinker.android.drag_dismiss.activity.DragDismissActivity;

public class CommentActivity extends DragDismissActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    ListView mListView;
    List<FbUser>mUsers;
    boolean mCommentLike=false;
    CommentsListAdapter mAdapter;
    TextView mHeaderTxt;
    ImageView mImgLike;
    LinearLayout mLylike ;

    @Override
    protected View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the returned view is what the
        // drag-dismiss container places.
        View view = inflater.inflate(R.layout.activity_comment,container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // The status bar colour can only be set from Lollipop on.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bgLightColor));
        }

        mListView= (ListView)view.findViewById(R.id.listview);
        // The adapter begins with an empty list.
        mAdapter =new CommentsListAdapter(this,new java.util.ArrayList<>());
        mListView.setAdapter(mAdapter);

        mImgLike =(ImageView)view.findViewById(R.id.img_like);
        mLylike =(LinearLayout)view.findViewById(R.id.ly_like);
        mLylike.setOnClickListener(this);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Row 0 is ignored and the other rows map to mUsers shifted by one, so row 1 opens
        // mUsers.get(0).
        if(position!=0){
            Intent intent =new Intent(this,UserProfileActivity.class);
            intent.putExtra(UserProfileActivity.EXTRA_USER_ID_KEY,mUsers.get(position-1).facebookID);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Only ly_like is handled; clicks from any other view do nothing.
        switch (view.getId()){
            case R.id.ly_like:
                onLikeClicked();
                break;
        }
    }



    private void onLikeClicked() {
        mCommentLike=!mCommentLike;
        // The icon and the tint both follow the same flag: the first click shows the full heart in
        // the accent colour, and the next click restores the empty heart in the shadow colour.
        mImgLike.setImageResource(mCommentLike?R.drawable.ic_heart_full:R.drawable.ic_heart_empty);
        mImgLike.setColorFilter(getResources().getColor(mCommentLike?R.color.colorAccent:R.color.colorShadow));
    }

}
