/*
 * Wraps the app's default SharedPreferences behind one process-wide instance, storing an open
 * counter and three boolean flags under fixed keys. Each setter commits synchronously, so the
 * value is written before the call returns. The EU cookie dialog flag is read by showEuDialog and
 * written by setIsFirstOpen, both through PREFERENCES_FIRST_OPEN, while isFirstOpen and
 * setNotFirstOpen share a separate key.
 */
package red.videos.tube.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Administra las preferencias del usuario
 * 
 */
public class PreferencesManager {

	protected Context context;

	protected SharedPreferences sharedPreferences;

	// Instancia de la clase
	protected static PreferencesManager instancia;

	// Campos a guardar en las preferencias
    private final String PREFERENCES_TIMES_OPENED = "prefrences_times_opened";
    private final String PREFERENCES_FIRST_OPEN = "prefrences_first_open";
    private final String PREFERENCES_FIRST_TIME = "preferences_first_time";
    private final String PREFERENCES_HOROSCOPE_FROM_RATE = "preferences_horoscope_from_rate";

	protected PreferencesManager(Context context) {
		this.context = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	/**
	 * Only the first caller's Context is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static PreferencesManager getInstance(Context context) {

		if (instancia == null) {
			instancia = new PreferencesManager(context);
		}
		return instancia;
	}


	public int getTimesOpened() {
		return sharedPreferences.getInt(this.PREFERENCES_TIMES_OPENED, 0);
	}


	public void incrementTimesOpened() {
		// On a fresh install the count starts at 0, so the first call stores 1.
		int timesOpened = getTimesOpened();
		sharedPreferences.edit().putInt(this.PREFERENCES_TIMES_OPENED, timesOpened + 1).commit();
	}

    public boolean isFirstOpen() {return sharedPreferences.getBoolean(PREFERENCES_FIRST_TIME, true);}

    public void setNotFirstOpen() {sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_TIME, false).commit();}

    public boolean showEuDialog() {return sharedPreferences.getBoolean(PREFERENCES_FIRST_OPEN, true);}

    public void setIsFirstOpen(boolean isFirstOpen) {
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_OPEN, isFirstOpen).commit();
    }

    public boolean isOpenFromRate() {
        return sharedPreferences.getBoolean(PREFERENCES_HOROSCOPE_FROM_RATE, false);}

    public void setOpenFromRate(boolean openFromRate) {sharedPreferences.edit().putBoolean(PREFERENCES_HOROSCOPE_FROM_RATE, openFromRate).commit();}
}
