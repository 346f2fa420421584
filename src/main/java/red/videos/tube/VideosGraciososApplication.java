/*
 * Stores itself in a static field at onCreate, so any code can reach the Application and, through
 * it, the TagManager.
 */
package red.videos.tube;

import android.app.Application;

import red.videos.tube.util.TagManager;

public class VideosGraciososApplication extends Application {

    private static VideosGraciososApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VideosGraciososApplication getInstance() {
        // Null until the system has run onCreate.
        return instance;
    }

    public TagManager getmTagManager() {
        return TagManager.getInstance(this);
    }
}
