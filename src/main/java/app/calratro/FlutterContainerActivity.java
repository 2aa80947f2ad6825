package app.calratro;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;

/**
 * The container of the Flutter pages shown inside native screens: the onboarding pager's
 * preferences page. The route and its parameters come from
 * FlutterBoostFragment.CachedEngineFragmentBuilder.
 */
public class FlutterContainerActivity extends FlutterBoostFragment {
}
