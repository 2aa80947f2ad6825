package com.elbedex.wizapp.utils;

import d.a.b.c.b_2;

import dagger.hilt.android.internal.managers.a;

/**
 * The body is empty, so a concrete subclass must implement every method these interfaces declare.
 */
public abstract class AbstractManagedComponent implements b_2, a.a_2, dagger.hilt.android.internal.managers.b_2.d_2, d.a.c.a {
}
