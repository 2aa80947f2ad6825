/*
 * Produces ViewModelProvider factories for activities and fragments. The host is cast through
 * EntryPoints to an entry point that exposes an injected ViewModelFactoryBuilder, and that builder
 * returns a HiltViewModelFactory. Classes whose names are in the injected set are built through a
 * fresh view model component; all others go to the caller's delegate, or to a
 * SavedStateViewModelFactory when the delegate is null. The default arguments come from the
 * activity's intent extras or the fragment's arguments.
 */
package app.hilt.viewmodel.factory;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.savedstate.SavedStateRegistryOwner;

import app.hilt.EntryPoints;
import app.hilt.viewmodel.component.ViewModelComponentBuilder;

import java.util.Set;

import javax.inject.Inject;

/** Utility class for getting Hilt-specific ViewModel factories. */
public final class HiltViewModelFactories {

    /**
     * The activity itself must resolve through EntryPoints to this interface, directly or through
     * its component.
     */
    public interface ActivityFactoryEntryPoint {
        ViewModelFactoryBuilder factory();
    }

    /**
     * A null delegateFactory is allowed; createFactory then supplies a SavedStateViewModelFactory.
     */
    public static Factory activityFactory(
            ComponentActivity activity,
            Factory delegateFactory) {
        ActivityFactoryEntryPoint entryPoint =
                EntryPoints.cast(activity, ActivityFactoryEntryPoint.class);
        return entryPoint.factory().createForActivity(activity, delegateFactory);
    }


    /**
     * The fragment counterpart of ActivityFactoryEntryPoint, resolved from the fragment object.
     */
    public interface FragmentFactoryEntryPoint {
        ViewModelFactoryBuilder factory();
    }

    /**
     * Same flow as activityFactory, with the fragment as the saved-state owner.
     */
    public static Factory fragmentFactory(
            Fragment fragment,
            Factory delegateFactory) {
        FragmentFactoryEntryPoint entryPoint =
                EntryPoints.cast(fragment, FragmentFactoryEntryPoint.class);
        return entryPoint.factory().createForFragment(fragment, delegateFactory);
    }


    // Builds factories that create Hilt view models through the view model component
    // and hand every other view model to the delegate factory.
    public static final class ViewModelFactoryBuilder {
        private final Application application;
        /**
         * Fully qualified class names of the view models that must be built through the component.
         */
        private final Set<String> hiltViewModelNames;
        private final ViewModelComponentBuilder componentBuilder;

        @Inject
        ViewModelFactoryBuilder(
                Application application,
                Set<String> hiltViewModelNames,
                ViewModelComponentBuilder componentBuilder) {
            this.application = application;
            this.hiltViewModelNames = hiltViewModelNames;
            this.componentBuilder = componentBuilder;
        }

        private static Factory createFactory(
                Application application,
                Set<String> hiltViewModelNames,
                SavedStateRegistryOwner owner,
                @Nullable Bundle defaultArgs,
                @Nullable Factory delegate,
                ViewModelComponentBuilder componentBuilder) {

            // Without a delegate, non-Hilt view models come from a SavedStateViewModelFactory.
            Factory resolvedDelegate =
                    delegate == null
                            ? new SavedStateViewModelFactory(
                            application,
                            owner,
                            defaultArgs)
                            : delegate;
            return new HiltViewModelFactory(
                    owner,
                    defaultArgs,
                    hiltViewModelNames,
                    resolvedDelegate,
                    componentBuilder);
        }

        Factory createForActivity(
                ComponentActivity activity,
                Factory delegateFactory) {
            return createFactory(
                    application,
                    hiltViewModelNames,
                    activity,
                    activity.getIntent() != null ? activity.getIntent().getExtras() : null,
                    delegateFactory,
                    componentBuilder);
        }

        /**
         * The fragment's arguments bundle, possibly null, becomes the default arguments.
         */
        Factory createForFragment(Fragment fragment, Factory delegateFactory) {
            return createFactory(
                    application,
                    hiltViewModelNames,
                    fragment,
                    fragment.getArguments(),
                    delegateFactory,
                    componentBuilder);
        }
    }
}
