/*
 * Abstract Hilt fragment-scoped component that gathers the injector and callback interfaces of the
 * boost, activity-tab, connections and edit-profile fragments into one type, together with the
 * fragment view-model factory entry point. It declares no members of its own, so its whole surface
 * comes from the interfaces it implements.
 */
package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragmentCallback;
import com.elbedex.wizapp.activities.activitytabs.fragment.FragmentInjector;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Being abstract, it needs a concrete subclass that implements every abstract method inherited
 * from the listed interfaces; dropping an interface from this list also drops that interface's
 * methods from the component.
 */
public abstract class AbstractCompositeAdapterListener implements com.elbedex.wizapp.activities.boost.fragment.MainOptionsInjector, com.elbedex.wizapp.activities.boost.fragment.ReportOptionsInjector, FragmentInjector, com.elbedex.wizapp.activities.matching.connections.ConnectionsFragmentInjector, com.elbedex.wizapp.activities.matching.connections.LikesFragmentListener, com.elbedex.wizapp.activities.matching.connections.PeopleNearbyCallback, com.elbedex.wizapp.activities.matching.connections.ViewsFragmentCallback, com.elbedex.wizapp.activities.profile.update0422.editprofile.EditProfileDialogInjector, com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragmentInjector, ProfileFragmentCallback, FragmentComponent, HiltViewModelFactories.FragmentFactoryEntryPoint, GeneratedComponent {
}
