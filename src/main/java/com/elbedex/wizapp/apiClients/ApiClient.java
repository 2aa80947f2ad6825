/*
 * Builds the Retrofit ApiInterface for the app's own server and offers helpers that wrap files and
 * strings as request bodies. getApi assembles an OkHttp client with an AuthInterceptor, body-level
 * logging with the credential headers redacted, a TLS 1.2 spec plus cleartext, and 20 second
 * timeouts. It then points Retrofit at the base URL from AppUtils followed by API_PATH.
 * MyApplication.pendingFlag holds the preference port last used, and a differing port is one of
 * the conditions for building a new client.
 */
package com.elbedex.wizapp.apiClients;

import com.elbedex.wizapp.apiClients.json.ModelTypeAdapter;
import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.elbedex.wizapp.utils.AppPreferences2;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    static AppPreferences2 session =
            new AppPreferences2(MyApplication.getAppContext());

    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(CareerInfo.class, new ModelTypeAdapter())
            .create();

    private static ApiInterface unauthenticatedApi;
    private static ApiInterface authenticatedApi;

    static {
        initStatics();
    }

    private static void initStatics() {
    }


    public static RequestBody toImageBody(File file) {
        return RequestBody.create(MediaType.parse("image/jpg"), file);
    }

    public static RequestBody toTextBody(String value) {
        return RequestBody.create(
                MediaType.parse("text/plain; charset=utf-8"), value);
    }


    public static ApiInterface getAuthenticatedApi() {
        return getApi(true);
    }

    /**
     * The auth flag is passed to AuthInterceptor as its showErrors argument, so only the
     * authenticated variant turns error responses into toasts or token-expired events.
     */
    public static ApiInterface getApi(boolean auth) {

        int port = new AppPreferences2(MyApplication.getAppContext()).getPort();

        ApiInterface oldApi = auth ? authenticatedApi : unauthenticatedApi;

        // A build happens when no instance exists for this mode or when the stored port differs
        // from pendingFlag; pendingFlag is set to the port afterwards, so that port alone no
        // longer triggers one.
        if(oldApi == null || MyApplication.pendingFlag != port) {

            ConnectionSpec spec = new ConnectionSpec.Builder(
                    ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build();


            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            logging.redactHeader("Authorization");
            logging.redactHeader("ss_token");
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor("YOUR_API_USER",
                            "YOUR_API_PASSWORD", auth))
                    .addInterceptor(logging)
                    .connectionSpecs(Arrays.asList(spec, ConnectionSpec.CLEARTEXT))
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            // API_PATH begins and ends with a slash, and Retrofit requires the base URL to end
            // with one.
            String p = AppUtils.getBaseUrl(MyApplication.getAppContext()) + AppConstants.API_PATH;

            Retrofit restApi = new Retrofit.Builder()
                    .baseUrl(p)
                    .client(client)

                    // json bindings
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            oldApi = restApi.create(ApiInterface.class);

            MyApplication.pendingFlag = port;
        }
        return oldApi;
    }
}
