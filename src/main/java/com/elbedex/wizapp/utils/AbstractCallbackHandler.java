/*
 * Abstract Hilt view-model-scoped component type that also exposes the view-model provider map
 * entry point, with no members of its own.
 */
package com.elbedex.wizapp.utils;

import app.hilt.viewmodel.factory.HiltViewModelFactory;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractCallbackHandler implements ViewModelComponent, HiltViewModelFactory.ViewModelProviderMap, GeneratedComponent {
}
