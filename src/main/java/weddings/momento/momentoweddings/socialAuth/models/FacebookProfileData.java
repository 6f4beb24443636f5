/*
 * Public fields with no logic or checks, so any of them may be null when not filled in.
 */
package weddings.momento.momentoweddings.socialAuth.models;

/**
 * The Facebook account a user signed in with, as FbAuthHelper reads it from the Graph API.
 */
public class FacebookProfileData {
    public String fbId;
    public String name;
    public String email;
    public String userLink;
    public String photoUrl;
}
