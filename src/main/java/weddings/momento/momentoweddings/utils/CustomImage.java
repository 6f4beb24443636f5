/*
 * Pairs a full-size image URL with its thumbnail URL; both are fixed at construction.
 */
package weddings.momento.momentoweddings.utils;

/**
 * An image for the full-screen viewer: its URL and its thumbnail URL.
 */
public class CustomImage {
    private String url;
    private String thumbnail;

    public CustomImage(String url, String thumbnail) {
        this.url = url;
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
