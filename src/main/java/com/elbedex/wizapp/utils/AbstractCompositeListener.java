/*
 * Abstract Hilt activity-scoped component that merges the injector interfaces of the dashboard,
 * boost, calling, ghost-invisibility, help-and-support, matching, profile and QR, and superfilter
 * activities into one type. Beyond injection it exposes two entry points: the activity view-model
 * factory entry point, and the fragment component builder entry point. Under Hilt's component
 * hierarchy, the activity-retained component in AbstractManagedComponent builds this activity
 * component through its builder entry point. This component in turn builds the fragment component
 * described by AbstractCompositeAdapterListener, so the three classes form a chain from retained
 * scope to activity scope to fragment scope.
 */
package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.activities.DashboardActivityInjector;
import com.elbedex.wizapp.activities.boost.BoostActionListDetailInjector;
import com.elbedex.wizapp.activities.boost.BoostActivityPaymentInjector;
import com.elbedex.wizapp.activities.boost.BoostActivitySelectionListInjector;
import com.elbedex.wizapp.activities.boost.BoostCommunityPaymentInjector;
import com.elbedex.wizapp.activities.boost.BoostCommunitySelectionListInjector;
import com.elbedex.wizapp.activities.boost.BoostMainInjector;
import com.elbedex.wizapp.activities.boost.BoostProfilePaymentInjector;
import com.elbedex.wizapp.activities.boost.BoostReportDetailInjector;
import com.elbedex.wizapp.activities.boost.BoostReportFilterInjector;
import com.elbedex.wizapp.activities.boost.BoostReportWithActionInjector;
import com.elbedex.wizapp.activities.calling.CallingActivityListener;
import com.elbedex.wizapp.activities.ghostinvisibility.MainActivityInjector;
import com.elbedex.wizapp.activities.helpandsupport.HelpAndSupportInjector;
import com.elbedex.wizapp.activities.matching.ConnectionProgressActivityInjector;
import com.elbedex.wizapp.activities.matching.ConnectionRequestActivityInjector;
import com.elbedex.wizapp.activities.matching.ConnectionResultActivityInjector;
import com.elbedex.wizapp.activities.matching.DetailActivityInjector;
import com.elbedex.wizapp.activities.matching.MatchingMainActivityInjector;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivityInjector;
import com.elbedex.wizapp.activities.profile.update0422.QRCodeActivityInjector;
import com.elbedex.wizapp.activities.profile.update0422.QRScanActivityInjector;
import com.elbedex.wizapp.activities.profile.update0422.UserProfileActivityInjector;
import com.elbedex.wizapp.activities.superfilter.FilterActivityComponent;
import com.elbedex.wizapp.activities.superfilter.PaymentActivityComponent;
import com.elbedex.wizapp.activities.superfilter.ResultActivityComponent;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Each listed injector interface contributes abstract injection methods for one activity, which a
 * concrete subclass must implement. An activity whose interface is absent from this list gets no
 * injection method from this component, so adding an activity means adding its interface here.
 */
public abstract class AbstractCompositeListener implements DashboardActivityInjector, BoostActionListDetailInjector, BoostActivityPaymentInjector, BoostActivitySelectionListInjector, BoostCommunityPaymentInjector, BoostCommunitySelectionListInjector, BoostMainInjector, BoostProfilePaymentInjector, BoostReportDetailInjector, BoostReportFilterInjector, BoostReportWithActionInjector, CallingActivityListener, MainActivityInjector, HelpAndSupportInjector, ConnectionProgressActivityInjector, ConnectionRequestActivityInjector, ConnectionResultActivityInjector, DetailActivityInjector, MatchingMainActivityInjector, OtherUserProfileActivityInjector, QRCodeActivityInjector, QRScanActivityInjector, UserProfileActivityInjector, FilterActivityComponent, PaymentActivityComponent, ResultActivityComponent, ActivityComponent, HiltViewModelFactories.ActivityFactoryEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
