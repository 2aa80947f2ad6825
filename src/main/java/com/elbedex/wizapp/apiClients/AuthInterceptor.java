/*
 * Decorates every outgoing API request with basic credentials, the user's session token and a
 * language parameter, and turns failures into user feedback. intercept rewrites the request, sends
 * it, and passes any non-200 answer to handleErrorResponse. That method reads a JSON message field
 * without consuming the body, then either posts a delayed toast or raises a tokenexpired event on
 * EventBus. When sending throws, the caller gets a built 502 response instead of an exception.
 */
package com.elbedex.wizapp.apiClients;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class AuthInterceptor implements Interceptor {

    String errorMessage = "";
    /**
     * The two-argument constructor keeps this true; ApiClient passes its auth flag here, and when
     * false handleErrorResponse returns at once, so no toast or event is raised.
     */
    boolean showErrors = true; // set to false to suppress error messages

    private String credentials;

    /**
     * Credentials.basic encodes user and password once into a Basic Authorization value, reused
     * for every request.
     */
    public AuthInterceptor(String user, String password) {
        credentials = Credentials.basic(user, password);
    }

    public AuthInterceptor(String user, String password, boolean showErrors) {
        credentials = Credentials.basic(user, password);
        this.showErrors = showErrors;
    }

    private void handleErrorResponse(Response response) {
        if (!showErrors) {
            return;
        }

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            if (responseBody.contentType() != null) {
                if (responseBody.contentType().subtype() != null) {
                    // Only JSON bodies are inspected, matching the subtype case-insensitively, so
                    // application/json qualifies while HTML or plain text errors are skipped
                    // silently.
                    if (responseBody.contentType().subtype().toLowerCase().equals("json")) {
                        try {
                            BufferedSource source = responseBody.source();
                            source.request(Long.MAX_VALUE); // Buffer the entire body.
                            Buffer buffer = source.buffer();
                            Charset UTF8 =  Charset.forName("UTF-8");
                            Charset charset = responseBody.contentType().charset(UTF8);
                            // Reading a clone of the buffered bytes leaves the original body
                            // unread, so Retrofit can still convert it after this interceptor
                            // returns.
                            String content = buffer.clone().readString(charset);

                            JsonElement element = new JsonParser().parse(content);
                            if (element instanceof JsonObject && ((JsonObject)element).has("message")) {
                                JsonObject json = (JsonObject) element;
                                errorMessage = json.get("message").getAsString();
                                // The toast is posted to the main looper with a 500 ms delay
                                // because this runs on a network thread; it shows this answer's
                                // message (the field may hold a later answer's by then). A 401
                                // raises the tokenexpired event instead.
                                final String message = errorMessage;
                                if (response.code() != AppConstants.HTTP_OK && response.code() != AppConstants.HTTP_UNAUTHORIZED) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.showMessage(MyApplication.getAppContext(), message);
                                        }
                                    }, 500);
                                }
                                else if(response.code() == AppConstants.HTTP_UNAUTHORIZED){
                                    EventBus.getDefault().post(new ContentItem("tokenexpired", errorMessage));
                                }
                            }
                        } catch (Exception e) {
                            Log.e("ab", "Error: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        AppPreferences session = new AppPreferences(MyApplication.getAppContext());
        Request  authenticatedRequest;
        Request  request =  chain.request();
        // The stored language selection is mapped to a code and added as a language query
        // parameter, alongside any parameters the URL already has.
        String selectedLanguage = AppUtils.getLanguageCode(session.getSelectedLanguage());

        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("language",selectedLanguage).build();

        // The ss_token header is added only when a user token is stored; Authorization always
        // carries the basic credentials from the constructor.
        if(!TextUtils.isEmpty(session.getUserTokenId())){
            authenticatedRequest = request.newBuilder()
                    .header("Authorization", credentials).url(url).addHeader("ss_token", session.getUserTokenId()).build();
        }
        else {
            authenticatedRequest = request.newBuilder()
                    .header("Authorization", credentials).url(url).build();
        }
        // returned when the request cannot be executed
        Response fakeResponse;
        // Prepared before sending and returned only if chain.proceed throws, so callers see a 502
        // with a plain text body instead of an IOException.
        Response.Builder builder = new Response.Builder();
        builder.request(authenticatedRequest)
                .protocol(Protocol.HTTP_2)
                .code(502)
                .message("NETWORK_ERROR")
                .body(ResponseBody.create(MediaType.parse("text/plain"), "No internet connection"));
        fakeResponse = builder.build();

        Response response = fakeResponse;

        try {
            response = chain.proceed(authenticatedRequest);

            // Every status other than 200 goes to handleErrorResponse; 200 answers pass through
            // untouched.
            if(response.code() == AppConstants.HTTP_UNAUTHORIZED) {
                handleErrorResponse(response);
            }
            else if (response.code() != AppConstants.HTTP_OK) {
                handleErrorResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
