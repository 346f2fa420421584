/*
 * Shows the video grid. On create it loads a banner ad and reports the Grid screen, then shows
 * either the cookie notice or, when none is needed, the enter button. Pressing enter hides the
 * button and chains two API calls: the config first, then that config's category, whose videos
 * fill the grid. Tapping a video reports a view and opens its URL, and a long press reports a
 * share and opens a share chooser. Every API call goes through ShowingErrors, so any failure gives
 * a toast and nothing else.
 */
package red.videos.tube.presentation.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import java.util.List;

import red.videos.tube.R;
import red.videos.tube.datamodel.Config;
import red.videos.tube.datamodel.Video;
import red.videos.tube.restclient.RequestClient;
import red.videos.tube.util.CookiesManager;
import red.videos.tube.util.view.BaseActivity;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Rejilla de videos
 *
 */
public class GridActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        loadBannerAd();
        sendAnalyticsScreen("Grid");

        findViewById(R.id.enterButton).setOnClickListener(enterButton -> {
            // Hidden before the calls start so it can't be pressed twice; a failure only shows a
            // toast and leaves the button hidden.
            enterButton.setVisibility(View.GONE);
            loadVideos();
        });
        GridView grid = findViewById(R.id.grid);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Video video = (Video) parent.getItemAtPosition(position);
            // The view report's answer is ignored, and the URL opens without waiting for it.
            RequestClient.getApiService().viewVideo(video.getId(), new ShowingErrors<>());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl())));
        });
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            Video video = (Video) parent.getItemAtPosition(position);
            RequestClient.getApiService().shareVideo(video.getId(), new ShowingErrors<>());
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, video.getTitle() + " " + video.getUrl());
            startActivity(Intent.createChooser(share, video.getTitle()));
            // Returning true consumes the long press, so no item click follows it.
            return true;
        });

        // Only this branch makes the enter button visible here; while the notice is up the button
        // stays as the layout left it until showEnterButton is called.
        if (CookiesManager.shouldShowDialog(this)) {
            CookiesManager.showDialog(this);
        } else {
            showEnterButton();
        }
    }

    public void showEnterButton() {
        findViewById(R.id.enterButton).setVisibility(View.VISIBLE);
    }

    private void loadVideos() {
        RequestClient.getApiService().getConfig(new ShowingErrors<Config>() {
            @Override
            public void success(Config config, Response response) {
                // The second call needs the first one's category, so it is nested in its success;
                // if either call fails, a toast shows and the chain stops there.
                RequestClient.getApiService().getCategory(config.getCategory(), new ShowingErrors<List<Video>>() {
                    @Override
                    public void success(List<Video> videos, Response response) {
                        ((GridView) findViewById(R.id.grid))
                                .setAdapter(new ArrayAdapter<>(GridActivity.this, android.R.layout.simple_list_item_1, videos));
                    }
                });
            }
        });
    }

    /** A failed call shows a short error message. */
    private class ShowingErrors<T> implements Callback<T> {
        /**
         * An empty success lets the view and share calls pass it as is; loadVideos overrides it
         * where the result matters.
         */
        @Override
        public void success(T result, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
            Toast.makeText(GridActivity.this, R.string.error_conexion, Toast.LENGTH_SHORT).show();
        }
    }
}
