// Stand-in for the intraday line chart of an outside chart library, built on charts.ChartDataSet.
package com.github.mikephil.charting.stockChart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import charts.ChartDataSet;
import charts.Entry;

import java.util.List;

public class TimeLineChart extends ChartDataSet {
  public TimeLineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void drawData(Canvas canvas) {
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2);
    for (int i = 0; i < dataSets.size(); i++) {
      List<Entry> entries = dataSets.get(i);
      Path path = new Path();
      path.moveTo(getXPixel(0), getYPixel(entries.get(0).y));
      for (Entry entry : entries) {
        path.lineTo(getXPixel(entry.x), getYPixel(entry.y));
      }
      paint.setColor(colors[i]);
      canvas.drawPath(path, paint);
    }
  }
}
