/*
 * API configuration; its category picks which video list the grid loads.
 */
package red.videos.tube.datamodel;

public class Config {
    private String category;

    public String getCategory() {
        return category;
    }
}
