/*
 * Builds the app's object graph as a chain of nested scopes: an application component, then
 * activity-retained components, then activity and fragment components, and view model components
 * created through a factory builder. Each inner scope gets references to its outer scopes through
 * its builder's constructor, so creation must run from the outside in: the application component
 * before any retained scope, a retained scope before its activities, and an activity before its
 * fragments. View models come from switching providers: initialize gives each provider field an
 * integer id, and get() turns that id into a constructor call, or into a create method that pulls
 * a dependency from the application component. The view model scope publishes these providers in a
 * map keyed by class-name strings, while the activity scope hands a matching set of 36 keys and a
 * fresh view model scope builder to the factory builder.
 */
package com.elbedex.wizapp.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.boost.BoostActionListDetailActivity;
import com.elbedex.wizapp.activities.boost.BoostActivityPaymentActivity;
import com.elbedex.wizapp.activities.boost.BoostActivitySelectionListActivity;
import com.elbedex.wizapp.activities.boost.BoostCommunityPaymentActivity;
import com.elbedex.wizapp.activities.boost.BoostCommunitySelectionListActivity;
import com.elbedex.wizapp.activities.boost.BoostMainActivity;
import com.elbedex.wizapp.activities.boost.BoostProfilePaymentActivity;
import com.elbedex.wizapp.activities.boost.BoostReportDetailActivity;
import com.elbedex.wizapp.activities.boost.BoostReportFilterActivity;
import com.elbedex.wizapp.activities.boost.BoostReportWithActionActivity;
import com.elbedex.wizapp.activities.boost.fragment.BoostMainOptionsFragment;
import com.elbedex.wizapp.activities.boost.fragment.BoostReportFragment;
import com.elbedex.wizapp.activities.calling.CallingActivity;
import com.elbedex.wizapp.activities.ghostinvisibility.GhostInvisibilityMainActivity;
import com.elbedex.wizapp.activities.helpandsupport.HelpAndSupportActivity;
import com.elbedex.wizapp.activities.matching.MatchingConnectionProgressActivity;
import com.elbedex.wizapp.activities.matching.MatchingConnectionRequestActivity;
import com.elbedex.wizapp.activities.matching.MatchingConnectionResultActivity;
import com.elbedex.wizapp.activities.matching.MatchingDetailActivity;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.activities.matching.connections.LikesFragment;
import com.elbedex.wizapp.activities.matching.connections.MatchingConnectionsFragment;
import com.elbedex.wizapp.activities.matching.connections.MatchingViewsFragment;
import com.elbedex.wizapp.activities.matching.connections.PeopleNearbyFragment;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.profile.update0422.QRCodeActivity;
import com.elbedex.wizapp.activities.profile.update0422.QRScanActivity;
import com.elbedex.wizapp.activities.profile.update0422.UserProfileActivity;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.EditProfileDialog;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.OtherUserProfileFragment;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragment;
import com.elbedex.wizapp.activities.activitytabs.fragment.ActivityTabsFragment;
import com.elbedex.wizapp.activities.superfilter.FilterMainActivity;
import com.elbedex.wizapp.activities.superfilter.SuperFilterPaymentMainActivity;
import com.elbedex.wizapp.activities.superfilter.SuperFilterResultActivity;
import com.elbedex.wizapp.calling.services.VideoCallService;
import com.elbedex.wizapp.di.BarcodeScannerProvider;
import com.elbedex.wizapp.di.BitmapEncoderProvider;
import com.elbedex.wizapp.di.BitmapRendererProvider;
import com.elbedex.wizapp.di.CameraSourceFactoryProvider;
import com.elbedex.wizapp.di.factory.BitmapRenderer;
import com.elbedex.wizapp.di.factory.CameraSourceFactory;
import com.elbedex.wizapp.videocall.di.VideoCallPresenterFactory;
import com.elbedex.wizapp.videocall.di.VideoCallServiceFactory;
import com.elbedex.wizapp.videocall.presenter.VideoCallPresenterApi;
import com.elbedex.wizapp.viewmodels.boost.BoostActionListDetailViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostActionListDetailViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostActivityPaymentViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostActivityPaymentViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostActivitySelectionListViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostActivitySelectionListViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostCommunityPaymentViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostCommunityPaymentViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostCommunitySelectionListViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostCommunitySelectionListViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostMainOptionsViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostMainOptionsViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostMainViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostMainViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostProfilePaymentViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostProfilePaymentViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostReportDetailViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostReportDetailViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostReportFilterViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostReportFilterViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostReportOptionsViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostReportOptionsViewModelProvider;
import com.elbedex.wizapp.viewmodels.boost.BoostReportWithActionViewModel;
import com.elbedex.wizapp.viewmodels.boost.BoostReportWithActionViewModelProvider;
import com.elbedex.wizapp.viewmodels.calling.CallingViewModel;
import com.elbedex.wizapp.viewmodels.calling.CallingViewModelProvider;
import com.elbedex.wizapp.viewmodels.calling.ChatHomePageViewModel;
import com.elbedex.wizapp.viewmodels.calling.ChatHomePageViewModelProvider;
import com.elbedex.wizapp.viewmodels.calling.IncomingCallViewModel;
import com.elbedex.wizapp.viewmodels.calling.IncomingCallViewModelProvider;
import com.elbedex.wizapp.viewmodels.calling.UserChatViewModel;
import com.elbedex.wizapp.viewmodels.calling.UserChatViewModelProvider;
import com.elbedex.wizapp.viewmodels.ghostinvisibility.GhostInvisibilityMainViewModel;
import com.elbedex.wizapp.viewmodels.ghostinvisibility.GhostInvisibilityMainViewModelProvider;
import com.elbedex.wizapp.viewmodels.helpandsupport.HelpAndSupportViewModel;
import com.elbedex.wizapp.viewmodels.helpandsupport.HelpAndSupportViewModelProvider;
import com.elbedex.wizapp.viewmodels.helpandsupport.UserProfileDeletionViewModel;
import com.elbedex.wizapp.viewmodels.helpandsupport.UserProfileDeletionViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionProgressViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionProgressViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionRequestViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionRequestViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionResultViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionResultViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionsViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingConnectionsViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingDetailViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingDetailViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingLikesViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingLikesViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingPeopleNearbyViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingPeopleNearbyViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingRequestsViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingRequestsViewModelProvider;
import com.elbedex.wizapp.viewmodels.matching.MatchingViewsViewModel;
import com.elbedex.wizapp.viewmodels.matching.MatchingViewsViewModelProvider;
import com.elbedex.wizapp.viewmodels.profile.EditProfileBottomSheetViewModel;
import com.elbedex.wizapp.viewmodels.profile.EditProfileBottomSheetViewModelProvider;
import com.elbedex.wizapp.viewmodels.profile.OtherUserProfileViewModel;
import com.elbedex.wizapp.viewmodels.profile.OtherUserProfileViewModelProvider;
import com.elbedex.wizapp.viewmodels.profile.QRCodeViewModel;
import com.elbedex.wizapp.viewmodels.profile.QRCodeViewModelProvider;
import com.elbedex.wizapp.viewmodels.profile.QRScanViewModel;
import com.elbedex.wizapp.viewmodels.profile.QRScanViewModelProvider;
import com.elbedex.wizapp.viewmodels.profile.UserProfileViewModel;
import com.elbedex.wizapp.viewmodels.profile.UserProfileViewModelProvider;
import com.elbedex.wizapp.viewmodels.profile.WhoAmIViewModel;
import com.elbedex.wizapp.viewmodels.profile.WhoAmIViewModelProvider;
import com.elbedex.wizapp.viewmodels.superfilter.FilterMainViewModel;
import com.elbedex.wizapp.viewmodels.superfilter.FilterMainViewModelProvider;
import com.elbedex.wizapp.viewmodels.superfilter.SuperFilterResultViewModel;
import com.elbedex.wizapp.viewmodels.superfilter.SuperFilterResultViewModelProvider;

