/*
 * Gson maps these fields to the CRM's snake_case keys, and the same class reads the CRM's answer.
 */
package weddings.momento.momentoweddings.network.requestbeans.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A CRM lead; the CRM answers with the stored lead and its id.
 */
public class Lead {
    /**
     * Boxed Long, so an unset id stays null; Gson leaves null fields out of the JSON by default.
     */
    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("medium")
    public String medium;
}
