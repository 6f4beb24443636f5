/*
 * CRM company object whose only field is a name, sent under the key name.
 */
package weddings.momento.momentoweddings.network.requestbeans.crm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Company {
    @Expose
    @SerializedName("name")
    public String name;
}
