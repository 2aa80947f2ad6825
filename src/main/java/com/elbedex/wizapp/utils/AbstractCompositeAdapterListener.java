package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragmentCallback;
import com.elbedex.wizapp.activities.activitytabs.fragment.FragmentInjector;

import d.a.b.c.c_2;
import app.hilt.viewmodel.factory.a;

/**
 * Collects the fragment injector and callback interfaces into one abstract type. The body is
 * empty, so a concrete subclass must implement every method they declare. A new fragment's
 * interface belongs in this list.
 */
public abstract class AbstractCompositeAdapterListener implements com.elbedex.wizapp.activities.boost.fragment.MainOptionsInjector, com.elbedex.wizapp.activities.boost.fragment.ReportOptionsInjector, FragmentInjector, com.elbedex.wizapp.activities.matching.connections.ConnectionsFragmentInjector, com.elbedex.wizapp.activities.matching.connections.LikesFragmentListener, com.elbedex.wizapp.activities.matching.connections.PeopleNearbyCallback, com.elbedex.wizapp.activities.matching.connections.ViewsFragmentCallback, com.elbedex.wizapp.activities.profile.update0422.editprofile.EditProfileDialogInjector, com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragmentInjector, ProfileFragmentCallback, c_2, a.b_2, d.a.c.a {
}
