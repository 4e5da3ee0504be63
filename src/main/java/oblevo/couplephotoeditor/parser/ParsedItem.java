/*
 * Immutable pair of a promoted app's title and its resolved image URL, built by AppListParser from
 * one JSON element.
 */
package oblevo.couplephotoeditor.parser;

/**
 * One promoted app of a list from the promoted-apps service.
 */
public class ParsedItem {
    private final String title;
    private final String imageUrl;

    public ParsedItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
