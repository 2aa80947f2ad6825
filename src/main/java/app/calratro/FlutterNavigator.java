/*
 * Acts as FlutterBoost's delegate. pushNativeRoute maps a Flutter page name to a native screen,
 * dialog or helper, and pushFlutterRoute opens a Flutter page in a container activity. Most routes
 * read the "data" argument as a string, usually JSON that Gson turns into a model before it goes
 * into an Intent or a helper. "/superFilterResult" instead reads the whole argument map. Each
 * native push first refreshes the activity field from FlutterBoost's current activity, and every
 * helper launches from it. The filter routes share beaconFilters and isCommunityFilter with the
 * FlutterEventBridge singleton.
 */
package app.calratro;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elbedex.wizapp.activities.ActivityDetailsActivity;
import com.elbedex.wizapp.activities.ActivitiesRequestsActivity;
import com.elbedex.wizapp.activities.BeaconFiltersActivity;
import com.elbedex.wizapp.activities.EditLinkupActivity;
import com.elbedex.wizapp.activities.boost.navigation.BoostCommunityPaymentNavigator;
import com.elbedex.wizapp.activities.boost.navigation.BoostMainNavigator;
import com.elbedex.wizapp.activities.boost.navigation.BoostPaymentNavigator;
import com.elbedex.wizapp.activities.calling.navigation.VoiceCallHelper;
import com.elbedex.wizapp.activities.calling.navigation.PaywallNavigator;
import com.elbedex.wizapp.activities.createActivity.CreateActivityMainScreen;
import com.elbedex.wizapp.activities.group.CreateGroupActivity;
import com.elbedex.wizapp.activities.group.GroupDetailsActivity;
import com.elbedex.wizapp.activities.group.GroupInvitationsActivity;
import com.elbedex.wizapp.activities.nav.BaseNavActivity;
import com.elbedex.wizapp.activities.navigation.SuperFilterResultNavigator;
import com.elbedex.wizapp.activities.superfilter.state.FilterState;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.models.session.call.CallSettings;
import com.elbedex.wizapp.report.GroupReportHelper;
import com.elbedex.wizapp.report.LinkupActivityActions;
import com.elbedex.wizapp.utils.AppConstants.CallAction;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class FlutterNavigator implements FlutterBoostDelegate {
    /**
     * Refreshed at the start of each pushNativeRoute; the helpers below assume it points at the
     * activity on screen.
     */
    Activity activity ;

    @Override
    public void  pushNativeRoute(FlutterBoostRouteOptions settings) {
        this.activity = FlutterBoost.instance().currentActivity();
        String routeName = settings.pageName();
        Object arguments = settings.arguments().get("data");
        // A missing "data" argument becomes an empty string; any other value is passed on through
        // its toString form.
        String data = arguments != null ? arguments.toString() : "";

        // A page name that no case matches does nothing.
        switch (routeName) {
            case "/boost":
                BoostMainNavigator.open(activity);
                break;
            case "/boostActivity":
                openBoostActivity(data);
                break;
            case "/boostCommunity":
                openBoostCommunity(data);
                break;
            case "/activityRequested":
                openActivityRequests();
                break;
            case "/communityRequested":
                openCommunityInvitations();
                break;
            case "/createActivity":
                 openCreateActivity();
                break;
            case "/createCommunity":
                openCreateGroup();
                 break;
            case "/activityDetail":
                 openActivityDetail(data);
                break;
            case"/editActivity":
                openEditActivity(data);
                 break;
            case "/communityDetail":
                openCommunityDetail(data);
                 break;
            case "/filterActivity":
                openFilterActivity();
                break;
            case "/filterCommunity":
                openCommunityFilter();
                break;
            case "/reportActivity":
                reportActivity(data);
                break;
            case "/reportCommunity":
                reportCommunity(data);
                break;
            case "/shareActivity":
                shareActivity(data);
                 break;
            case "/shareCommunity":
                shareCommunity(data);
                break;
            case "/call":
                // The payload is parsed as CallSettings and passed to startCall as the profile,
                // with its calling type mapped to a CallAction.
                CallSettings callSettings = ApiClient.gson.fromJson(data, CallSettings.class);
                startCall(callSettings, CallAction.getByValue(callSettings.getCallingType()));
                break;
            case "/superFilterResult":
                // This route receives the whole argument map rather than the "data" string.
                applySuperFilter(settings.arguments());
                break;
        }
    }

    @Override
    public void pushFlutterRoute(FlutterBoostRouteOptions settings) {
        // The opaque flag picks both the container class and the background mode, so transparent
        // pages open in TransparentFlutterActivity, whose check requires transparent mode.
        Class flutterClass = settings.opaque() ? FlutterBoostActivity.class : TransparentFlutterActivity.class;
        // The engine is cached and kept when the activity is destroyed; the page name becomes the
        // url and the arguments become urlParams.
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(flutterClass)
                .destroyEngineWithActivity(false)
                .uniqueId(settings.uniqueId())
                .backgroundMode(settings.opaque() ? BackgroundMode.opaque :BackgroundMode.transparent)
                .url(settings.pageName())
                .urlParams(settings.arguments())
                .build(FlutterBoost.instance().currentActivity());

        FlutterBoost.instance().currentActivity().startActivity(intent);
    }

    @Override
    public boolean popRoute(FlutterBoostRouteOptions settings) {
        // Does nothing and returns false for every route.
        return false;
    }

    /**
     * Only a premium account reaches the permission request; once permission is granted, the
     * profile's id, its first and last name joined by AppUtils, and its picture are handed to
     * VoiceCallHelper with the given action.
     */
    private void startCall(UserProfile2 profile, CallAction callAction){
        MyApplication app = (MyApplication) activity.getApplicationContext();;

        // Calls are a premium feature: without premium the permission request is skipped and the
        // calling paywall opens instead.
        if (app.prefs.isPremiumAccount())
            PermissionHelper.requestCallPermissions(activity, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied() {
                    // A plain denial offers a dialog that leads to the settings.
                    VoiceCallHelper.showGoToSettingsDialog(activity);
                }

                @Override
                public void onGranted() {

                        VoiceCallHelper.startVoiceCall(
                                activity,
                                app.prefs,
                                profile.getUser_id(),
                                AppUtils.joinNonEmpty(profile.getFirst_name(), profile.getLast_name()),
                                profile.getUser_pic(),
                                callAction);

                }

                // Permanent denial and errors leave the user on the current screen.
                @Override
                public void onPermanentlyDenied() {

                }

                @Override
                public void onError() {

                }
            });
        else
            PaywallNavigator.openCallingPaywall(activity);
    }

    /**
     * The JSON becomes a PojoLinkupActivity passed as "details", with "from" set to "view".
     */
    private void openActivityDetail(String data){
        Intent intent = new Intent(activity, ActivityDetailsActivity.class);
        PojoLinkupActivity details = new Gson().fromJson(data, PojoLinkupActivity.class);
        intent.putExtra("from", "view");
        intent.putExtra("details",details);
        activity.startActivity(intent);
    }
    /**
     * Opens the requests screen with "from" set to "main".
     */
    private void openActivityRequests(){
        Intent intent = new Intent(activity, ActivitiesRequestsActivity.class);
        intent.putExtra("from", "main");
        activity.startActivity(intent);
    }
    private void openBoostActivity(String data ){
        // Only the linkup id of the parsed activity goes to the payment flow.
        PojoLinkupActivity details = new Gson().fromJson(data, PojoLinkupActivity.class);
        BoostPaymentNavigator.open(activity, details.getLinkupId() );
    }
    private void openBoostCommunity(String data ){
        // Only the group id of the parsed group goes to the community payment flow.
        ActivityGroupDetailDataModel group = new Gson().fromJson(data, ActivityGroupDetailDataModel.class);
         BoostCommunityPaymentNavigator.open(activity ,group.getGroupId() );
    }
    private void openCommunityInvitations(){
        Intent intent = new Intent(activity, GroupInvitationsActivity.class);
        activity.startActivity(intent);
    }
    /**
     * The JSON becomes an ActivityGroupDetailDataModel passed under "group_details".
     */
    private void openCommunityDetail(String data){
        ActivityGroupDetailDataModel groupObj = new Gson().fromJson(data, ActivityGroupDetailDataModel.class);
        Intent intent = new Intent(activity, GroupDetailsActivity.class);
        intent.putExtra("group_details", groupObj);
        activity.startActivity(intent);
    }
    /**
     * Opens the creation screen with "from" set to "create"; the same marker is used in
     * openCreateGroup.
     */
    private void openCreateActivity(){
        Intent intent = new Intent(activity, CreateActivityMainScreen.class);
        intent.putExtra("from", "create");
        activity.startActivity(intent);
    }
    private void openCreateGroup(){
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("from", "create");
        activity.startActivity(intent);
    }

    /**
     * Marks the screen with "from" set to "edit" and passes the parsed activity under the
     * IntentKeys linkup details key.
     */
    private void openEditActivity(String data ){
        Intent intent = new Intent(activity, EditLinkupActivity.class);
        intent.putExtra("from", "edit");
        PojoLinkupActivity details = new Gson().fromJson(data, PojoLinkupActivity.class);
        intent.putExtra(IntentKeys.Companion.getLinkupDetailsKey(),details);
        activity.startActivity(intent);
    }
    private void openFilterActivity(){
        // Clearing the flag first makes a later applyFilters send "onApplyActivityFilter"; the
        // bridge's current filters are passed as the preselection.
        FlutterEventBridge.getInstance().isCommunityFilter = false;
        Intent intent = new Intent(activity, BeaconFiltersActivity.class);
        intent.putExtra("selected_filters",FlutterEventBridge.getInstance().beaconFilters);
        // From where we have opened this activity
        IntentKeys.Companion accessor = IntentKeys.Companion;
        intent.putExtra(accessor.getFromKey(), accessor.getFromMyActivitiesKey());
        activity.startActivity(intent);
    }
    private void openCommunityFilter(){
        // Opens nothing and leaves the flag unchanged unless the current activity is a
        // BaseNavActivity.
        if (activity instanceof BaseNavActivity) {
            FlutterEventBridge.getInstance().isCommunityFilter = true;
             new GroupReportHelper((BaseNavActivity) activity).openBeaconFilters(0, FlutterEventBridge.getInstance().beaconFilters);
        }
    }
    /**
     * The raw data string is used as the activity id, with no JSON parsing.
     */
    private void reportActivity(String activityId){
        if (activity instanceof BaseNavActivity) {
             new LinkupActivityActions((BaseNavActivity) activity).showReportDialog(activityId);
        }
    }
    private void reportCommunity(String data){
        if (activity instanceof BaseNavActivity) {
            // The data must be a plain integer string: "42" reports group 42, while "" or JSON
            // makes parseInt throw NumberFormatException.
            int groupId = Integer.parseInt(data);
            new GroupReportHelper((BaseNavActivity) activity).showReportDialog(groupId, false);
        }
    }
    /**
     * Share and report actions run only when the current activity is a BaseNavActivity; otherwise
     * they do nothing.
     */
    private void shareActivity(String data){
        if (activity instanceof BaseNavActivity) {
            PojoLinkupActivity details = new Gson().fromJson(data, PojoLinkupActivity.class);
            new LinkupActivityActions((BaseNavActivity) activity).shareActivity(details);
        }
    }
    private void shareCommunity(String data){
        if (activity instanceof BaseNavActivity) {
            ActivityGroupDetailDataModel groupObj = new Gson().fromJson(data, ActivityGroupDetailDataModel.class);
            new GroupReportHelper((BaseNavActivity) activity).shareGroup(groupObj);
        }
    }
    /**
     * Both "preferences" and "distance" must be present, otherwise nothing happens.
     */
    private void applySuperFilter(Map<String, Object> data){
        Object  preferences = data.get("preferences");
        Object  distance = data.get("distance");

        if(preferences != null && distance != null){
            try{
                // Gson writes the untyped preferences back to JSON and reads them as
                // List<ActivityItem>, which turns the generic maps into typed items.
                String json = new Gson().toJson(preferences);
                Type type = new TypeToken<List<ActivityItem>>(){}.getType();
                List<ActivityItem> pref = new Gson().fromJson(json, type);
                FilterState filter = new FilterState();
                // The distance is truncated to an int, so 12.7 becomes 12; a non-Number value
                // throws ClassCastException, which the catch below logs, and the screen is not
                // opened.
                filter.setDistance(((Number) distance).intValue());
                filter.setPreferences(pref);
                SuperFilterResultNavigator.launch(activity , filter);
            } catch (Exception ex){
                Log.i("",ex.toString());
            }
        }
    }
}
