package red.videos.tube.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import java.util.TimeZone;

import red.videos.tube.R;
import red.videos.tube.presentation.list.GridActivity;

/**
 * chequea si somos de la Union Europea
 *
 */
public class CookiesManager {

    /**
     * True only when a region check reports EU and the close button has not yet been pressed.
     */
    public static boolean shouldShowDialog(Activity activity) {
        if(isEU(activity)) {
            return PreferencesManager.getInstance(activity).showEuDialog();
        }
        return false;
    }


    public static void showDialog(final GridActivity activity) {

        // Showing a dialog over a finishing activity would fail, so nothing is shown then.
        if (!activity.isFinishing()) {
            final TextView message = new TextView(activity);
            message.setPadding(10, 5, 10, 5);

            message.setText(R.string.cookies_mensaje);
            message.setMovementMethod(LinkMovementMethod.getInstance());

            // The dialog cannot be cancelled, so the button is the only way out. Pressing it
            // stores the flag that shouldShowDialog reads, which stops the dialog from showing
            // again, and then reveals the enter button.
            new AlertDialog.Builder(activity)
                    .setTitle("Cookies")
                    .setCancelable(false)
                    .setView(message)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setNeutralButton(R.string.cookies_mensaje_cerrar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesManager.getInstance(activity).setIsFirstOpen(false);

                            activity.showEnterButton();
                        }
                    })
                    .show();
        }
    }

    private static enum EUCountry {
        // EU member countries
        AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE,
        GB,        // Great Britain
        GF,        // Guyane (French), ISO 3166
        PF,        // Polynesie (French), ISO 3166
        TF,        // Antarctic (French), ISO 3166
        EL,        // Greek use this "EL" instead of "GR". But SIM card operator is "GR".
        UK,        // Great Britain, sometime use this "UK" instead of "GB....

        // EU Candidate Country
        ME, IS,                    // Montenegro, Iceland
        AL, RS, TR, MK;            // Albania, Serbia, Turkey, Macedonia

        /**
         * The match ignores case, and a null or unknown code gives false.
         */
        public static boolean contains(String countryCode) {
            boolean result = false;

            // iterate the country code
            for (EUCountry code : EUCountry.values()) {
                if (code.name().equalsIgnoreCase(countryCode)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Each check can only set the result to true and never resets it to false. Any exception also
     * counts as EU.
     */
    private static boolean isEU(Activity activity) {

        boolean result = false;
        try {
            // First, check the SIM card
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            // get the Sim Country code
            String simCountry = tm.getSimCountryIso();


            // should have 2 char in length
            if (simCountry != null && simCountry.length() == 2
                    && EUCountry.contains(simCountry.toUpperCase())) {
                // store the result
                result = true;
                Log.i("Union Europea", "is EU User (sim)");            // debug purpose
            }
        } catch (Exception ignored) {
            // on failure, assume an EU user
            result = true;
        }

        // Double check the user's country by the network country code
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            // The network country is read only when the phone type is neither CDMA nor none.
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {

                // get the Network Country code
                String networkCountry = tm.getNetworkCountryIso();

                if (networkCountry != null && networkCountry.length() == 2
                        && EUCountry.contains(networkCountry.toUpperCase())) {
                    // store the result
                    result = true;
                    Log.i("Union Europea", "is EU User (network)");        // debug purpose
                }
            }
        } catch (Exception ingnored) {
            // on failure, assume an EU user
            result = true;
        }

        try {
            String timeZone = TimeZone.getDefault().getID().toLowerCase();
            // A zone ID shorter than 10 characters, such as "UTC", also counts as EU.
            if(timeZone.length() >= 10) {
                if (timeZone.contains("euro")) {
                    result = true;
                    Log.i("Union Europea", "is EU User (time)");
                }
            } else {
                result = true;
            }
        } catch (Exception ignored) {
            result = true;
        }

        if(!result) {
            Log.i("Union Europea", "NOT is EU User!!!!");
        }
        return result;
    }


}
