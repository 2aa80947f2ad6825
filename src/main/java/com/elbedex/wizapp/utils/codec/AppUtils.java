package com.elbedex.wizapp.utils.codec;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.AppPreferences2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import j.a.a.b.a;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Response;

public class AppUtils {
	private static Gson gson = new Gson();

    /**
     * On 8.1 and later the keyguard dismiss is only requested when isDeviceLocked() is false.
     * Older versions add window flags instead, including keep-screen-on.
     */
    public static void dismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && !keyguardManager.isDeviceLocked())
                keyguardManager.requestDismissKeyguard(activity, callback);

        } else
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static boolean isAppInForeground(@NonNull Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (runningProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName()) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    /**
     * Undoes dismissKeyguard using the same API split; the older branch also clears
     * FLAG_DISMISS_KEYGUARD.
     */
    public static void clearLockScreenFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(false);
            activity.setTurnScreenOn(false);
        } else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

	/**
	 * Skips null or blank parts and joins the rest with one space, e.g. ("a", " ", "b") gives "a
	 * b".
	 */
	public static String joinNonEmpty(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			builder.append(Strings.isEmptyOrWhitespace(part) ? "" : part + " ");
		}
		return builder.toString().trim();
	}

    public static String formatLocation(Context context, ActivityGroupDetailDataModel activity, boolean hideCity) {
        String city = activity.getCity();
        city = city == null ? "" : city;
        // Treat a literal "null" city as missing.
        city = city.equalsIgnoreCase("null") ? "" : city;
        String country = activity.getCountry();
        city = hideCity ? "" : city;
        country = country == null ? "" : country;
        // With a country code, the country is shown by name in the app language. On any failure
        // the raw country string stays.
        if(activity.getCountryCode() != null && !activity.getCountryCode().isEmpty()) {
            try {
                Locale locale = new Locale.Builder().setRegion(activity.getCountryCode()).build();
                String language = new AppPreferences(context).getSelectedLanguage();
                // Only the language part of a tag is kept, e.g. "pt-BR" becomes "pt".
                if (language.contains("-")) language = language.split("-")[0];
                country = locale.getDisplayCountry(new Locale.Builder().setLanguage(language).build());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // The result is "City, Country", whichever one is present on its own, or "".
        if (!city.isEmpty() || !country.isEmpty()) {
            if (city.isEmpty())
                city = country;
            else if (!country.isEmpty())
                city += ", " + country;
        } else {
            city = "";
        }
        return city;
    }

	/**
	 * Expects an error body shaped {"error":{"message":...}}. A missing body, invalid JSON or a
	 * missing key returns "Unknown error".
	 */
	public static String extractErrorMessage(Response response)
	{
		String errorMessage = "Unknown error";
		try{
			// string() reads the body, which can only be consumed once.
			JSONObject error_body = new JSONObject(response.errorBody().string());
			JSONObject errorObject = error_body.getJSONObject("error");
			errorMessage = errorObject.getString("message");
		}catch (Exception ex){
			ex.printStackTrace();
		}

		return  errorMessage;
	}

	public static String getBaseUrl(Context context){
		String baseURL = context.getString(R.string.BASE_URL);
		AppPreferences2 preferences2 = new AppPreferences2(context);
		Integer port =  preferences2.getPort();
		baseURL = baseURL.endsWith(":") ? baseURL + port : baseURL;
		return baseURL;
	}

	public static String getChatServerUrl(Context context){
		String baseURL = context.getString(R.string.CHAT_SERVER_URL);
		AppPreferences2 preferences2 = new AppPreferences2(context);
		Integer port =  preferences2.getPort();
		// Same port rule as getBaseUrl.
		baseURL = baseURL.endsWith(":") ? baseURL + port : baseURL;
		return baseURL;
	}

    /**
     * Codes "0" to "2" map to string resources and "4" to "". Empty gives "_", and anything else
     * comes back capitalised, e.g. "other" becomes "Other".
     */
    public static String getGenderLabel(Context context, String gender) {
        if (TextUtils.isEmpty(gender))
            return "_";
        switch (gender) {
            case "0" : return context.getString(R.string.male);
            case "1" : return context.getString(R.string.female);
            case "2" : return context.getString(R.string.strUnique);
            case "4" : return "";
            default : return gender.substring(0, 1).toUpperCase() + gender.substring(1);
        }
    }
	/**
	 * Any string containing "http" anywhere is used as is. Everything else is treated as a path
	 * under the media host.
	 */
	public static Uri buildImageUri(String imageUrl) {
	    if(imageUrl.contains("http"))
            return Uri.parse(imageUrl);
        else
            return Uri.parse("https://storage.example/media/" + imageUrl);
    }

	/**
	 * Returns the value of the first key present. Missing keys throw and are skipped, and "" is
	 * returned when none match.
	 */
	public static String firstJsonString(JSONObject json, String[] keys) {
		for(String k : keys) {
			try {
				return json.get(k).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

    /**
     * targetValue must be non-null; null array entries are fine.
     */
    public static <T> boolean containsItem(T[] arr, T targetValue) {
        for (T s : arr) {
            if (targetValue.equals(s))
                return true;
        }
        return false;
    }

    public static boolean containsString(String[] arr, String targetValue) {
        for (String s : arr) {
            if (targetValue.equals(s))
                return true;
        }
        return false;
    }

	/**
	 * Removes at most one quote at each end, and each end independently, so "\"abc" also becomes
	 * "abc".
	 */
	public static String unquote(String text) {
		// Strip surrounding quotes before passing the text on.
		return a.b(text.replaceAll("^\"|\"$", "") ) ;
	}

	public static boolean checkPlayServices(Activity activity) {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int resultCode = googleAPI.isGooglePlayServicesAvailable(activity);
		// On failure the error dialog is shown, with resultCode also used as its request code.
		if (resultCode != ConnectionResult.SUCCESS) {
			GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode,
					resultCode).show();
			return false;
		}
		return true;
	}

	/**
	 * String.valueOf turns null elements into "null", and an empty iterator gives "".
	 */
	public static <T> String joinWith(Iterator<T> iterator, String separator) {
		if (!iterator.hasNext()) {
			return "";
		}

		StringBuilder builder = new StringBuilder(String.valueOf(iterator.next()));

		while (iterator.hasNext()) {
			builder.append(separator).append(String.valueOf(iterator.next()));
		}
		return builder.toString();
	}

	public static Pair<Integer, Integer> measureView(View view) {
		// A 0 measure spec is UNSPECIFIED with no size, so this yields the view's wanted size
		// regardless of its parent.
		view.measure(0, 0);
		return new Pair<>(view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	/**
	 * Null, non-numeric or out-of-range input returns null. Surrounding spaces are not trimmed.
	 */
	public static Integer parseIntOrNull(String source) {
		try {
			return Integer.valueOf(source);
		}
		catch(Exception e) {
			return null;
		}
	}
	/**
	 * Same as buildImageUri, but null or blank input returns null.
	 */
	public static Uri toImageUriOrNull(String imageUrl) {
		if(Strings.isEmptyOrWhitespace(imageUrl))
			return null;
		if(imageUrl.contains("http"))
			return Uri.parse(imageUrl);
		else
			return Uri.parse("https://storage.example/media/" + imageUrl);
	}

}
