package app.hilt.viewmodel.component;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.components.ViewModelComponent;

/** A builder for {@link ViewModelComponent}. */
public interface ViewModelComponentBuilder {
    /**
     * Binds the handle that the built component will supply. Set it before calling build().
     */
    ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

    /** Creates a new {@link ViewModelComponent}. */
    ViewModelComponent build();
}
