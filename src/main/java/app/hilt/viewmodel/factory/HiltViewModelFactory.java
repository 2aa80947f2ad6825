/*
 * A ViewModelProvider factory that routes each request by class name: names in hiltViewModelNames
 * go to a saved-state factory that builds a ViewModelComponent for the request's handle and takes
 * the matching provider from its map, and all other classes go to the delegate. A class listed in
 * the set but missing from the component's map ends in IllegalStateException.
 */
package app.hilt.viewmodel.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.savedstate.SavedStateRegistryOwner;

import app.hilt.EntryPoints;
import app.hilt.viewmodel.component.ViewModelComponentBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class HiltViewModelFactory implements Factory {

    /**
     * Entry point that the built component must implement, mapping class names to view model
     * providers.
     */
    public interface ViewModelProviderMap {
        Map<String, Provider<androidx.lifecycle.ViewModel>> providers();
    }

    private final Set<String> hiltViewModelNames;
    private final Factory delegate;
    private final AbstractSavedStateViewModelFactory hiltFactory;

    public HiltViewModelFactory(
            @NonNull SavedStateRegistryOwner owner,
            @Nullable Bundle defaultArgs,
            @NonNull Set<String> hiltViewModelNames,
            @NonNull Factory delegate,
            @NonNull ViewModelComponentBuilder componentBuilder) {
        this.hiltViewModelNames = hiltViewModelNames;
        this.delegate = delegate;
        this.hiltFactory = new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            // Builds a view model component for the handle and takes the provider for modelClass from it.
            @NonNull
            @SuppressWarnings("unchecked")
            @Override
            protected <T extends androidx.lifecycle.ViewModel> T create(
                    @NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
                // A new component is built for every created view model, bound to that view
                // model's own SavedStateHandle.
                ViewModelProviderMap entryPoint =
                        EntryPoints.cast(
                                componentBuilder.savedStateHandle(handle).build(), ViewModelProviderMap.class);
                Provider<androidx.lifecycle.ViewModel> provider =
                        entryPoint.providers().get(modelClass.getName());
                // The class name is in the set, but the component has no provider under it.
                if (provider == null) {
                    throw new IllegalStateException(
                            "Expected the @HiltViewModel-annotated class '"
                                    + modelClass.getName()
                                    + "' to be available in the multi-binding of "
                                    + "@HiltViewModelMap but none was found.");
                }
                return (T) provider.get();
            }
        };
    }


    @NonNull
    @Override
    public <T extends androidx.lifecycle.ViewModel> T create(@NonNull Class<T> modelClass) {
        // The match uses getName, the fully qualified binary name, so nested classes appear with a
        // '$'.
        if (hiltViewModelNames.contains(modelClass.getName())) {
            // modelClass is a Hilt view model.
            return hiltFactory.create(modelClass);
        } else {
            return delegate.create(modelClass);
        }
    }
}
