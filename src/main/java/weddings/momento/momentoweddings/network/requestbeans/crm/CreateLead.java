/*
 * Top-level CRM request that wraps a Lead under the JSON key lead.
 */
package weddings.momento.momentoweddings.network.requestbeans.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateLead {
    @Expose
    @SerializedName("lead")
    public Lead lead;
}
