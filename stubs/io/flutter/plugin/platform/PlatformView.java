// Stand-in for the Flutter engine's platform view interface; no engine runs here.
package io.flutter.plugin.platform;

import android.view.View;

/**
 * Flutter's interface also has default hooks such as onFlutterViewAttached, which are absent here.
 */
public interface PlatformView {
  View getView();

  void dispose();
}
