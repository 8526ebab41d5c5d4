/*
 * Holds stateless helpers used across the app: ad and install-age time checks against stored
 * timestamps, dp-to-pixel and screen-size conversions, date formatting, network state, and
 * launching store or share screens. The store helpers chain through tryStartActivity, which turns
 * any launch failure into a false return so that openStoreLink can try the next target.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ShareCompat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.data.Prefs;

public class AppUtils {
    public AppUtils() {

    }

    public static boolean isInterstitialCooldownOver(Context context) {
        // Passes once more than 35,000 ms have gone by since the stored last interstitial time;
        // with none stored the time is 0, so it passes.
        return System.currentTimeMillis() - UserPrefs.getInstance(context).getInterstitialLastTime() > 35 * 1000;
    }
    public static int dpToPx(float dps) {
        final float scale = StepApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dps * scale + 0.5f);
    }

    public static String getCurrentDate() {
        Date c = Calendar.getInstance().getTime();
        // Uses the default locale and time zone, with the day first and zero-padded day and month.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        return df.format(c);
    }

    public static long getFirstInstallMillis() {
        // When no install time is stored, the current time is returned.
        return Prefs.getGlobalPrefs().getLong("first_install_millis",  System.currentTimeMillis());
    }

   public static int getSmallestScreenWidth() {
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Reads system resources, so the value is in raw pixels rather than dp, and taking the
        // smaller side makes it independent of orientation.
        return widthPixels < heightPixels ? widthPixels : heightPixels;
    }

    public static boolean isInstalledMoreThanDays(int numOfDays) {
        long now = System.currentTimeMillis();
        long firstInstallMillis = Prefs.getGlobalPrefs().getLong("first_install_millis",  now);
        // numOfDays * 24 * 60 * 60 is multiplied as int before the long 1000L, so 7 days gives
        // 604,800 * 1000 = 604,800,000 ms. With no stored install time the default is this same
        // now, so the gap is 0 and this returns false.
        return (now - firstInstallMillis) > (numOfDays * 24 * 60 * 60 * 1000L);
    }

    public static boolean isInstalledLessThanDays(int numOfDays) {
        long now = System.currentTimeMillis();
        long firstInstallMillis = Prefs.getGlobalPrefs().getLong("first_install_millis",  now);
        // With no stored install time the gap is 0, so any positive numOfDays gives true.
        return (now - firstInstallMillis) < (numOfDays * 24 * 60 * 60 * 1000L);
    }

    public static boolean isNetworkConnected(Context context) {
        if(context != null) {
            Context applicationContext = context.getApplicationContext();
            ConnectivityManager cm = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    // Returns false for a null context, a missing connectivity service or no
                    // active network.
                    return ni.isConnected();
                }
            }
        }
        return false;
    }

    public static boolean tryStartActivity(Context packageContext, String action, String dataString, String packageName) {
        boolean success = false;
        // Any Throwable thrown below, such as no app being able to handle the intent, makes this
        // return false instead of propagating.
        try {
            Uri uri = Uri.parse(dataString);
            Intent intent = new Intent(action, uri);
            // An empty or null packageName leaves the intent open to any app that can handle it.
            if(!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }

            if(!Activity.class.isInstance(packageContext)) {
                // Required when starting an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            packageContext.startActivity(intent);
            success = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return success;
    }

    public static boolean openStoreLink(Context packageContext, String marketLink, String webLink) {
        boolean success = false;
        if(!TextUtils.isEmpty(marketLink)) {
            // Tries the Play Store app first, then any handler of the market link, then the web
            // link.
            success = tryStartActivity(packageContext, Intent.ACTION_VIEW, marketLink, "com.android.vending");
            if(!success) {
                success = tryStartActivity(packageContext, Intent.ACTION_VIEW, marketLink, null);
            }
        }

        if(!success && !TextUtils.isEmpty(marketLink)) {
            success = tryStartActivity(packageContext, Intent.ACTION_VIEW, webLink, null);
        }

        return success;
    }

    public static boolean openAppStore(Context packageContext) {
        String googlePlayStorePlayLink = "market://details?id=" + packageContext.getPackageName();
        String googlePlayStoreDownloadLink = "https://play.google.com/store/apps/details?id=" + packageContext.getPackageName();
        return openStoreLink(packageContext, googlePlayStorePlayLink, googlePlayStoreDownloadLink);
    }

    public static float roundFloat(float f, int scale) {
        BigDecimal b = new BigDecimal(Float.toString(f));
        // Going through Float.toString rounds the printed value, so
        // 2.675f at scale 2 gives 2.68.
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static void shareApp(Activity activity) {
        String text = "The pedometer is a excellent step Counter app: https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ShareCompat.IntentBuilder shareIntent = ShareCompat.IntentBuilder.from(activity);
        shareIntent.setType("text/plain");
        shareIntent.setText(text);
        // startChooser asks the user to pick the receiving app each time.
        shareIntent.startChooser();
    }

}
