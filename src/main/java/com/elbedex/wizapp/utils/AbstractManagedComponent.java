/*
 * Abstract Hilt activity-retained component whose activity-component builder entry point lets
 * activities obtain their activity-scoped component. Its lifecycle entry point exposes the
 * retained lifecycle, which outlives configuration changes.
 */
package com.elbedex.wizapp.utils;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractManagedComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
