// Stand-in for the intraday volume chart of an outside chart library, built on charts.ChartDataSet.
package com.github.mikephil.charting.stockChart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import charts.ChartDataSet;
import charts.Entry;

public class TimeBarChart extends ChartDataSet {
  public TimeBarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void drawData(Canvas canvas) {
    paint.setStyle(Paint.Style.FILL);
    float half = content.width() / Math.max(1, xAxis.max) * 0.35f;
    for (int i = 0; i < dataSets.size(); i++) {
      paint.setColor(colors[i]);
      for (Entry entry : dataSets.get(i)) {
        float x = getXPixel(entry.x);
        canvas.drawRect(x - half, getYPixel(entry.y), x + half, content.bottom, paint);
      }
    }
  }
}
