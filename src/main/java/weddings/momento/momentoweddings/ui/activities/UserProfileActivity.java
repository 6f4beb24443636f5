/*
 * Shows one attendee's profile, building on UserProfileBaseActivity, which supplies
 * profileRespBean, requestProfileData, relationshipArr and the social helpers. After the base
 * loadProfileData, it fills the relationship, about and email views and makes the email row open a
 * mail chooser. The message button creates a SendBird group channel for the current user and the
 * profile user, and on success opens ChatActivity. Social icon taps and the chat picture come from
 * comma-separated strings in the profile response.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.ui.activities.profile.UserProfileBaseActivity;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.AppConstants;

/**
 * Activity to display user
 */
public class UserProfileActivity extends UserProfileBaseActivity {

    public static String EXTRA_USER_ID_KEY="UserId";

    @BindView(R.id.btnPrivateMessage)
    protected ButtonRoundedCorner btnMessage;

    @BindView(R.id.tvEmail)
    protected TextView tvEmail;

    @BindView(R.id.tvRelationship)
    protected TextView tvRelationships;

    @BindView(R.id.lyEmail)
    protected LinearLayout lyEmail;

    @BindView(R.id.tvAbout)
    protected TextView tvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.lightPink));
        }
        loadInfo();
        // iBtnAction belongs to the base class and is always hidden on this screen.
        iBtnAction.setVisibility(View.GONE);
    }

    private void loadInfo(){
    }

    @Override
    protected void loadProfileData() {
        super.loadProfileData();
        // When the viewed user token equals the current attendee token, the user is viewing their
        // own profile and gets no message button.
        if(requestProfileData.userToken.equals(requestProfileData.attendeeToken)){
            btnPrivateMessage.setVisibility(View.GONE);
        }else{
            btnMessage.setVisibility(View.VISIBLE);
        }
        // Everything below needs the response; if it is null the views keep their layout defaults.
        if(profileRespBean == null) return;
        // Relationship 0 shows the couple label; any other value indexes relationshipArr directly,
        // so it must be within that array.
        int idx = profileRespBean.relationship;
        if(idx == 0) tvRelationships.setText(R.string.couple);
        else tvRelationships.setText(relationshipArr[idx]);
        if(profileRespBean.about != null){
            tvAbout.setText(profileRespBean.about);
        }
        tvEmail.setText("" + profileRespBean.email);
        lyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // An empty mailto: limits the chooser to mail apps, and the address goes in
                // EXTRA_EMAIL.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{profileRespBean.email});
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.btnPrivateMessage)
    protected void onClickedMessageButton() {
        if(profileRespBean != null) {
            ArrayList<String> userIds = new ArrayList<>();
            // Example: wedding token "W1", own attendee token "A" and profile token "B" give
            // members ["W1_A", "W1_B"].
            userIds.add(AppSession.getInstance().getWeddingToken() + "_" + AppSession.getInstance().getUserInfo().attendee_token);
            // use wedding token + '_' + UserToken to create chat room
            userIds.add(AppSession.getInstance().getWeddingToken() + "_" + requestProfileData.userToken);
            // The profile name and the picture from getUserPic become the channel name and cover.
            createChannel(userIds, profileRespBean.name, getUserPic());
        }
    }

    @Override
    public void onClickFacebookIcon() {
        super.onClickFacebookIcon();
        if(profileRespBean.facebook != null && !profileRespBean.facebook.isEmpty()){
            // Uses the second comma-separated part as the profile id, so "x,123" opens "123"; a
            // value without a comma has no second part, and index 1 then throws.
            String[] facebookId = profileRespBean.facebook.split(",");
            fbAuthHelper.openUserProfile(facebookId[1]);
        }
    }

    @Override
    public void onClickInstagramIcon() {
        super.onClickInstagramIcon();
        if(profileRespBean.instagram != null && !profileRespBean.instagram.isEmpty()) {
            String[] instaId = profileRespBean.instagram.split(",");
            String id = profileRespBean.instagram;
            // Uses the second part when there is one, otherwise the whole value: "x,42" and "42"
            // both give "42".
            if(instaId.length > 1){
                id = instaId[1];
            }
            instagramHelper.openInstagramProfile(id);
        }
    }

    @Override
    public void onClickLinkedinIcon() {
        super.onClickLinkedinIcon();
        if(profileRespBean.linkedin != null && !profileRespBean.linkedin.isEmpty()) {
            String[] linkedinId = profileRespBean.linkedin.split(",");
            // LinkedIn uses the first comma-separated part.
            linkedInHelper.openLinked(linkedinId[0]);
        }

    }

    private void goToChat(String channelUrl, String channelName, String channelPicUrl) {
        Intent intent = new Intent(UserProfileActivity.this, ChatActivity.class);
        intent.putExtra(ChatActivity.CHANNEL_URL_KEY, channelUrl);
        intent.putExtra(ChatActivity.CHANNEL_NAME_KEY, channelName);
        intent.putExtra(ChatActivity.CHANNEL_URL_PIC_KEY, channelPicUrl);
        intent.putExtra(ChatActivity.IS_GROUP_CHAT_KEY, false);
        String chatId = "";
        // Relationship 0 gets a fixed chat id, the wedding token plus "_0"; others use the wedding
        // token plus "_" plus the profile's user token.
        if(profileRespBean.relationship == 0){
            chatId = AppSession.getInstance().getWeddingToken() + "_" + "0";
        }else{
            chatId = AppSession.getInstance().getWeddingToken() + "_" + requestProfileData.userToken;
        }
        intent.putExtra(ChatActivity.IS_GROUP_CHAT_KEY, false);
        intent.putExtra("id", chatId);
        startActivity(intent);
    }

    private void createChannel(final ArrayList<String> userIds, final String otherUserName, final String imgUrl) {
        // Passing true as the distinct flag lets SendBird return the existing channel with the
        // same members instead of creating another.
        GroupChannel.createChannelWithUserIds(userIds, true, otherUserName, imgUrl, null,
                new GroupChannel.GroupChannelCreateHandler() {
                    @Override
                    public void onResult(GroupChannel groupChannel, SendBirdException e) {
                        if (e != null) {
                            // On failure only a toast is shown and no chat opens.
                            AlertUtils.showToast("failed" + e.getMessage());
                            return;
                        }

                        goToChat(groupChannel.getUrl(), otherUserName, imgUrl);
                    }
                });
    }

    /**
     * Picks the chat picture in order: stored image, then Facebook, LinkedIn, Instagram. Facebook
     * with more than two parts uses the first part as id, else the whole value; LinkedIn and
     * Instagram with more than two parts use the third part as the URL. Returns null when there is
     * no image and no social value.
     */
    private String getUserPic(){
        String imgUrl = profileRespBean.image;
            if(imgUrl == null){
                if(profileRespBean.facebook != null && !profileRespBean.facebook.isEmpty()) {
                    String[] fbArr = profileRespBean.facebook.split(",");
                    if(fbArr.length > 2) {
                        imgUrl = AppConstants.getFacebookPhotoUrl(fbArr[0]);
                    }else {
                        imgUrl = AppConstants.getFacebookPhotoUrl(profileRespBean.facebook);
                    }
                }else if(profileRespBean.linkedin != null && !profileRespBean.linkedin.isEmpty()){
                    String[] inArr = profileRespBean.linkedin.split(",");
                    if(inArr.length > 2) {
                        imgUrl = inArr[2];
                    }else{
                        imgUrl = AppConstants.getLinkedInPhotoUrl(profileRespBean.linkedin);
                    }
                }else if(profileRespBean.instagram != null && !profileRespBean.instagram.isEmpty()){
                    String[] instArr =  profileRespBean.instagram.split(",");
                    if(instArr.length > 2){
                        imgUrl = instArr[2];
                    }else{
                        imgUrl = "";
                    }
                }
            }
        return imgUrl;
    }
}
