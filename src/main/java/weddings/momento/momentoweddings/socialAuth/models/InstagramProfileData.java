/*
 * Public fields only; userName and photoUrl stay null when their properties are unset.
 */
package weddings.momento.momentoweddings.socialAuth.models;

/**
 * The Instagram account a user signed in with, as InstagramHelper posts it.
 */
public class InstagramProfileData {
    public String id;
    public String userName;
    public String photoUrl;
}
