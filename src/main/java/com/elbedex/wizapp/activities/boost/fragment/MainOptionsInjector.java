package com.elbedex.wizapp.activities.boost.fragment;

/**
 * The component returned by generatedComponent() in HiltOptionsFragmentBase is cast to this type.
 */
public interface MainOptionsInjector {
    
    void inject(BoostMainOptionsFragment fragment);
}
