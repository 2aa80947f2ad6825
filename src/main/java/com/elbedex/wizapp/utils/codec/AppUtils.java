package com.elbedex.wizapp.utils.codec;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.AppPreferences2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;

import org.apache.commons.text.StringEscapeUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Response;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.elbedex.wizapp.activities.dialogs.DialogHelper;
import com.elbedex.wizapp.models.Language;
import com.elbedex.wizapp.models.LocationArea;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.OnActionListener;
import com.google.android.material.snackbar.Snackbar;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.ResponseBody;
import org.apache.commons.text.WordUtils;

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
		// The one server address setting; the resource is its default.
		String baseURL = System.getProperty(AppConstants.BASE_URL_SETTING, context.getString(R.string.BASE_URL));
		AppPreferences2 preferences2 = new AppPreferences2(context);
		Integer port =  preferences2.getPort();
		baseURL = baseURL.endsWith(":") ? baseURL + port : baseURL;
		return baseURL;
	}

	public static String getChatServerUrl(Context context){
		String baseURL = System.getProperty(AppConstants.SOCKET_URL_SETTING, context.getString(R.string.CHAT_SERVER_URL));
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
		return StringEscapeUtils.unescapeJava(text.replaceAll("^\"|\"$", "") ) ;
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

    /**
     * The one dialog shown by showProgress and closed by hideProgress.
     */
    private static ProgressDialog progressDialog;

    /**
     * The invoice PDF is always written to, shared from and deleted at this one path.
     */
    private static final String INVOICE_DIR = "/swiftSpar";
    private static final String INVOICE_NAME = "invoice.pdf";

    /**
     * The codes offered on the language screen, in the order shown. English is at index 5, the
     * entry LanguageFragment preselects on the login screen.
     */
    private static final String[] LANGUAGE_CODES = {"de", "en-GB", "es", "es-419", "fr", "en", "it", "pt", "pt-BR"};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The dialog is only built here; callers show and dismiss it themselves.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.strloading));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows one shared dialog, replacing any dialog still open from an earlier call, and returns
     * it. hideProgress closes it.
     */
    public static ProgressDialog showProgress(Context context) {
        hideProgress();
        progressDialog = createProgressDialog(context);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * A horizontal 0 to 100 bar; the caller sets the message and progress per file.
     */
    public static ProgressDialog createUploadDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(context.getString(R.string.upload));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * replace true replaces what the container holds, false adds on top of it. animation 1 slides
     * in from the right, 10 slides up from the bottom, any other value has none. The transaction
     * is returned uncommitted.
     */
    public static FragmentTransaction replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag, int containerId, boolean replace, boolean addToBackStack, int animation) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animation == 1) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.exit, R.anim.exit, R.anim.slide_out_right);
        } else if (animation == 10) {
            transaction.setCustomAnimations(R.anim.slide_up, R.anim.exit, R.anim.exit, R.anim.slide_bottom);
        }
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        return transaction;
    }

    /**
     * Hides the soft keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Finishes with the same slide-out that the screens use when they close.
     */
    public static void finishWithAnimation(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    /**
     * The activity the bottom-nav host last registered with MyApplication, or null before any.
     */
    public static Activity getCurrentActivity() {
        return ((MyApplication) MyApplication.getAppContext()).getCurrentFragment();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * longDuration true keeps the bar up for Snackbar.LENGTH_LONG, false for LENGTH_SHORT.
     */
    public static void showSnackbar(View view, String message, boolean longDuration) {
        if (view == null) {
            return;
        }
        Snackbar.make(view, message, longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A dialog with the message and one OK button that only closes it.
     */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.strok), null)
                .show();
    }

    public static void showErrorMessage(Context context) {
        showMessage(context, context.getString(R.string.strsomethingwentwrong));
    }

    public static void showNetworkError(Context context) {
        showMessage(context, context.getString(R.string.networknotavail));
    }

    /**
     * Shows a Maps directions link in the Google Maps app, else in any app that can show it; with none, says that the
     * device can't.
     */
    public static void openDirections(Context context, Uri directions) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, directions);
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, directions));
            } catch (ActivityNotFoundException ex) {
                showMessage(context, context.getString(R.string.not_supported));
            }
        }
    }

    /**
     * Yes/no dialog; only yes runs the listener. context must be an Activity.
     */
    public static void showConfirmDialog(Context context, String title, String message, OnActionListener listener) {
        DialogHelper.showConfirmWithDefaults((Activity) context, title, message, new DialogHelper.ConfirmWithNegativeListener() {
            @Override
            public void onPositive(DialogInterface dialog, int which) {
                listener.onAction();
            }

            @Override
            public void onNegative(DialogInterface dialog, int which) {
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Text as typed, trimmed at both ends.
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Makes user text safe for the server: emoji and every other non-ASCII character become
     * \\uXXXX escapes, as do quotes, backslashes and line breaks. decodeText reverses it.
     */
    public static String encodeText(String text) {
        return StringEscapeUtils.escapeJava(text);
    }

    /**
     * Turns text stored by encodeText back into what was typed. Plain text comes back unchanged and
     * null gives "".
     */
    public static String decodeText(String text) {
        if (text == null) {
            return "";
        }
        return StringEscapeUtils.unescapeJava(text);
    }

    /**
     * Upper-cases the first letter of every word, e.g. "anna maria lee" gives "Anna Maria Lee".
     */
    public static String capitalizeWords(String text) {
        return WordUtils.capitalize(text);
    }

    /**
     * The first letters of the first two words, upper-cased, e.g. "anna lee" gives "AL" and "anna"
     * gives "A". Blank gives "".
     */
    public static String getInitials(String name) {
        if (Strings.isEmptyOrWhitespace(name)) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            initials.append(word.substring(0, 1).toUpperCase());
            if (initials.length() == 2) {
                break;
            }
        }
        return initials.toString();
    }

    /**
     * The number in the digits of the app language, without grouping, so the text parses back as
     * a number: 1500 gives "1500", 23.0 gives "23".
     */
    public static String formatCount(Context context, Number number) {
        NumberFormat format = NumberFormat.getInstance(getAppLocale(context));
        format.setGroupingUsed(false);
        return format.format(number);
    }

    /**
     * Localises each number inside an age-group label, e.g. "18-25" keeps its shape with the
     * digits of the app language.
     */
    public static String getFormattedAgeRange(Context context, String ageGroup) {
        Matcher matcher = Pattern.compile("\\d+").matcher(ageGroup);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, formatCount(context, Long.parseLong(matcher.group())));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Kilometres to whole miles, the unit the distance filter is sent in: 10 gives 6.
     */
    public static int convertDistance(int kilometres) {
        return (int) Math.round(kilometres / 1.609344);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads date with inputFormat in the default locale and writes it with outputFormat in the
     * given language, or the default locale when language is blank. upperCase picks the case of
     * the am/pm marker: "06:30 PM" or "06:30 pm". Both sides use the device's time zone. A date
     * that does not match inputFormat throws IllegalArgumentException.
     */
    public static String convertDateFormat(String inputFormat, String outputFormat, String date, boolean upperCase, String language) {
        Date parsed;
        try {
            parsed = new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return buildFormat(outputFormat, upperCase, language).format(parsed);
    }

    /**
     * Formats a moment with the same rules as convertDateFormat's output side.
     */
    public static String getDateFromMilliseconds(long millis, String format, boolean upperCase, String language) {
        return buildFormat(format, upperCase, language).format(new Date(millis));
    }

    /**
     * Reads date with format in the default locale and device time zone. A date that does not
     * match throws IllegalArgumentException.
     */
    public static long parseDateMillis(String format, String date) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Accepts a server timestamp ("yyyy-MM-dd'T'HH:mm:ss.SSSZ" or "yyyy-MM-dd HH:mm:ss") or a plain
     * "yyyy-MM-dd" date and shows it as "dd MMM yyyy". Anything else comes back unchanged.
     */
    public static String formatDate(String date) {
        Date parsed = parseServerDate(date);
        if (parsed == null) {
            try {
                parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            } catch (Exception ignored) {
            }
        }
        return parsed == null ? date : new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(parsed);
    }

    /**
     * Event times arrive as "yyyy-MM-dd HH:mm" in device time and are shown as, for example,
     * "05 Mar 2024, 06:30 PM CET" in the given locale. Other input throws
     * IllegalArgumentException.
     */
    public static String formatEventDate(String date, Locale locale) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a z", locale).format(parsed);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A GMT "yyyy-MM-dd HH:mm:ss" value in device time as "yyyy-MM-dd hh:mm aa" in English, e.g.
     * "2024-03-05 06:30 PM". Returns "" when the value does not parse.
     */
    public static String toLocalTime(String gmtDate) {
        Date parsed = parseGmt(gmtDate);
        return parsed == null ? "" : new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.ENGLISH).format(parsed);
    }

    /**
     * A GMT "yyyy-MM-dd HH:mm:ss" value in device time as "dd MMM, hh:mm a" in the given locale.
     * Returns "" when the value does not parse.
     */
    public static String formatDisplayTime(String gmtDate, Locale locale) {
        Date parsed = parseGmt(gmtDate);
        return parsed == null ? "" : new SimpleDateFormat("dd MMM, hh:mm a", locale).format(parsed);
    }

    /**
     * A GMT "yyyy-MM-dd HH:mm:ss" value in milliseconds, or 0 when it does not parse.
     */
    public static long toMillis(String gmtDate) {
        Date parsed = parseGmt(gmtDate);
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * How long ago a server timestamp was, e.g. "5 minutes ago" or "Yesterday". A blank or
     * unreadable timestamp gives "0".
     */
    public static String formatTimeAgo(String date, Context context) {
        Date parsed = parseServerDate(date);
        if (parsed == null) {
            return "0";
        }
        return android.text.format.DateUtils.getRelativeTimeSpanString(parsed.getTime(),
                System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Adds whole months to a "MMM,yyyy" date, e.g. ("Jan,2020", 1) gives "Feb,2020". Other input
     * throws IllegalArgumentException.
     */
    public static String addToDate(String date, int months) {
        SimpleDateFormat format = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        calendar.add(Calendar.MONTH, months);
        return format.format(calendar.getTime());
    }

    /**
     * The current time as the server stamps chat messages (msg_time), e.g. "2020-03-01T14:05:09.000Z", in GMT.
     */
    public static String getCurrentTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The device's time zone id, e.g. "Europe/Paris", sent with the list requests.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The seven day labels Sunday to Saturday, in the app language.
     */
    public static ArrayList<String> newDaysList(Context context) {
        return new ArrayList<>(Arrays.asList(context.getString(R.string.sun), context.getString(R.string.mon),
                context.getString(R.string.tue), context.getString(R.string.wed), context.getString(R.string.thu),
                context.getString(R.string.fri), context.getString(R.string.sat)));
    }

    /**
     * Availability rows are the hours 0 to 24: row "4" is "04:00:00".
     */
    public static String positionToTime(String position) {
        return String.format(Locale.ENGLISH, "%02d:00:00", Integer.parseInt(position));
    }

    /**
     * The reverse of positionToTime: "04:00:00" gives row 4.
     */
    public static int timeToPosition(String time) {
        return Integer.parseInt(time.split(":")[0].trim());
    }

    /**
     * The language part of a stored language tag, which the server expects: "en-GB" gives "en".
     */
    public static String getLanguageCode(String language) {
        if (Strings.isEmptyOrWhitespace(language)) {
            return "en";
        }
        return language.split("-")[0];
    }

    /**
     * Each language with its code, its own name and its English name.
     */
    public static List<Language> getLanguages(Context context) {
        List<Language> languages = new ArrayList<>();
        for (String code : LANGUAGE_CODES) {
            Locale locale = Locale.forLanguageTag(code);
            Language language = new Language();
            language.setCode(code);
            language.setLanguage(WordUtils.capitalize(locale.getDisplayName(locale)));
            language.setEngLanguage(locale.getDisplayName(Locale.ENGLISH));
            languages.add(language);
        }
        return languages;
    }

    /**
     * Applies a stored language to the default locale and the app's resources. "es-419" is shown
     * as es_US and "en-GB" as en_GB, as on the language screen.
     */
    public static void setAppLanguage(String language) {
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        Context context = MyApplication.getAppContext();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * The country of an ISO code named in the app language, e.g. "FR" gives "France" in English.
     */
    public static String getCountryName(Context context, String countryCode) {
        return new Locale("", countryCode).getDisplayCountry(getAppLocale(context));
    }

    /**
     * The area around a point as the geocoder names it: the locality as name, and region and
     * country as description. A point with no address gives empty strings.
     */
    public static LocationArea getLocationArea(Context context, double latitude, double longitude) throws IOException {
        List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) {
            return new LocationArea("", "");
        }
        Address address = addresses.get(0);
        String name = address.getLocality() != null ? address.getLocality()
                : address.getSubAdminArea() != null ? address.getSubAdminArea() : "";
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{address.getAdminArea(), address.getCountryName()}) {
            if (!Strings.isEmptyOrWhitespace(part)) {
                parts.add(part);
            }
        }
        return new LocationArea(name, com.elbedex.wizapp.utils.codec.AppUtils.joinWith(parts.iterator(), ", "));
    }

    public static List<String> getClothingSizes() {
        return new ArrayList<>(Arrays.asList("XS", "S", "M", "L", "XL", "XXL"));
    }

    public static List<String> getPantSizes() {
        return new ArrayList<>(Arrays.asList("28", "30", "32", "34", "36", "38", "40"));
    }

    /**
     * Badge images in the order the server lists the achievements.
     */
    public static List<Integer> getAchievementImageIds() {
        return new ArrayList<>(Arrays.asList(R.drawable.achievement_1, R.drawable.achievement_2,
                R.drawable.achievement_3, R.drawable.achievement_4, R.drawable.achievement_5,
                R.drawable.achievement_6, R.drawable.achievement_7, R.drawable.achievement_8,
                R.drawable.achievement_9, R.drawable.achievement_10, R.drawable.achievement_11,
                R.drawable.achievement_12, R.drawable.achievement_13, R.drawable.achievement_14,
                R.drawable.achievement_15));
    }

    /**
     * A label for a Stripe verification key from its last part, e.g.
     * "legal_entity.address.postal_code" gives "Postal code".
     */
    public static String getFieldLabel(String key, Context context) {
        String field = key.substring(key.lastIndexOf('.') + 1);
        if (field.equals("phone_number")) {
            return context.getString(R.string.phonenumber);
        }
        if (field.equals("gender")) {
            return context.getString(R.string.gender);
        }
        String label = field.replace('_', ' ');
        return label.substring(0, 1).toUpperCase() + label.substring(1);
    }

    /**
     * The first non-loopback address of the device, IPv4 or IPv6 as asked, or "" without one.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * At least 8 characters with a digit, an upper-case letter, a lower-case letter and one of the
     * special characters the password screen lists.
     */
    public static boolean isValidPassword(String password) {
        return password.length() >= 8
                && Pattern.compile("[0-9]").matcher(password).find()
                && Pattern.compile("[A-Z]").matcher(password).find()
                && Pattern.compile("[a-z]").matcher(password).find()
                && Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(password).find();
    }

    public static boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static double parseDouble(String value) {
        return Double.parseDouble(value.trim());
    }

    /**
     * The first four-digit run in an SMS, e.g. "Your code is 4821" gives "4821".
     */
    public static String extractOtp(String message) {
        Matcher matcher = Pattern.compile("\\d{4}").matcher(message);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * The last path segment, e.g. "/storage/a/IMG_1.jpg" gives "IMG_1.jpg".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A new photo file under the app's photo folder, for the camera to write to.
     */
    public static Uri createImageUri() {
        File dir = new File(AppConstants.PHOTOS_DIR);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Offers the gallery with the camera next to it. The camera writes to outputUri. The result
     * comes back to the fragment under request code 1.
     */
    public static void openImagePicker(Uri outputUri, Fragment fragment) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(gallery, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        fragment.startActivityForResult(chooser, 1);
    }

    /**
     * Offers the video gallery with the video camera next to it, under request code 4.
     */
    public static void captureVideo(Uri outputUri, Fragment fragment) {
        Intent camera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(gallery, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        fragment.startActivityForResult(chooser, 4);
    }

    /**
     * The file path behind a content or file Uri, or null when the provider gives none.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Saves a downloaded invoice to the shared invoice path. Returns false when writing fails.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body) {
        File dir = new File(Environment.getExternalStorageDirectory() + INVOICE_DIR);
        dir.mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, INVOICE_NAME))) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Once the share went through, the local copy of the invoice is no longer needed.
     */
    public static void onInvoiceShared() {
        new File(Environment.getExternalStorageDirectory() + INVOICE_DIR, INVOICE_NAME).delete();
    }

    private static SimpleDateFormat buildFormat(String format, boolean upperCase, String language) {
        Locale locale = Strings.isEmptyOrWhitespace(language) ? Locale.getDefault() : Locale.forLanguageTag(language);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        DateFormatSymbols symbols = dateFormat.getDateFormatSymbols();
        String[] markers = symbols.getAmPmStrings();
        for (int i = 0; i < markers.length; i++) {
            markers[i] = upperCase ? markers[i].toUpperCase(locale) : markers[i].toLowerCase(locale);
        }
        symbols.setAmPmStrings(markers);
        dateFormat.setDateFormatSymbols(symbols);
        return dateFormat;
    }

    /**
     * Server timestamps come either in ISO form with a "T" or as GMT "yyyy-MM-dd HH:mm:ss".
     */
    private static Date parseServerDate(String date) {
        if (date != null && date.contains("T")) {
            return DateUtils.parseDate(date);
        }
        return parseGmt(date);
    }

    private static Date parseGmt(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    private static Locale getAppLocale(Context context) {
        return Locale.forLanguageTag(new AppPreferences(context).getSelectedLanguage());
    }

    private static Locale toLocale(String language) {
        if ("es-419".equals(language)) {
            return new Locale("es", "US");
        }
        if ("en-GB".equals(language)) {
            return new Locale("en", "GB");
        }
        return Locale.forLanguageTag(language);
    }
}