import app.dagger.DoubleCheck;
import app.dagger.MapBuilder;
import app.dagger.SetBuilder;
import app.hilt.module.ApplicationContextModule;
import app.hilt.module.ApplicationProvideFactory;
import app.hilt.module.ContextProvideFactory;
import app.hilt.viewmodel.factory.HiltViewModelFactories;
import app.hilt.viewmodel.factory.ViewModelFactoryBuilder_Factory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root of the scope chain. It stores only the application context module, and its private provide
 * methods keep no results in fields, so each call runs its static factory chain again. Inner scope
 * classes receive this instance through their constructors and reach those provide methods through
 * it.
 */
public final class DaggerAppComponent extends AbstractSingletonComponent {
  /**
   * Set once by the constructor from the builder. Two places read it: provideVideoCallService for
   * the Context, and ActivityComponentImpl.factory for the Application. Both therefore come from
   * the same module object.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Refers to this same object. retainedComponentBuilder hands it to each retained scope builder
   * it creates.
   */
  private final DaggerAppComponent self = this;

  /**
   * Private, so AppComponentBuilder.build() is the only way to reach it. build() refuses a missing
   * module before this runs, so the field is never null here.
   */
  private DaggerAppComponent(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Each call returns a new builder with no module set. applicationContextModule(...) must be
   * called on that builder before build(), or build() stops with an exception.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * First gets an encoder from BitmapEncoderProvider, then hands it to BitmapRendererProvider to
   * make the renderer. Only createQRCodeViewModel calls this, so each QRCodeViewModel receives
   * whatever these two static calls return at that moment. This class keeps no copy of the result.
   */
  private BitmapRenderer provideRepository() {
    return BitmapRendererProvider.provideBitmapRenderer(BitmapEncoderProvider.provideBitmapEncoder());
  }

  /**
   * Gets a barcode scanner first and passes it to CameraSourceFactoryProvider. Only
   * createQRScanViewModel calls this, and nothing is stored here, so each scan view model triggers
   * its own pass through both static calls.
   */
  private CameraSourceFactory provideSession() {
    return CameraSourceFactoryProvider.provideCameraSourceFactory(BarcodeScannerProvider.provideBarcodeScanner());
  }

  /**
   * Second step of a two-step chain: it asks provideVideoCallService for a service and wraps it in
   * a presenter. Worked path: a request for the CallingViewModel key reaches
   * callingViewModelProvider (id 12), then case 12, then createCallingViewModel, this method,
   * provideVideoCallService, and finally ContextProvideFactory with the stored module. Every
   * calling view model starts a new pass through this chain.
   */
  private VideoCallPresenterApi provideCallManager() {
    return VideoCallPresenterFactory.providePresenter(provideVideoCallService());
  }

  /**
   * Gets the Context from applicationContextModule through ContextProvideFactory. It relies on the
   * module field set by the constructor, which AppComponentBuilder only reaches with a non-null
   * module.
   */
  private VideoCallService provideVideoCallService() {
    return VideoCallServiceFactory.provideVideoCallService(ContextProvideFactory.provideContext(applicationContextModule));
  }

  @Override
  public void onAppReady(MyApplication app) {
  }

  /**
   * Each call creates a new retained scope builder tied to this component. Separate retained
   * scopes share only the application component and whatever it returns.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder(self);
  }

  /**
   * Collects the SavedStateHandle for one view model scope. savedStateHandle() must be called before
   * build(), because build() passes the stored handle, along with SavedStateHandle.class, to
   * Preconditions.checkBuilderRequirement before constructing anything.
   */
  private static final class ViewModelComponentBuilder implements app.hilt.viewmodel.component.ViewModelComponentBuilder {
    private final DaggerAppComponent component;

    /**
     * Handed on to every view model scope this builder creates, and from there to every switching
     * provider, so view model creation stays tied to one retained scope.
     */
    private final ActivityRetainedComponentImpl activityRetainedImpl;

    /**
     * Null until savedStateHandle is called. Dagger's checkBuilderRequirement throws
     * IllegalStateException when it is still null at build time, naming SavedStateHandle as the
     * missing requirement.
     */
    private SavedStateHandle handle;

    private ViewModelComponentBuilder(DaggerAppComponent component,
        ActivityRetainedComponentImpl activityRetainedImpl) {
      this.component = component;
      this.activityRetainedImpl = activityRetainedImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // checkNotNull throws NullPointerException for a null handle, so a null is never stored and
      // cannot reach build(). Calling this again replaces the earlier handle. It returns this so
      // calls can be chained.
      this.handle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Each call creates a separate view model scope with its own 36 provider objects. View models
     * obtained from two builds therefore never share a provider instance, even when the same
     * handle was supplied.
     */
    @Override
    public AbstractCallbackHandler build() {
      Preconditions.checkBuilderRequirement(handle, SavedStateHandle.class);
      return new ViewModelComponentImpl(component, activityRetainedImpl, handle);
    }
  }

  /**
   * Per view model scope that holds one provider per view model type. The map from
   * providers() and the switch in ViewModelSwitchingProvider both depend on the id each
   * field is given in initialize.
   */
  private static final class ViewModelComponentImpl extends AbstractCallbackHandler {
    /**
     * Used by createCallingViewModel, createQRCodeViewModel and createQRScanViewModel to reach the
     * application-level provide methods. It is also passed to every switching provider.
     */
    private final DaggerAppComponent component;

    private final ActivityRetainedComponentImpl activityRetainedImpl;

    /**
     * Refers to this same scope. Every switching provider receives it so that cases 12, 29 and 30
     * in get() can call back into this instance's create methods.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * Like every provider field below, this is null until initialize runs in the constructor.
     * After that it holds one ViewModelSwitchingProvider, and that provider's id decides what it
     * builds.
     */
    private Provider<BoostActionListDetailViewModel> boostActionListDetailViewModelProvider;

    private Provider<BoostActivityPaymentViewModel> boostActivityPaymentViewModelProvider;

    private Provider<BoostActivitySelectionListViewModel> boostActivitySelectionListViewModelProvider;

    private Provider<BoostCommunityPaymentViewModel> boostCommunityPaymentViewModelProvider;

    private Provider<BoostCommunitySelectionListViewModel> boostCommunitySelectionListViewModelProvider;

    private Provider<BoostMainOptionsViewModel> boostMainOptionsViewModelProvider;

    private Provider<BoostMainViewModel> boostMainViewModelProvider;

    private Provider<BoostProfilePaymentViewModel> boostProfilePaymentViewModelProvider;

    private Provider<BoostReportDetailViewModel> boostReportDetailViewModelProvider;

    private Provider<BoostReportFilterViewModel> boostReportFilterViewModelProvider;

    private Provider<BoostReportOptionsViewModel> boostReportOptionsViewModelProvider;

    private Provider<BoostReportWithActionViewModel> boostReportWithActionViewModelProvider;

    /**
     * Id 12. Its provider goes through createCallingViewModel instead of a plain constructor,
     * because this view model needs a presenter from the application component.
     */
    private Provider<CallingViewModel> callingViewModelProvider;

    private Provider<ChatHomePageViewModel> chatHomePageViewModelProvider;

    private Provider<EditProfileBottomSheetViewModel> editProfileBottomSheetViewModelProvider;

    private Provider<FilterMainViewModel> filterMainViewModelProvider;

    private Provider<GhostInvisibilityMainViewModel> ghostInvisibilityMainViewModelProvider;

    private Provider<HelpAndSupportViewModel> helpAndSupportViewModelProvider;

    private Provider<IncomingCallViewModel> incomingCallViewModelProvider;

    private Provider<MatchingConnectionProgressViewModel> matchingConnectionProgressViewModelProvider;

    private Provider<MatchingConnectionRequestViewModel> matchingConnectionRequestViewModelProvider;

    private Provider<MatchingConnectionResultViewModel> matchingConnectionResultViewModelProvider;

    private Provider<MatchingConnectionsViewModel> matchingConnectionsViewModelProvider;

    private Provider<MatchingDetailViewModel> matchingDetailViewModelProvider;

    private Provider<MatchingLikesViewModel> matchingLikesViewModelProvider;

    private Provider<MatchingPeopleNearbyViewModel> matchingPeopleNearbyViewModelProvider;

    private Provider<MatchingRequestsViewModel> matchingRequestsViewModelProvider;

    private Provider<MatchingViewsViewModel> matchingViewsViewModelProvider;

    private Provider<OtherUserProfileViewModel> otherUserProfileViewModelProvider;

    /**
     * Id 29. Built through createQRCodeViewModel, and so through provideRepository.
     */
    private Provider<QRCodeViewModel> qRCodeViewModelProvider;

    /**
     * Id 30. Built through createQRScanViewModel, and so through provideSession.
     */
    private Provider<QRScanViewModel> qRScanViewModelProvider;

    private Provider<SuperFilterResultViewModel> superFilterResultViewModelProvider;

    private Provider<UserChatViewModel> userChatViewModelProvider;

    private Provider<UserProfileDeletionViewModel> userProfileDeletionViewModelProvider;

    private Provider<UserProfileViewModel> userProfileViewModelProvider;

    /**
     * Last of the 36 provider fields, id 35. That count of 36 is the size passed to both
     * MapBuilder in providers() and SetBuilder in getViewModelKeys.
     */
    private Provider<WhoAmIViewModel> whoAmIViewModelProvider;

    /**
     * Stores both outer references before initialize runs, because initialize passes them to each
     * of the 36 providers it builds. Swapping the order would hand null references to every
     * provider.
     */
    private ViewModelComponentImpl(DaggerAppComponent component,
        ActivityRetainedComponentImpl activityRetainedImpl, SavedStateHandle handleParam) {
      this.component = component;
      this.activityRetainedImpl = activityRetainedImpl;

      // Every provider field is assigned only here. Moving this call after any use of
      // providers() would put null providers into the returned map.
      initialize(handleParam);

    }

    /**
     * Reached only from case 12 of ViewModelSwitchingProvider.get. Each call asks the application
     * component for a new presenter chain, so two CallingViewModel instances never receive the
     * same presenter through this class.
     */
    private CallingViewModel createCallingViewModel() {
      return new CallingViewModel(component.provideCallManager());
    }

    /**
     * Reached only from case 29. On every call it gets the renderer from
     * component.provideRepository and passes it to the constructor.
     */
    private QRCodeViewModel createQRCodeViewModel() {
      return new QRCodeViewModel(component.provideRepository());
    }

    /**
     * Reached only from case 30. On every call it gets the camera source factory from
     * component.provideSession and passes it to the constructor.
     */
    private QRScanViewModel createQRScanViewModel() {
      return new QRScanViewModel(component.provideSession());
    }

    /**
     * Ids run from 0 to 35 with no gaps and must match the case labels in
     * ViewModelSwitchingProvider.get. Adding a view model means adding a field here, a new case, a
     * map entry in providers() and a key in getViewModelKeys, and raising each 36 to the
     * new count.
     */
    private void initialize(final SavedStateHandle handleParam) {
      // Id 0 pairs this field with case 0 in get(). All 36 lines follow this pattern. Changing
      // only the number on one line makes that field build a different view model than its
      // declared type says, and the unchecked cast in get() would hide this until the result is
      // used.
      this.boostActionListDetailViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 0);
      this.boostActivityPaymentViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 1);
      this.boostActivitySelectionListViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 2);
      this.boostCommunityPaymentViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 3);
      this.boostCommunitySelectionListViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 4);
      this.boostMainOptionsViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 5);
      this.boostMainViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 6);
      this.boostProfilePaymentViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 7);
      this.boostReportDetailViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 8);
      this.boostReportFilterViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 9);
      this.boostReportOptionsViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 10);
      this.boostReportWithActionViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 11);
      // Id 12 is the first of the three ids whose case calls a create method on this scope rather
      // than a no-argument constructor.
      this.callingViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 12);
      this.chatHomePageViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 13);
      this.editProfileBottomSheetViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 14);
      this.filterMainViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 15);
      this.ghostInvisibilityMainViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 16);
      this.helpAndSupportViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 17);
      this.incomingCallViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 18);
      this.matchingConnectionProgressViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 19);
      this.matchingConnectionRequestViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 20);
      this.matchingConnectionResultViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 21);
      this.matchingConnectionsViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 22);
      this.matchingDetailViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 23);
      this.matchingLikesViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 24);
      this.matchingPeopleNearbyViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 25);
      this.matchingRequestsViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 26);
      this.matchingViewsViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 27);
      this.otherUserProfileViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 28);
      // Ids 29 and 30 are the other two ids that go through create methods, so these providers
      // reach the application component.
      this.qRCodeViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 29);
      this.qRScanViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 30);
      this.superFilterResultViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 31);
      this.userChatViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 32);
      this.userProfileDeletionViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 33);
      this.userProfileViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 34);
      // 35 is the highest id. Any larger value would fall to the default branch of get() and throw
      // AssertionError.
      this.whoAmIViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedImpl, viewModelComponentImpl, 35);
    }

    @Override
    public Map<String, Provider<ViewModel>> providers() {
      // Each call builds a new 36-entry map from the provider fields. The values are the same
      // provider objects every time, so repeated calls share providers but not the map itself.
      // Keys are full class-name strings: for example, the key ending in calling.CallingViewModel
      // maps to callingViewModelProvider, whose get() lands on case 12. The raw Provider casts
      // drop the type parameter so each typed provider fits the map's value type, and no runtime
      // check is made.
      return MapBuilder.<String, Provider<ViewModel>>newBuilder(36).put("com.elbedex.wizapp.viewmodels.boost.BoostActionListDetailViewModel", (Provider) boostActionListDetailViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostActivityPaymentViewModel", (Provider) boostActivityPaymentViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostActivitySelectionListViewModel", (Provider) boostActivitySelectionListViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostCommunityPaymentViewModel", (Provider) boostCommunityPaymentViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostCommunitySelectionListViewModel", (Provider) boostCommunitySelectionListViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostMainOptionsViewModel", (Provider) boostMainOptionsViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostMainViewModel", (Provider) boostMainViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostProfilePaymentViewModel", (Provider) boostProfilePaymentViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostReportDetailViewModel", (Provider) boostReportDetailViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostReportFilterViewModel", (Provider) boostReportFilterViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostReportOptionsViewModel", (Provider) boostReportOptionsViewModelProvider).put("com.elbedex.wizapp.viewmodels.boost.BoostReportWithActionViewModel", (Provider) boostReportWithActionViewModelProvider).put("com.elbedex.wizapp.viewmodels.calling.CallingViewModel", (Provider) callingViewModelProvider).put("com.elbedex.wizapp.viewmodels.calling.ChatHomePageViewModel", (Provider) chatHomePageViewModelProvider).put("com.elbedex.wizapp.viewmodels.profile.EditProfileBottomSheetViewModel", (Provider) editProfileBottomSheetViewModelProvider).put("com.elbedex.wizapp.viewmodels.superfilter.FilterMainViewModel", (Provider) filterMainViewModelProvider).put("com.elbedex.wizapp.viewmodels.ghostinvisibility.GhostInvisibilityMainViewModel", (Provider) ghostInvisibilityMainViewModelProvider).put("com.elbedex.wizapp.viewmodels.helpandsupport.HelpAndSupportViewModel", (Provider) helpAndSupportViewModelProvider).put("com.elbedex.wizapp.viewmodels.calling.IncomingCallViewModel", (Provider) incomingCallViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingConnectionProgressViewModel", (Provider) matchingConnectionProgressViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingConnectionRequestViewModel", (Provider) matchingConnectionRequestViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingConnectionResultViewModel", (Provider) matchingConnectionResultViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingConnectionsViewModel", (Provider) matchingConnectionsViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingDetailViewModel", (Provider) matchingDetailViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingLikesViewModel", (Provider) matchingLikesViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingPeopleNearbyViewModel", (Provider) matchingPeopleNearbyViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingRequestsViewModel", (Provider) matchingRequestsViewModelProvider).put("com.elbedex.wizapp.viewmodels.matching.MatchingViewsViewModel", (Provider) matchingViewsViewModelProvider).put("com.elbedex.wizapp.viewmodels.profile.OtherUserProfileViewModel", (Provider) otherUserProfileViewModelProvider).put("com.elbedex.wizapp.viewmodels.profile.QRCodeViewModel", (Provider) qRCodeViewModelProvider).put("com.elbedex.wizapp.viewmodels.profile.QRScanViewModel", (Provider) qRScanViewModelProvider).put("com.elbedex.wizapp.viewmodels.superfilter.SuperFilterResultViewModel", (Provider) superFilterResultViewModelProvider).put("com.elbedex.wizapp.viewmodels.calling.UserChatViewModel", (Provider) userChatViewModelProvider).put("com.elbedex.wizapp.viewmodels.helpandsupport.UserProfileDeletionViewModel", (Provider) userProfileDeletionViewModelProvider).put("com.elbedex.wizapp.viewmodels.profile.UserProfileViewModel", (Provider) userProfileViewModelProvider).put("com.elbedex.wizapp.viewmodels.profile.WhoAmIViewModel", (Provider) whoAmIViewModelProvider).build();
    }

    /**
     * A single class serves all 36 view model types. The type parameter comes from the field the
     * provider is assigned to, while the id set in initialize decides what get() actually builds.
     * get() stores nothing, so every call returns a newly built object.
     */
    private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent component;

      private final ActivityRetainedComponentImpl activityRetainedImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Fixed at construction. It is the only input to the switch in get(), so two providers with
       * the same id would build the same type.
       */
      private final int id;

      ViewModelSwitchingProvider(DaggerAppComponent component,
          ActivityRetainedComponentImpl activityRetainedImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.component = component;
        this.activityRetainedImpl = activityRetainedImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      /**
       * Switches on id and builds one view model per call. Most cases call a no-argument
       * constructor. Cases 12, 29 and 30 go through create methods on the owning scope, because
       * those view models need a constructor argument. The (T) casts are unchecked, so a mismatch
       * between id and field type only surfaces where the caller uses the result.
       */
      @SuppressWarnings({"unchecked"})
      @Override
      public T get() {
        switch (id) {
          case 0: // com.elbedex.wizapp.viewmodels.boost.BoostActionListDetailViewModel 
          // Example: boostActionListDetailViewModelProvider was given id 0, so each get() on it
          // arrives here and returns a separate new instance.
          return (T) new BoostActionListDetailViewModel();

          case 1: // com.elbedex.wizapp.viewmodels.boost.BoostActivityPaymentViewModel 
          return (T) new BoostActivityPaymentViewModel();

          case 2: // com.elbedex.wizapp.viewmodels.boost.BoostActivitySelectionListViewModel 
          return (T) new BoostActivitySelectionListViewModel();

          case 3: // com.elbedex.wizapp.viewmodels.boost.BoostCommunityPaymentViewModel 
          return (T) new BoostCommunityPaymentViewModel();

          case 4: // com.elbedex.wizapp.viewmodels.boost.BoostCommunitySelectionListViewModel 
          return (T) new BoostCommunitySelectionListViewModel();

          case 5: // com.elbedex.wizapp.viewmodels.boost.BoostMainOptionsViewModel 
          return (T) new BoostMainOptionsViewModel();

          case 6: // com.elbedex.wizapp.viewmodels.boost.BoostMainViewModel 
          return (T) new BoostMainViewModel();

          case 7: // com.elbedex.wizapp.viewmodels.boost.BoostProfilePaymentViewModel 
          return (T) new BoostProfilePaymentViewModel();

          case 8: // com.elbedex.wizapp.viewmodels.boost.BoostReportDetailViewModel 
          return (T) new BoostReportDetailViewModel();

          case 9: // com.elbedex.wizapp.viewmodels.boost.BoostReportFilterViewModel 
          return (T) new BoostReportFilterViewModel();

          case 10: // com.elbedex.wizapp.viewmodels.boost.BoostReportOptionsViewModel 
          return (T) new BoostReportOptionsViewModel();

          case 11: // com.elbedex.wizapp.viewmodels.boost.BoostReportWithActionViewModel 
          return (T) new BoostReportWithActionViewModel();

          case 12: // com.elbedex.wizapp.viewmodels.calling.CallingViewModel 
          // Hands off to the owning scope, because the constructor needs a VideoCallPresenterApi
          // that only the application component can assemble.
          return (T) viewModelComponentImpl.createCallingViewModel();

          case 13: // com.elbedex.wizapp.viewmodels.calling.ChatHomePageViewModel 
          return (T) new ChatHomePageViewModel();

          case 14: // com.elbedex.wizapp.viewmodels.profile.EditProfileBottomSheetViewModel 
          return (T) new EditProfileBottomSheetViewModel();

          case 15: // com.elbedex.wizapp.viewmodels.superfilter.FilterMainViewModel 
          return (T) new FilterMainViewModel();

          case 16: // com.elbedex.wizapp.viewmodels.ghostinvisibility.GhostInvisibilityMainViewModel 
          return (T) new GhostInvisibilityMainViewModel();

          case 17: // com.elbedex.wizapp.viewmodels.helpandsupport.HelpAndSupportViewModel 
          return (T) new HelpAndSupportViewModel();

          case 18: // com.elbedex.wizapp.viewmodels.calling.IncomingCallViewModel 
          return (T) new IncomingCallViewModel();

          case 19: // com.elbedex.wizapp.viewmodels.matching.MatchingConnectionProgressViewModel 
          return (T) new MatchingConnectionProgressViewModel();

          case 20: // com.elbedex.wizapp.viewmodels.matching.MatchingConnectionRequestViewModel 
          return (T) new MatchingConnectionRequestViewModel();

          case 21: // com.elbedex.wizapp.viewmodels.matching.MatchingConnectionResultViewModel 
          return (T) new MatchingConnectionResultViewModel();

          case 22: // com.elbedex.wizapp.viewmodels.matching.MatchingConnectionsViewModel 
          return (T) new MatchingConnectionsViewModel();

          case 23: // com.elbedex.wizapp.viewmodels.matching.MatchingDetailViewModel 
          return (T) new MatchingDetailViewModel();

          case 24: // com.elbedex.wizapp.viewmodels.matching.MatchingLikesViewModel 
          return (T) new MatchingLikesViewModel();

          case 25: // com.elbedex.wizapp.viewmodels.matching.MatchingPeopleNearbyViewModel 
          return (T) new MatchingPeopleNearbyViewModel();

          case 26: // com.elbedex.wizapp.viewmodels.matching.MatchingRequestsViewModel 
          return (T) new MatchingRequestsViewModel();

          case 27: // com.elbedex.wizapp.viewmodels.matching.MatchingViewsViewModel 
          return (T) new MatchingViewsViewModel();

          case 28: // com.elbedex.wizapp.viewmodels.profile.OtherUserProfileViewModel 
          return (T) new OtherUserProfileViewModel();

          case 29: // com.elbedex.wizapp.viewmodels.profile.QRCodeViewModel 
          // The constructor needs a BitmapRenderer, which createQRCodeViewModel supplies.
          return (T) viewModelComponentImpl.createQRCodeViewModel();

          case 30: // com.elbedex.wizapp.viewmodels.profile.QRScanViewModel 
          // The constructor needs a CameraSourceFactory, which createQRScanViewModel supplies.
          return (T) viewModelComponentImpl.createQRScanViewModel();

          case 31: // com.elbedex.wizapp.viewmodels.superfilter.SuperFilterResultViewModel 
          return (T) new SuperFilterResultViewModel();

          case 32: // com.elbedex.wizapp.viewmodels.calling.UserChatViewModel 
          return (T) new UserChatViewModel();

          case 33: // com.elbedex.wizapp.viewmodels.helpandsupport.UserProfileDeletionViewModel 
          return (T) new UserProfileDeletionViewModel();

          case 34: // com.elbedex.wizapp.viewmodels.profile.UserProfileViewModel 
          return (T) new UserProfileViewModel();

          case 35: // com.elbedex.wizapp.viewmodels.profile.WhoAmIViewModel 
          return (T) new WhoAmIViewModel();

          // Reachable only with an id outside 0 to 35. initialize assigns just those ids, so
          // reaching this line means a field was given a number with no matching case here. The
          // AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Needs nothing beyond the application component, so build() can be called right away with no
   * setters. Each build() returns a separate retained scope.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final DaggerAppComponent component;

    private ActivityRetainedComponentBuilder(DaggerAppComponent component) {
      this.component = component;
    }

    @Override
    public AbstractManagedComponent build() {
      return new ActivityRetainedComponentImpl(component);
    }
  }

  /**
   * Sits between the application component and the activity scopes. It owns one lifecycle
   * provider, and each activity scope built from it receives this instance, so they all read from
   * the same retainedProvider.
   */
  private static final class ActivityRetainedComponentImpl extends AbstractManagedComponent {
    private final DaggerAppComponent component;

    private final ActivityRetainedComponentImpl self = this;

    /**
     * Raw type; the cast in getActivityRetainedLifecycle restores the type. It is assigned only in
     * initialize, and the constructor calls initialize.
     */
    private Provider retainedProvider;

    private ActivityRetainedComponentImpl(DaggerAppComponent component) {
      this.component = component;

      // Must run before activityComponentBuilder or getActivityRetainedLifecycle is used.
      // Otherwise retainedProvider would still be null and get() would fail.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Built once, in the constructor, so every getActivityRetainedLifecycle() call on this
      // instance reads from the same provider object. The id 0 must match the only case in
      // RetainedSwitchingProvider.
      this.retainedProvider = DoubleCheck.provider(new RetainedSwitchingProvider<>(component, self, 0));
    }

    /**
     * Each call returns a new builder tied to this retained scope. Activities built through it
     * share this instance's lifecycle provider but get separate activity scopes.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(component, self);
    }

    /**
     * The value from retainedProvider is cast to ActivityRetainedLifecycle with no check. Changing
     * what case 0 returns to another type fails here at runtime, not at compile time.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return ((ActivityRetainedLifecycle) retainedProvider.get());
    }

    /**
     * Same id-switch pattern as the view model provider, but with a single case. Case 0 asks
     * ActivityRetainedComponentManager_Lifecycle_Factory for an instance on each get() that
     * reaches it.
     */
    private static final class RetainedSwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent component;

      private final ActivityRetainedComponentImpl activityRetainedImpl;

      private final int id;

      RetainedSwitchingProvider(DaggerAppComponent component,
          ActivityRetainedComponentImpl activityRetainedImpl, int id) {
        this.component = component;
        this.activityRetainedImpl = activityRetainedImpl;
        this.id = id;
      }

      @SuppressWarnings({"unchecked"})
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // Any id other than 0 ends here with an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the Activity for one activity scope. activity() must be called before build(), because
   * build() passes the stored activity, along with Activity.class, to checkBuilderRequirement first.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final DaggerAppComponent component;

    private final ActivityRetainedComponentImpl activityRetainedImpl;

    /**
     * Null until activity() is called. If it is still null, build() stops with the
     * IllegalStateException that checkBuilderRequirement raises.
     */
    private Activity activity;

    private ActivityComponentBuilder(DaggerAppComponent component,
        ActivityRetainedComponentImpl activityRetainedImpl) {
      this.component = component;
      this.activityRetainedImpl = activityRetainedImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // checkNotNull throws NullPointerException for a null activity, so only a real activity is
      // ever stored. Calling this again replaces the earlier one. It returns this so calls can be
      // chained.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AbstractCompositeListener build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build creates a new activity scope that shares the application component and this
      // builder's retained scope with every sibling activity scope.
      return new ActivityComponentImpl(component, activityRetainedImpl, activity);
    }
  }

  /**
   * Per-activity scope. It creates fragment scopes and assembles the view model factory builder.
   * Its fragment scopes reuse its factory() instead of building their own.
   */
  private static final class ActivityComponentImpl extends AbstractCompositeListener {
    private final DaggerAppComponent component;

    private final ActivityRetainedComponentImpl activityRetainedImpl;

    private final ActivityComponentImpl self = this;

    private ActivityComponentImpl(DaggerAppComponent component,
        ActivityRetainedComponentImpl activityRetainedImpl, Activity activityParam) {
      this.component = component;
      this.activityRetainedImpl = activityRetainedImpl;

    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes both outer scopes and this scope, so a fragment scope built from here can call
      // factory() back on this instance.
      return new FragmentComponentBuilder(component, activityRetainedImpl, self);
    }

    @Override
    public HiltViewModelFactories.ViewModelFactoryBuilder factory() {
      // Assembles the factory builder from three parts. The first is the Application, taken from
      // the same module that supplies the Context to provideVideoCallService. The second is the
      // key set from getViewModelKeys, and the third is a new ViewModelComponentBuilder for this
      // retained scope. Every call repeats all three steps, including building a new 36-entry key
      // set.
      return ViewModelFactoryBuilder_Factory.newInstance(ApplicationProvideFactory.provideApplication(component.applicationContextModule), getViewModelKeys(), new ViewModelComponentBuilder(component, activityRetainedImpl));
    }

    /**
     * Holds 36 keys in the same order as the providers() map. Each key comes from a static
     * method on the matching provider class, and the method name differs by package:
     * getBindingName, getKey, getClassName, name or provide. The count passed to SetBuilder.newBuilder
     * must be updated whenever a key is added or removed.
     */
    public Set<String> getViewModelKeys() {
      // Example of the ordering rule: the thirteenth add uses CallingViewModelProvider.getKey(),
      // which lines up with the thirteenth map entry, callingViewModelProvider, id 12. Each call
      // builds a new set.
      return SetBuilder.<String>newBuilder(36).add(BoostActionListDetailViewModelProvider.getBindingName()).add(BoostActivityPaymentViewModelProvider.getBindingName()).add(BoostActivitySelectionListViewModelProvider.getBindingName()).add(BoostCommunityPaymentViewModelProvider.getBindingName()).add(BoostCommunitySelectionListViewModelProvider.getBindingName()).add(BoostMainOptionsViewModelProvider.getBindingName()).add(BoostMainViewModelProvider.getBindingName()).add(BoostProfilePaymentViewModelProvider.getBindingName()).add(BoostReportDetailViewModelProvider.getBindingName()).add(BoostReportFilterViewModelProvider.getBindingName()).add(BoostReportOptionsViewModelProvider.getBindingName()).add(BoostReportWithActionViewModelProvider.getBindingName()).add(CallingViewModelProvider.getKey()).add(ChatHomePageViewModelProvider.getKey()).add(EditProfileBottomSheetViewModelProvider.name()).add(FilterMainViewModelProvider.getClassName()).add(GhostInvisibilityMainViewModelProvider.getKey()).add(HelpAndSupportViewModelProvider.getKey()).add(IncomingCallViewModelProvider.getKey()).add(MatchingConnectionProgressViewModelProvider.provide()).add(MatchingConnectionRequestViewModelProvider.provide()).add(MatchingConnectionResultViewModelProvider.provide()).add(MatchingConnectionsViewModelProvider.provide()).add(MatchingDetailViewModelProvider.provide()).add(MatchingLikesViewModelProvider.provide()).add(MatchingPeopleNearbyViewModelProvider.provide()).add(MatchingRequestsViewModelProvider.provide()).add(MatchingViewsViewModelProvider.provide()).add(OtherUserProfileViewModelProvider.name()).add(QRCodeViewModelProvider.name()).add(QRScanViewModelProvider.name()).add(SuperFilterResultViewModelProvider.getClassName()).add(UserChatViewModelProvider.getKey()).add(UserProfileDeletionViewModelProvider.getKey()).add(UserProfileViewModelProvider.name()).add(WhoAmIViewModelProvider.name()).build();
    }

    @Override
    public void injectMatchingDetailActivity(MatchingDetailActivity matchingDetailActivity) {
    }

    @Override
    public void injectCommunitySelectionList(
        BoostCommunitySelectionListActivity boostCommunitySelectionListActivity) {
    }

    @Override
    public void injectReportDetail(BoostReportDetailActivity boostReportDetailActivity) {
    }

    @Override
    public void injectReportWithAction(
        BoostReportWithActionActivity boostReportWithActionActivity) {
    }

    @Override
    public void injectMatchingConnectionResultActivity(
        MatchingConnectionResultActivity matchingConnectionResultActivity) {
    }

    @Override
    public void injectMain(BoostMainActivity boostMainActivity) {
    }

    @Override
    public void injectGhostInvisibilityMainActivity(
        GhostInvisibilityMainActivity ghostInvisibilityMainActivity) {
    }

    @Override
    public void injectQRScanActivity(QRScanActivity qRScanActivity) {
    }

    @Override
    public void injectMatchingConnectionProgressActivity(
        MatchingConnectionProgressActivity matchingConnectionProgressActivity) {
    }

    @Override
    public void injectQRCodeActivity(QRCodeActivity qRCodeActivity) {
    }

    @Override
    public void injectUserProfileActivity(UserProfileActivity userProfileActivity) {
    }

    @Override
    public void inject(HelpAndSupportActivity helpAndSupportActivity) {
    }

    @Override
    public void injectPaymentActivity(
        SuperFilterPaymentMainActivity superFilterPaymentMainActivity) {
    }

    @Override
    public void injectActivityPayment(
        BoostActivityPaymentActivity boostActivityPaymentActivity) {
    }

    @Override
    public void injectReportFilter(BoostReportFilterActivity boostReportFilterActivity) {
    }

    @Override
    public void injectActivity(OtherUserProfileActivity otherUserProfileActivity) {
    }

    @Override
    public void injectResultActivity(SuperFilterResultActivity superFilterResultActivity) {
    }

    @Override
    public void onActivityReady(CallingActivity callingActivity) {
    }

    @Override
    public void injectActionListDetail(
        BoostActionListDetailActivity boostActionListDetailActivity) {
    }

    @Override
    public void injectCommunityPayment(
        BoostCommunityPaymentActivity boostCommunityPaymentActivity) {
    }

    @Override
    public void injectMatchingConnectionRequestActivity(
        MatchingConnectionRequestActivity matchingConnectionRequestActivity) {
    }

    @Override
    public void injectMatchingMainActivity(MatchingMainActivity matchingMainActivity) {
    }

    @Override
    public void injectFilterActivity(FilterMainActivity filterMainActivity) {
    }

    @Override
    public void injectDashboardActivity(DashboardActivity dashboardActivity) {
    }

    @Override
    public void injectActivitySelectionList(
        BoostActivitySelectionListActivity boostActivitySelectionListActivity) {
    }

    @Override
    public void injectProfilePayment(
        BoostProfilePaymentActivity boostProfilePaymentActivity) {
    }
  }

  /**
   * Collects the Fragment for one fragment scope. fragment() must be called before build(), because
   * build() passes the stored fragment, along with Fragment.class, to checkBuilderRequirement first.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final DaggerAppComponent component;

    private final ActivityRetainedComponentImpl activityRetainedImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Null until fragment() is called. build() stops with the IllegalStateException from
     * checkBuilderRequirement while it is still null.
     */
    private Fragment fragment;

    private FragmentComponentBuilder(DaggerAppComponent component,
        ActivityRetainedComponentImpl activityRetainedImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.component = component;
      this.activityRetainedImpl = activityRetainedImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // checkNotNull throws NullPointerException for a null fragment, so build() only ever sees a
      // stored fragment. It returns this so calls can be chained.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public AbstractCompositeAdapterListener build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each build creates a new fragment scope linked to this builder's activity scope. Fragments
      // in the same activity therefore share one ActivityComponentImpl.
      return new FragmentComponentImpl(component, activityRetainedImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Per-fragment scope holding all three outer scopes. Its view model factory comes from the
   * activity scope, so fragments and their activity are given the same keys and the same kind of
   * view model scope builder.
   */
  private static final class FragmentComponentImpl extends AbstractCompositeAdapterListener {
    private final DaggerAppComponent component;

    private final ActivityRetainedComponentImpl activityRetainedImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl self = this;

    private FragmentComponentImpl(DaggerAppComponent component,
        ActivityRetainedComponentImpl activityRetainedImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.component = component;
      this.activityRetainedImpl = activityRetainedImpl;
      this.activityComponentImpl = activityComponentImpl;

    }

    @Override
    public HiltViewModelFactories.ViewModelFactoryBuilder factory() {
      // Hands off to the activity scope instead of assembling its own builder, so any change to
      // ActivityComponentImpl.factory applies to fragments too. Each call still yields a new
      // builder and a new key set.
      return activityComponentImpl.factory();
    }

    @Override
    public void onFragmentReady(MatchingViewsFragment matchingViewsFragment) {
    }

    @Override
    public void inject(OtherUserProfileFragment otherUserProfileFragment) {
    }

    @Override
    public void inject(ActivityTabsFragment activityTabsFragment) {
    }

    @Override
    public void onLikesFragmentReady(LikesFragment likesFragment) {
    }

    @Override
    public void handleProfileFragment(ProfileFragment profileFragment) {
    }

    @Override
    public void inject(EditProfileDialog editProfileDialog) {
    }

    @Override
    public void onNearbyReady(PeopleNearbyFragment peopleNearbyFragment) {
    }

    @Override
    public void inject(
        MatchingConnectionsFragment matchingConnectionsFragment) {
    }

    @Override
    public void inject(BoostMainOptionsFragment boostMainOptionsFragment) {
    }

    @Override
    public void inject(BoostReportFragment boostReportFragment) {
    }
  }

  /**
   * The only way to create DaggerAppComponent, obtained through DaggerAppComponent.builder(). Its
   * single required input is the application context module.
   */
  public static final class AppComponentBuilder {
    /**
     * Null until applicationContextModule(...) is called. build() refuses to go on while it is
     * null.
     */
    private ApplicationContextModule applicationContextModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException for a null module, so a null never gets stored.
      // Calling this again replaces the earlier module. It returns this so calls can be chained.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * The return type is the abstract base, so callers only see its methods. Calling build twice
     * gives two separate components that share the same module object.
     */
    public AbstractSingletonComponent build() {
      // The stored module and ApplicationContextModule.class are handed to checkBuilderRequirement
      // before the component is constructed. The constructor itself does no checks of its own.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerAppComponent(applicationContextModule);
    }
  }
}
