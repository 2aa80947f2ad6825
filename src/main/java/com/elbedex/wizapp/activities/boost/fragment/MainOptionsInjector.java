package com.elbedex.wizapp.activities.boost.fragment;

/**
 * The component returned by I() in HiltOptionsFragmentBase is cast to this type.
 */
public interface MainOptionsInjector {
    
    void inject(BoostMainOptionsFragment fragment);
}
