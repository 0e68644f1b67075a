/*
 * Holds four strings (title, subtitle, url, description), set only by the constructor, which takes
 * title first.
 */
package app.model;

public class TextInfo {

    private String subtitle;
    private String title;
    private String url;

    private String description;

    public TextInfo(String title, String subtitle, String url, String description) {
        this.subtitle = subtitle;
        this.title = title;
        this.url = url;
        this.description = description;
    }

}
