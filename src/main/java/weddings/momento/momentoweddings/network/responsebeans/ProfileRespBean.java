/*
 * Full profile reply that inherits the email and social links and adds the relationship code,
 * name, image, about text, address, phone and notes.
 */
package weddings.momento.momentoweddings.network.responsebeans;

import com.google.gson.annotations.SerializedName;

public class ProfileRespBean extends BaseProfileBeaan {

    /**
     * Because this is a primitive int, it reads as 0 when the key is absent.
     */
    @SerializedName("relationship")
    public int relationship;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String image;

    @SerializedName("about")
    public String about;

    @SerializedName("address")
    public String address;

    @SerializedName("phone")
    public String phone;

    @SerializedName("notes")
    public String notes;
}
