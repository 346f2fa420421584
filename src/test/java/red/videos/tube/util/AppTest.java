/*
 * Robolectric tests that drive the app as a user would. launch resolves the manifest's launcher
 * activity, texts walks the view tree of the showing dialog or window, press clicks a matching
 * text, and idle pumps the main looper while the local API server answers. The API address sits in
 * the api.url system property, so later launches reuse the running server and the view and share
 * counts it holds. restore resets the time zone and the proxy host that some tests change.
 */
package red.videos.tube.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import java.net.URL;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import api.ApiServer;
import red.videos.tube.R;
import red.videos.tube.VideosGraciososApplication;
import red.videos.tube.presentation.list.GridActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Holds the default time zone found when the class loads, whatever zone that is, so restore
     * can put it back.
     */
    private static final TimeZone UTC = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(UTC);
        // Only the host is cleared; without a proxy host, the port and non-proxy settings have no
        // effect on HTTP connections.
        System.clearProperty("http.proxyHost");
    }

    /** The start command: prints the texts on screen. */
    @Test
    public void start() throws Exception {
        // In the EU this prints the cookie notice's title, message and Aceptar; elsewhere it
        // prints Entrar and the app title.
        System.out.println(texts(launch()));
    }

    /** The manifest's application and launcher activity, in a new process: no static state. */
    private static Activity launch() throws Exception {
        // The server starts only when api.url is unset, so an address given from outside is used
        // as is.
        if (System.getProperty("api.url") == null) System.setProperty("api.url", ApiServer.start());
        // Drops PreferencesManager's cached instance, so a second launch in the same test builds
        // it again from the stored preferences.
        PreferencesManager.instancia = null;
        Context context = RuntimeEnvironment.getApplication();
        // The activity comes from the manifest's launcher intent rather than by name, so the tests
        // follow whatever the manifest launches.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> activity = Class.forName(launcher.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so onCreate's dialog or enter
        // button is on screen on return.
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), launcher).setup().get();
    }

    /**
     * Clicks the first shown TextView in tree order whose whole text matches, then runs the main
     * looper's pending tasks so the click takes effect; fails when nothing matches.
     */
    private static void press(Activity activity, String text) {
        for (TextView view : shown(root(activity), new ArrayList<>())) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " is not on screen");
    }

    /** Runs the main looper, where the API's answers arrive, until done or time is up. */
    private static void idle(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Advances the paused looper and also sleeps in real time, because the HTTP answers
            // come from another thread and must arrive before the looper can deliver them. With
            // done always false, as in idle(1000, () -> false), it simply waits about a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The texts of the showing dialog, else of the activity, and of the last toast. */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shown(root(activity), new ArrayList<>())) texts.add(view.getText().toString());
        // The latest toast stays in the list for the rest of the test, even after it would have
        // faded on a device.
        if (ShadowToast.getTextOfLatestToast() != null) texts.add(ShadowToast.getTextOfLatestToast());
        return texts;
    }

    private static View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing; once Aceptar dismisses it, the activity window
        // is searched again.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    private static List<TextView> shown(View view, List<TextView> found) {
        // Empty TextViews are skipped, and because isShown also checks ancestors, a hidden view
        // ends the walk for its whole subtree.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) found.add((TextView) view);
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Starts, closes the cookie notice, enters and waits for the grid or an error. */
    private static Activity enter() throws Exception {
        Activity activity = launch();
        // The notice appears only where CookiesManager asks for it, so Aceptar is pressed only
        // when it is on screen.
        if (texts(activity).contains("Aceptar")) press(activity, "Aceptar");
        press(activity, "Entrar");
        GridView grid = activity.findViewById(R.id.grid);
        // Before the press the texts are Entrar and the app title; once Entrar is gone the title
        // alone counts one, so a second text such as the error toast means the load ended. Waits
        // at most ten seconds.
        idle(10000, () -> grid.getCount() > 0 || texts(activity).size() > 1);
        return activity;
    }

    @Test
    public void startsSlidingInWithTheBannerAdAndTheScreenView() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof GridActivity && activity.getApplication() instanceof VideosGraciososApplication);
        assertEquals(R.anim.slide_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        // One AdView log line means loadBannerAd made exactly one loadAd call.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        // The Tracker log reads tracking id, screen=name, then the hit, so this also checks that
        // the screen name was set before the hit was sent.
        assertEquals(activity.getString(R.string.ga_trackingId) + " screen=Grid {hitType=screenview}",
                ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }

    @Test
    public void inTheEuTheCookieNoticeShowsUntilClosed() throws Exception {
        Activity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back and outside taps can't close the notice; only Aceptar can.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(List.of("Cookies", activity.getString(R.string.cookies_mensaje), "Aceptar"), texts(activity));
        // The message view carries exactly one link.
        assertEquals(1, ((TextView) shadowOf(dialog).getView()).getUrls().length);

        press(activity, "Aceptar");
        assertTrue(texts(activity).contains("Entrar"));
        // A new launch after accepting no longer shows the notice, so the choice is stored, not
        // just held in memory.
        assertFalse(texts(launch()).contains("Cookies"));
    }

    @Test
    public void euIsTheSimTheNetworkOrTheTimeZone() throws Exception {
        // With a time zone outside the EU and Robolectric's default telephony, no notice shows and
        // the enter button appears at once.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        Activity activity = launch();
        assertEquals(List.of("Entrar", "Videos Graciosos"), texts(activity));

        // Traced below: an EU SIM country alone marks the EU, and so does an EU network country,
        // but the network country is ignored on a CDMA phone; an EU time zone then marks it
        // whatever the phone says.
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setSimCountryIso("es");
        assertTrue(CookiesManager.shouldShowDialog(activity));
        phone.setSimCountryIso("ar");
        phone.setNetworkCountryIso("fr");
        assertTrue(CookiesManager.shouldShowDialog(activity));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertFalse(CookiesManager.shouldShowDialog(activity));
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        assertTrue(CookiesManager.shouldShowDialog(activity));
    }

    @Test
    public void preferencesPersistUnderTheirOwnKeys() {
        // Runs without launching, so the preferences belong to the bare application.
        PreferencesManager preferences = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        preferences.incrementTimesOpened();
        preferences.incrementTimesOpened();
        preferences.setNotFirstOpen();
        preferences.setOpenFromRate(true);
        assertTrue(preferences.getTimesOpened() == 2 && !preferences.isFirstOpen() && preferences.isOpenFromRate());
        assertTrue(preferences.showEuDialog());
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(preferences.context);
        // The raw keys are checked as stored, spellings included, so renaming a key fails here.
        assertEquals(2, stored.getInt("prefrences_times_opened", 0));
        assertFalse(stored.getBoolean("preferences_first_time", true));
        assertTrue(stored.getBoolean("preferences_horoscope_from_rate", false));
    }

    @Test
    public void theTagManagerIsOneWithItsTrackerAndDataLayer() throws Exception {
        // Asked with an activity, getInstance gives the same object as the application's accessor,
        // so there is one per process and not one per Context.
        TagManager tagManager = TagManager.getInstance(launch());
        assertSame(tagManager, VideosGraciososApplication.getInstance().getmTagManager());
        assertTrue(tagManager.getGaTracker() != null && tagManager.getDataLayer() != null);
    }

    @Test
    public void enterShowsTheConfiguredCategoryMostViewedFirst() throws Exception {
        // The API sorts a category by views, so the most viewed video is the first text, and
        // videos from other categories never appear.
        List<String> texts = texts(enter());
        assertEquals("Perro en patinete", texts.get(0));
        assertTrue(texts.containsAll(List.of("Loro que canta", "Gato al piano")));
        assertFalse(texts.contains("Broma en el ascensor"));
    }

    @Test
    public void aFailedCallShowsAnError() throws Exception {
        // A proxy at localhost port 1, where nothing listens, makes every API call fail to
        // connect; the empty nonProxyHosts removes the JDK's default exemption for localhost, so
        // the local server can't be reached directly either.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("http.nonProxyHosts", "");
        Activity activity = enter();
        assertTrue(texts(activity).contains(activity.getString(R.string.error_conexion)));
    }

    @Test
    public void tapRegistersTheViewAndOpensTheUrl() throws Exception {
        Activity activity = enter();
        GridView grid = activity.findViewById(R.id.grid);
        // Two taps on position 2 add two views to that video, enough to lift it above the video
        // ranked just before it, which the second enter checks.
        grid.performItemClick(null, 2, 0);
        grid.performItemClick(null, 2, 0);
        // getNextStartedActivity gives the earliest started activity, so only the first tap's
        // intent is checked here.
        assertEquals("https://videos.example/1", shadowOf(activity).getNextStartedActivity().getDataString());
        // Gives both view calls time to reach the server before entering again.
        idle(1000, () -> false);
        List<String> texts = texts(enter());
        assertTrue(texts.indexOf("Gato al piano") < texts.indexOf("Loro que canta"));
    }

    @Test
    public void longPressRegistersTheShareAndSharesTitleAndUrl() throws Exception {
        Activity activity = enter();
        GridView grid = activity.findViewById(R.id.grid);
        // The listener is called directly because performItemClick has no long-press counterpart;
        // position 0 is the most viewed video.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // The started activity is the chooser, and the share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Perro en patinete https://videos.example/2", share.getStringExtra(Intent.EXTRA_TEXT));
        idle(1000, () -> false);
        // Reads the category straight from the server, bypassing the app, to check that the share
        // was counted on the video with that URL.
        String videos = new String(new URL(System.getProperty("api.url") + "/categories/graciosos").openStream().readAllBytes());
        assertTrue(videos.contains("\"url\":\"https://videos.example/2\",\"views\":340,\"shares\":10"));
    }
}
