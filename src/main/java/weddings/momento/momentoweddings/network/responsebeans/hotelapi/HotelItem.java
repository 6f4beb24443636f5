/*
 * Gson-mapped hotel offer with identity, address, pricing, payment flags, review data and links.
 * Boxed fields stay null when the JSON omits them. Primitive fields become 0, so a missing value
 * cannot be told apart from a real 0.
 */
package weddings.momento.momentoweddings.network.responsebeans.hotelapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelItem {
    @SerializedName("hotel_id")
    @Expose
    public Integer hotelId;
    @SerializedName("default_language")
    @Expose
    public String defaultLanguage;
    @SerializedName("hotel_name")
    @Expose
    public String hotelName;
    @SerializedName("hotel_currency_code")
    @Expose
    public String hotelCurrencyCode;
    /**
     * Kept as a string, so numeric comparisons require parsing first.
     */
    @SerializedName("stars")
    @Expose
    public String stars;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("postcode")
    @Expose
    public String postcode;
    @SerializedName("country")
    @Expose
    public String country;
    /**
     * The price and net price are doubles that default to 0.0 when the key is missing.
     */
    @SerializedName("price")
    @Expose
    public double price;
    @SerializedName("photo")
    @Expose
    public String photo;
    /**
     * Payment requirement flags are strings, not booleans, so callers must compare against the
     * server's literal values.
     */
    @SerializedName("cc_required")
    @Expose
    public String ccRequired;
    @SerializedName("cvc_required")
    @Expose
    public String cvcRequired;
    @SerializedName("direct_payment")
    @Expose
    public String directPayment;
    /**
     * A boxed Double, so a hotel with no reviews can show null while its review count reads 0.
     */
    @SerializedName("review_score")
    @Expose
    public Double reviewScore;
    @SerializedName("review_nr")
    @Expose
    public int reviewNr;
    @SerializedName("review_score_word")
    @Expose
    public String reviewScoreWord;
    @SerializedName("net_price")
    @Expose
    public double netPrice;
    @SerializedName("deep_link_url")
    @Expose
    public String deepLinkUrl;
    @SerializedName("hotel_url")
    @Expose
    public String hotelUrl;

}
