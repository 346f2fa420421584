/*
 * A video from the API: its id names it in view and share calls, and toString's title is what the
 * grid shows.
 */
package red.videos.tube.datamodel;

public class Video {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return title;
    }
}
