package com.elbedex.wizapp.activities.helpandsupport;

/**
 * GeneratedComponentActivity casts the object from I() to this type to inject the activity.
 */
public interface HelpAndSupportInjector
{
    void inject(HelpAndSupportActivity activity);
}
