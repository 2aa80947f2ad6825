package com.elbedex.wizapp.activities;

/**
 * InjectableDashboardActivity casts its component to this type to inject its DashboardActivity.
 */
public interface DashboardActivityInjector {
    void injectDashboardActivity(DashboardActivity dashboardActivity);
}
