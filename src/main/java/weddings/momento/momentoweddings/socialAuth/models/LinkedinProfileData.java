/*
 * Public fields with no logic; first and last name are kept apart, so joining them is left to the
 * caller.
 */
package weddings.momento.momentoweddings.socialAuth.models;

/**
 * The LinkedIn member a user signed in with, as LinkedInHelper reads it from the people API.
 */
public class LinkedinProfileData {
    public String id;
    public String firstName;
    public String lastName;
    public String email;
    public String photoUrl;
    public String profileUrl;
}
