/*
 * Public fields with no logic; any of them may be null until assigned.
 */
package weddings.momento.momentoweddings.utils;

/**
 * A signed-in user as PrefUtils stores it and the comment screens list it.
 */
public class FbUser {

    public String name;
    public String email;
    public String facebookID;
    public String gender;
    public String picture_url;
}
