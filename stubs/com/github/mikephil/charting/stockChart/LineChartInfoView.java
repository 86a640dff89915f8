// Stand-in for the info box of an outside chart library: shows one minute of an intraday chart.
package com.github.mikephil.charting.stockChart;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import entity.TimeDataModel;

import java.util.Locale;

public class LineChartInfoView extends TextView {
  public LineChartInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setData(TimeDataModel model, boolean isHk, boolean isA) {
    setText(String.format(Locale.US, "%s\nPrice %.2f\nChange %+.2f\nPercent %+.2f%%\nAverage %.2f\nVolume %.0f",
        DateFormat.format("HH:mm", model.time), model.price, model.change, model.percent, model.average, model.volume));
  }
}
