/*
 * Gson-mapped companion record holding a person's name and role, both as plain strings.
 */
package weddings.momento.momentoweddings.network.responsebeans.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventCompanion {
    @Expose
    @SerializedName("role")
    public String role;

    @Expose
    @SerializedName("name")
    public String name;
}
