/*
 * Creates a ViewModelFactoryBuilder from its three dependencies by calling the package-private
 * constructor, so code in this package can build one without injection.
 */
package app.hilt.viewmodel.factory;

import android.app.Application;

import app.hilt.viewmodel.component.ViewModelComponentBuilder;

import java.util.Set;

public final class ViewModelFactoryBuilder_Factory {
    public static HiltViewModelFactories.ViewModelFactoryBuilder newInstance(
            Application application,
            Set<String> hiltViewModelNames,
            ViewModelComponentBuilder viewModelComponentBuilder) {

        return new HiltViewModelFactories.ViewModelFactoryBuilder(
                        application,
                        hiltViewModelNames,
                        viewModelComponentBuilder);
    }
}
