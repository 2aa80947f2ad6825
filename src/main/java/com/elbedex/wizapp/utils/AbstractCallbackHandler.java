package com.elbedex.wizapp.utils;

import d.a.b.c.d_2;
import app.hilt.viewmodel.factory.c_2;
import app.hilt.holder.a;

/**
 * The body is empty, so a concrete subclass must implement every method these interfaces declare.
 */
public abstract class AbstractCallbackHandler implements d_2, c_2.b_2, a {
}
