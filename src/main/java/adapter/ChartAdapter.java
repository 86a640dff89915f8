/*
 * Keeps the K-line points in a list and announces each replacement through a DataSetObservable, so
 * registered observers can re-read the count and items after setData.
 */
package adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import entity.KLineEntity;

import java.util.ArrayList;
import java.util.List;

/** Holds the K-line chart's points and tells its observers when they change. */
public class ChartAdapter {
  final DataSetObservable observable = new DataSetObservable();
  List<KLineEntity> points = new ArrayList<>();

  public int getCount() {
    return points.size();
  }

  public KLineEntity getItem(int position) {
    return points.get(position);
  }

  /**
   * The caller's list is kept as given, not copied, and observers are told right after the swap.
   */
  public void setData(List<KLineEntity> data) {
    points = data;
    observable.notifyChanged();
  }

  public void registerDataSetObserver(DataSetObserver observer) {
    observable.registerObserver(observer);
  }
}
