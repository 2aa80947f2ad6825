/*
 * Collects shared constants: the API path, override property names, storage paths, request content
 * types, store links, state codes, HTTP status codes and a status text.
 */
package com.elbedex.wizapp.apiClients;

import android.os.Environment;

public class AppConstants {
    /**
     * ApiClient appends this to the base URL; the trailing slash lets Retrofit resolve relative
     * endpoint paths under it.
     */
    public static String API_PATH = "/swiftSpar/";

    /**
     * System properties that, when set, replace the server addresses of the BASE_URL and
     * CHAT_SERVER_URL resources, e.g. "http://127.0.0.1:8080" (see codec.AppUtils.getBaseUrl).
     */
    public static final String BASE_URL_SETTING = "wizapp.baseUrl";
    public static final String SOCKET_URL_SETTING = "wizapp.socketUrl";
    /** The same for the Google Maps web service's address (see utils.PlacesAutocompleteClient.mapsApi). */
    public static final String MAPS_URL_SETTING = "wizapp.mapsUrl";

    public static final Integer MAX_COUNT = 5;


    /**
     * Evaluated once when the class loads, from the external storage root.
     */
    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().toString() +
            "/com.example.SwiftSpar";

    public static final String PHOTOS_DIR = EXTERNAL_DIR + "/User/Photos/";

    public static String FORM_ENCODED_TYPE = "application/x-www-form-urlencoded";
    public static String MULTIPART_TYPE = "mulitpart-formdata";

    /**
     * Closes a quoted name and opens a quoted filename attribute, the shape used inside a
     * multipart Content-Disposition value.
     */
    public static String FILENAME_PARAM = "\"; filename=\"";

    public static String STORE_LINKS = " https://play.google.com/store/apps/details?id=com.example.SwiftSpar \n https://itunes.apple.com/app/idYOUR_APP_ID?ls=1&mt=8";

    public static int STATE_PENDING = 1;
    public static int STATE_ACTIVE = 2;
    public static int STATE_DONE = 3;
    public static int STATE_NONE = 0;

    public static int HTTP_OK = 200;
    public static int HTTP_BAD_REQUEST = 400;
    public static int HTTP_UNAUTHORIZED = 401;
    public static int HTTP_SERVER_ERROR = 500;

    public static String NOT_VERIFIED = "not verified";
}
