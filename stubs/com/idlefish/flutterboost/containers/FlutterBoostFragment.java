// Stand-in for FlutterBoost (hybrid Flutter/native navigation on the Flutter engine, a host program):
// a Flutter page inside a Fragment. With no Dart UI to draw, it shows the page's route url.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FlutterBoostFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        // Only the url argument is shown; the url params are stored by the builder but never read,
        // and with no arguments the text is null.
        page.setText(getArguments() != null ? getArguments().getString(FlutterBoostActivity.EXTRA_URL) : null);
        return page;
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url;
        private HashMap<String, Object> urlParams;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> subclass) {
            this.fragmentClass = subclass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            this.urlParams = params instanceof HashMap ? (HashMap<String, Object>) params : new HashMap<>(params);
            return this;
        }

        public <T extends FlutterBoostFragment> T build() {
            try {
                @SuppressWarnings("unchecked")
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(FlutterBoostActivity.EXTRA_URL, url);
                args.putSerializable(FlutterBoostActivity.EXTRA_URL_PARAM, urlParams);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
