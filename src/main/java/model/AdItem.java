/*
 * Holds a title, an image URL and a link, all fixed in the constructor and read back through three
 * getters; none of them is checked for null.
 */
package model;

/**
 * One promoted app of the house-ad lists.
 */
public class AdItem {
    private final String title;
    private final String imageUrl;
    private final String link;

    public AdItem(String title, String imageUrl, String link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
