package com.elbedex.wizapp.utils;

import app.hilt.holder.a;

import dagger.hilt.android.internal.managers.b_2;

import javax.inject.Singleton;

@Singleton
public abstract class AbstractSingletonComponent implements ApplicationListener, b_2.b_3, a {
}
