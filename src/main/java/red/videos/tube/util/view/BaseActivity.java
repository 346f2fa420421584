/*
 * Supplies shared behavior for the app's screens: a slide animation when each screen opens,
 * Analytics screen-view reporting, and banner ad loading for layouts that include a bannerAd view.
 */
package red.videos.tube.util.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import red.videos.tube.R;
import red.videos.tube.VideosGraciososApplication;

/**
 * Actividad base de las pantallas
 *
 */
public class BaseActivity extends AppCompatActivity {
    protected InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the slide_in and slide_out animations replace the
        // default transition into this screen.
        overrideTransition();

    }

	protected void overrideTransition() {
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	protected void sendAnalyticsScreen(String screenName) {

		// The screen name is set on the shared tracker before sending, so the hit is recorded
		// under this screen.
		Tracker tracker = VideosGraciososApplication.getInstance()
				.getmTagManager()
				.getGaTracker();
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}


    protected void loadBannerAd() {
        AdView adView = findViewById(R.id.bannerAd);

        if (adView != null) {
            AdRequest bannerAdRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(bannerAdRequest);
        }
    }


}
