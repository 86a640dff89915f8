/*
 * Redraws the chart on every frame of the animator it is attached to, so each frame repaints from
 * the chart's current state.
 */
package kline;

import android.animation.ValueAnimator;

public class ChartAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final KLineChartView view;

  public ChartAnimationUpdateListener(KLineChartView view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    view.invalidate();
  }
}
