package com.elbedex.wizapp.activities.helpandsupport;

/**
 * GeneratedComponentActivity casts the object from generatedComponent() to this type to inject the activity.
 */
public interface HelpAndSupportInjector
{
    void inject(HelpAndSupportActivity activity);
}
