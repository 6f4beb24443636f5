/*
 * CRM custom field holding a single boolean, sent as cf_primary.
 */
package weddings.momento.momentoweddings.network.requestbeans.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomField {

    @Expose
    @SerializedName("cf_primary")
    public boolean cfPrimary;
}
