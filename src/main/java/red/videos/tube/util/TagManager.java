/*
 * Holds process-wide handles to Google Tag Manager and a Google Analytics tracker, created on the
 * first getInstance call from the tracking ID in the ga_trackingId string resource.
 */
package red.videos.tube.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.DataLayer;

import red.videos.tube.R;

public class TagManager {
    private static GoogleAnalytics mGa;
    private static Tracker mTracker;

    private static TagManager mInstance;
    private static com.google.android.gms.tagmanager.TagManager mTagManager;

    private static Container mContainer;

    public static TagManager getInstance(Context context){
        if(mInstance == null)
            mInstance = new TagManager(context);
        return mInstance;
    }

    /**
     * The handles are static, so each new instance would overwrite them; getInstance builds only
     * one.
     */
    TagManager(Context context){
        mTagManager = com.google.android.gms.tagmanager.TagManager.getInstance(context);
        mGa = GoogleAnalytics.getInstance(context);
        mTracker = mGa.newTracker(context.getResources().getString(R.string.ga_trackingId));
    }

    public Tracker getGaTracker(){
        return mTracker;
    }

    /**
     * The data layer is fetched from the Tag Manager on each call rather than cached.
     */
    public DataLayer getDataLayer(){
        return mTagManager.getDataLayer();
    }

    public Container getContainer(){
        return mContainer;
    }

}
