/*
 * Connects native screens to Flutter over FlutterBoost's single "event" channel. After init
 * registers the listener, each incoming event is dispatched on the first key of its argument map:
 * it can send the user session back, toggle the bottom bar, update the pending count or repost
 * preference events on EventBus. Outgoing data goes through sendToFlutter. The beaconFilters list
 * and the isCommunityFilter flag are shared with FlutterNavigator, which reads and sets them when
 * it opens filter screens. init must run before any event arrives, because the handlers use app.
 */
package app.calratro;

import android.content.Context;
import android.util.Log;

import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.activity.PojoBeaconFilter;
import com.elbedex.wizapp.models.request.SearchFilter;
import com.elbedex.wizapp.models.request.User;
import com.elbedex.wizapp.models.request.UserSession;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.Gson;
import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FlutterEventBridge {

    private MyApplication app;
    private Context context;
    /**
     * Holds the last filters given to applyFilters; FlutterNavigator passes it to the filter
     * screens as their preselection.
     */
    ArrayList<PojoBeaconFilter> beaconFilters = new ArrayList<>();
    /**
     * Picks the key applyFilters sends under; FlutterNavigator sets it just before opening the
     * activity or community filter screen.
     */
    Boolean isCommunityFilter = true;

    private EventListener eventHandler = (name, arguments) -> {
        handleEvent(name,arguments);
    };

    private void handleEvent(String name, Map arguments){
        // Only the first entry of the map is read, so with several keys the choice follows the
        // map's iteration order; an empty map makes next() throw NoSuchElementException.
        String firstKey = (String) arguments.keySet().iterator().next();
        Object firstValue = arguments.values().iterator().next();

        switch (firstKey){
            // After sending the session this case falls into showBottomBar, so {"getMainData":
            // true} also shows the bottom bar, while a non-Boolean value leaves it unchanged.
            case "getMainData":
                 sendInitData();
                 // falls through to the bottom bar handling
            case "showBottomBar":
                 if(firstValue instanceof Boolean){
                     setBottomBarVisible((Boolean) firstValue);
                 }
                break;
            case "onMessageDetail":
                 // A value that is not an Integer leaves the static pending count as it was.
                 if(firstValue instanceof Integer){
                      MyApplication.pendingCount = (Integer) firstValue;
                 }
                break;
            case "navigateToPrefSectionDetail":
                if(firstValue instanceof HashMap) {
                    HashMap settingModel = (HashMap) firstValue;
                    EventBus.getDefault().post(new ContentItem( "navigateToPrefSectionDetail",settingModel));
                }
                break;
            case "onPreferenceChange":
                // The payload may be a list or a map, and both are reposted under the same tag;
                // any other type posts nothing.
                if(firstValue instanceof ArrayList) {
                    ArrayList settingModel = (ArrayList) firstValue;
                    EventBus.getDefault().post(new ContentItem( "onPreferenceChange",settingModel));
                }
                if(firstValue instanceof HashMap) {
                    HashMap settingModel = (HashMap) firstValue;
                    EventBus.getDefault().post(new ContentItem( "onPreferenceChange",settingModel));
                }
                break;
            case "resetActivityFilters":
            case "resetCommunityFilters":
                // Both reset keys assign a fresh empty list instead of clearing the old one, so a
                // list a caller handed to applyFilters is not emptied.
                beaconFilters = new ArrayList<PojoBeaconFilter>();
                break;
        }

        // Every event is logged, including keys no case matches.
        Log.i("",arguments.toString());
    }

    private void sendInitData(){
        //send user token, app lang, enable dark mode ect
        UserSession session = new UserSession();
        session.setBaseUrl(AppUtils.getBaseUrl(MyApplication.getAppContext()) + AppConstants.API_PATH);
        session.setUserToken(app.prefs.getUserTokenId());
        session.setAuth(app.prefs.getBasicAuthCredentials());
        session.setLanguageCode(app.prefs.getSelectedLanguage());
        session.setTimeZone(com.elbedex.wizapp.utils.DateTimeUtils.getTimeZone());
        session.setEnableDarkMode(app.prefs.getIsDarkModeEnabled());
        // Missing name or picture keys give null fields in the User.
        Map userInfo = app.prefs.getUserDetailsMap();
        User currentUser = new User(
                app.prefs.getUserId(),
                (String) userInfo.get("firstname"),
                (String) userInfo.get("lastname"),
                (String) userInfo.get("user_pic"));
        session.setCurrentUser(currentUser);

        Map<String, Object> data = new HashMap<>();
        Gson gson = new Gson();
        // The session goes out as one JSON string under "initFlutter", not as a nested map.
        data.put("initFlutter",gson.toJson(session));
        sendToFlutter(data );
    }
    private void setBottomBarVisible(Boolean isVisible){
        app.setCurrentViewVisibility(isVisible);
    }
    /**
     * The JVM initializes Holder once, on the first getInstance call, so every caller shares that
     * single instance.
     */
    private static class Holder {
        static final FlutterEventBridge INSTANCE = new FlutterEventBridge();
    }

    public static FlutterEventBridge getInstance() {
        return Holder.INSTANCE;
    }

    private FlutterEventBridge(){

    }

    /**
     * The application context is kept as app; the listener is registered under the same "event"
     * name that sendToFlutter uses.
     */
    public void init(Context context){
        this.context = context;
        this.app = (MyApplication) context.getApplicationContext();
        FlutterBoost.instance().addEventListener("event",eventHandler);
    }

    public void  sendToFlutter(Map<String,Object> arguments){
        FlutterBoost.instance().sendEventToFlutter("event",arguments);
    }

    public void applyFilters(ArrayList<PojoBeaconFilter> beaconFilters, SearchFilter searchFilter){
        this.beaconFilters = beaconFilters;

        Map<String,Object> data = new HashMap<>();
        Gson gson = new Gson();
        // Example: after openFilterActivity sets the flag to false, the filter JSON goes out under
        // "onApplyActivityFilter".
        String key = isCommunityFilter ? "onApplyCommunityFilter" :"onApplyActivityFilter";
        data.put(key,gson.toJson(searchFilter));
        sendToFlutter(data);
    }
}
