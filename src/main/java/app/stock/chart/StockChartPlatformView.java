/*
 * Builds a Flutter platform view that holds three chart views and a layout binder inside one
 * StockChartContainer, and lets Dart drive them over the "ghchat" method channel. The constructor
 * wires the K-line view (gesture detectors, header and menu, drawers, styled attributes), then two
 * line-plus-volume chart pairs with matching axes and gesture handlers, and only then registers
 * itself as the channel's call handler. A "reloadData" call reads a map of arguments and, by its
 * chatType string, either hands K-line data to the container or builds time data for one of the
 * two line containers. The static lastAssetID and the initialized flag decide whether a repeated
 * initialization call can be skipped.
 */
package app.stock.chart;

import adapter.ChartAdapter;

import listener.RefreshListener;

import kline.ChartAnimationListener;
import kline.ChartAnimationUpdateListener;
import kline.ChartClickListener;
import kline.KLineChartView;

import messaging.BinaryMessenger;
import messaging.MethodCall;
import messaging.MethodCallHandler;
import messaging.MethodChannel;
import messaging.MethodResult;

import axis.ValueAxis;

import styles.ChartAttrs;

import formatter.AxisLabelFormatter;

import timeline.AxisValueFormatter;
import timeline.BarChartSelectionListener;
import timeline.BarChartValueSelectedListener;
import timeline.LineChartSelectionListener;
import timeline.LineChartValueSelectedListener;
import timeline.TimeLineChartContainer;
import timeline.TimeLineContainer;

import support.ChartGestureHandler;
import support.XAxisConfig;

import draw.BarChartDrawer;
import draw.IndicatorDrawer;
import draw.LineDrawer;
import draw.MainDrawer;
import draw.VolumeDrawer;

import model.TimeDataBuilder;

import entity.TimeDataModel;

import charts.ChartDataSet;

import util.ViewUtils;

import format.DateTimeFormatter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.github.mikephil.charting.stockChart.LineChartInfoView;
import com.github.mikephil.charting.stockChart.charts.TimeBarChart;
import com.github.mikephil.charting.stockChart.charts.TimeLineChart;

import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StockChartPlatformView implements PlatformView, MethodCallHandler {
  /**
   * Parent of every chart built in the constructor; getView returns it, and onMethodCall reaches
   * each chart through it.
   */
  public final StockChartContainer chartContainer;
  public final MethodChannel channel;

  /**
   * Static, so every instance of this view reads and writes the same value; onMethodCall compares
   * it with the incoming assetID before reloading.
   */
  public static String lastAssetID = "";
  /**
   * Last chatType string received by reloadData; it selects which chart is filled.
   */
  public  String chatType = "";
  public  String assetID = "";
  /**
   * Read by the skip check in onMethodCall, which sets it back to false on each reload that gets
   * past that check.
   */
  public  boolean initialized = false;


  /**
   * Nothing here reads data; all charts start empty. The handler is registered on the last line,
   * so a channel call cannot reach onMethodCall before chartContainer and channel are assigned.
   */
  public StockChartPlatformView(Context context, BinaryMessenger binaryMessenger) {
    StockChartContainer chartContainer = new StockChartContainer(context);
    chartContainer.setBackgroundColor(context.getColor(2131099682));

    // K-line chart view
    KLineChartView kLineChartView = new KLineChartView(context, null, 0);
    kLineChartView.scrollOffset = 0;
    kLineChartView.touching = false;
    kLineChartView.multipleTouch = false;
    kLineChartView.currentScale = 1.0F;
    kLineChartView.maxScale = 2.0F;
    kLineChartView.minScale = 0.5F;
    kLineChartView.longPressing = false;
    kLineChartView.scrollEnabled = true;
    kLineChartView.scaleEnabled = true;
    kLineChartView.setWillNotDraw(false);
    // The view is passed as the listener to both detectors, so it must implement the gesture and
    // scale listener interfaces itself.
    kLineChartView.gestureDetector = new GestureDetectorCompat(kLineChartView.getContext(), kLineChartView);
    kLineChartView.scaleDetector = new ScaleGestureDetector(kLineChartView.getContext(), kLineChartView);
    kLineChartView.scroller = new OverScroller(kLineChartView.getContext());
    // Both views are inflated with a null root, so they get no layout params here; the header is
    // added with defaults and the menu with menuParams below.
    kLineChartView.headerView = LayoutInflater.from(kLineChartView.getContext()).inflate(2131493001, null);
    kLineChartView.menuView = LayoutInflater.from(kLineChartView.getContext()).inflate(2131492978, null);
    // The menu stays hidden until something changes its visibility; the header button's listener
    // is the likely place to look.
    kLineChartView.menuView.setVisibility(View.GONE);
    kLineChartView.headerButton = kLineChartView.headerView.findViewById(2131296539);
    kLineChartView.headerText = kLineChartView.headerView.findViewById(2131296820);
    // One ChartClickListener class serves the header button and both menu items; the integer (0, 1
    // or 2) tells them apart.
    kLineChartView.headerButton.setOnClickListener(new ChartClickListener(kLineChartView, 0));
    kLineChartView.addView(kLineChartView.headerView);
    // RelativeLayout margins are in pixels, so the menu sits 45 px down and 15 px in, whatever the
    // screen density.
    RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    menuParams.topMargin = 45;
    menuParams.leftMargin = 15;
    kLineChartView.addView(kLineChartView.menuView, menuParams);
    kLineChartView.menuView.findViewById(2131296821).setOnClickListener(new ChartClickListener(kLineChartView, 1));
    kLineChartView.menuView.findViewById(2131296819).setOnClickListener(new ChartClickListener(kLineChartView, 2));
    kLineChartView.selectedIndex = -1;
    kLineChartView.translateX = Float.MIN_VALUE;
    kLineChartView.itemCount = 0;
    kLineChartView.mainScaleY = 1.0F;
    kLineChartView.volScaleY = 1.0F;
    kLineChartView.childScaleY = 1.0F;
    kLineChartView.dataLength = 0.0F;
    kLineChartView.mainMinValue = Float.MAX_VALUE;
    kLineChartView.mainMaxValue = Float.MIN_VALUE;
    kLineChartView.mainHighMaxValue = 0.0F;
    kLineChartView.mainLowMinValue = 0.0F;
    kLineChartView.startIndex = 0;
    kLineChartView.stopIndex = 0;
    kLineChartView.volMinValue = Float.MAX_VALUE;
    kLineChartView.volMaxValue = Float.MIN_VALUE;
    kLineChartView.childMinValue = Float.MAX_VALUE;
    kLineChartView.childMaxValue = Float.MIN_VALUE;
    kLineChartView.mainMaxIndex = 0;
    kLineChartView.mainMinIndex = 0;
    kLineChartView.selectedPointRadius = 6.0F;
    kLineChartView.gridRows = 4;
    kLineChartView.gridColumns = 4;
    kLineChartView.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.selectedXLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.selectedYLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.selectPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.selectorFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.selectorBackgroundPaint = new Paint();
    kLineChartView.showingSelected = false;
    kLineChartView.loadingMore = false;
    kLineChartView.lastPrice = 0.0;
    kLineChartView.refreshing = false;
    kLineChartView.animationListener = new ChartAnimationListener(kLineChartView);
    kLineChartView.childDraws = new ArrayList<>();
    kLineChartView.overScrollRange = 0.0F;
    kLineChartView.childDrawPosition = 0;
    // getDimension returns a float in pixels and the cast truncates it: a value of 12.7 px becomes
    // 12.
    kLineChartView.topPadding = (int) kLineChartView.getResources().getDimension(2131165280);
    kLineChartView.bottomPadding = (int) kLineChartView.getResources().getDimension(2131165281);
    kLineChartView.childPadding = (int) kLineChartView.getResources().getDimension(2131165272);
    // The animator runs from 0 to 1 over 500 ms and calls ChartAnimationUpdateListener on each
    // frame.
    kLineChartView.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
    kLineChartView.animator.setDuration(500L);
    kLineChartView.animator.addUpdateListener(new ChartAnimationUpdateListener(kLineChartView));
    // The selector frame is drawn as a white 0.6 dp stroke outline, not a filled shape.
    kLineChartView.selectorFramePaint.setStrokeWidth(ViewUtils.dpToPx(kLineChartView.getContext(), 0.6F));
    kLineChartView.selectorFramePaint.setStyle(Paint.Style.STROKE);
    kLineChartView.selectorFramePaint.setColor(Color.WHITE);
    kLineChartView.selectorBackgroundPaint.setColor(kLineChartView.getContext().getColor(2131100571));
    kLineChartView.loadingEnabled = false;
    kLineChartView.finishedLoading = false;
    // A 50 dp square spinner centered in the view, hidden until loading code shows it.
    kLineChartView.progressBar = new ProgressBar(kLineChartView.getContext());
    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(kLineChartView.dpToPx(50.0F), kLineChartView.dpToPx(50.0F));
    progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    kLineChartView.addView(kLineChartView.progressBar, progressParams);
    kLineChartView.progressBar.setVisibility(View.GONE);

    VolumeDrawer volumeDrawer = new VolumeDrawer();
    volumeDrawer.upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    volumeDrawer.downPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    volumeDrawer.ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    volumeDrawer.ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    volumeDrawer.barWidth = 0;
    Context volumeContext = kLineChartView.getContext();
    // The volume, bar and main drawers all take their up and down paints from the same two color
    // resources, so the colors match across panels.
    volumeDrawer.upPaint.setColor(volumeContext.getColor(2131099716));
    volumeDrawer.downPaint.setColor(volumeContext.getColor(2131099707));
    // Overwrites the 0 assigned a few lines above; the bar width ends up as 4 dp converted by
    // ViewUtils.
    volumeDrawer.barWidth = ViewUtils.dpToPx(volumeContext, 4.0F);
    kLineChartView.volumeDraw = volumeDrawer;

    BarChartDrawer barDrawer = new BarChartDrawer();
    barDrawer.upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    barDrawer.downPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    barDrawer.firstLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    barDrawer.secondLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    barDrawer.thirdLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    barDrawer.lineWidth = 0.0F;
    Context barContext = kLineChartView.getContext();
    barDrawer.upPaint.setColor(barContext.getColor(2131099716));
    barDrawer.downPaint.setColor(barContext.getColor(2131099707));
    kLineChartView.barDraw = barDrawer;

    LineDrawer lineDrawer = new LineDrawer();
    lineDrawer.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.lineDraw = lineDrawer;

    // The two IndicatorDrawer instances differ only by the integer passed to the constructor, 0 or
    // 1.
    IndicatorDrawer firstIndicatorDrawer = new IndicatorDrawer(0);
    firstIndicatorDrawer.firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    firstIndicatorDrawer.secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    firstIndicatorDrawer.thirdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.firstIndicatorDraw = firstIndicatorDrawer;

    IndicatorDrawer secondIndicatorDrawer = new IndicatorDrawer(1);
    secondIndicatorDrawer.firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    secondIndicatorDrawer.secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    secondIndicatorDrawer.thirdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    kLineChartView.secondIndicatorDraw = secondIndicatorDrawer;

    MainDrawer mainDrawer = new MainDrawer();
    mainDrawer.candleWidth = 0.0F;
    mainDrawer.candleLineWidth = 0.0F;
    mainDrawer.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.lineAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.downPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.ma30Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.ma60Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.selectorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.selectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mainDrawer.selectorFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The main drawer starts with solid candles, no line mode and every moving-average line and
    // the selector off; setMainDrawLine(false) below confirms the no-line state.
    mainDrawer.candleSolid = true;
    mainDrawer.drawLine = false;
    mainDrawer.lineType = 1;
    mainDrawer.drawMa5 = false;
    mainDrawer.drawMa10 = false;
    mainDrawer.drawMa30 = false;
    mainDrawer.drawMa60 = false;
    mainDrawer.drawSelector = false;
    Context mainContext = kLineChartView.getContext();
    mainDrawer.chartView = kLineChartView;
    mainDrawer.context = mainContext;
    mainDrawer.upPaint.setColor(mainContext.getColor(2131099716));
    mainDrawer.downPaint.setColor(mainContext.getColor(2131099707));
    mainDrawer.lineAreaPaint.setColor(mainContext.getColor(2131099709));
    mainDrawer.linePaint.setColor(mainContext.getColor(2131099710));
    mainDrawer.selectorTextPaint.setColor(mainContext.getColor(2131099721));
    kLineChartView.mainDraw = mainDrawer;

    kLineChartView.childDraws.add(kLineChartView.barDraw);
    kLineChartView.childDraws.add(kLineChartView.firstIndicatorDraw);
    kLineChartView.childDraws.add(kLineChartView.secondIndicatorDraw);
    kLineChartView.childDraws.add(kLineChartView.lineDraw);
    kLineChartView.setVolDraw(kLineChartView.volumeDraw);
    kLineChartView.setMainDraw(kLineChartView.mainDraw);

    // With a null AttributeSet, values come only from the theme for ChartAttrs.attrs. Each getter
    // falls back to the resource default given next to it when the theme sets nothing.
    TypedArray array = kLineChartView.getContext().obtainStyledAttributes(null, ChartAttrs.attrs);
    if (array != null) {
      try {
        // The first argument of each getter is an index into ChartAttrs.attrs, and several are
        // shared. Index 6 feeds DIF, K, R, RSI1 and Ma5; index 5 feeds DEA, D, RSI2 and Ma10;
        // index 16 feeds MACD, J, RSI3, Ma30 and Ma60. One theme value therefore sets all of them,
        // and only the fallbacks differ.
        kLineChartView.setPointWidth(array.getDimension(19, kLineChartView.getDimension(2131165277)));
        kLineChartView.setTextSize(array.getDimension(31, kLineChartView.getDimension(2131165279)));
        kLineChartView.setTextColor(array.getColor(30, kLineChartView.getColor(2131099720)));
        kLineChartView.setMTextSize(array.getDimension(31, kLineChartView.getDimension(2131165279)));
        kLineChartView.setMTextColor(array.getColor(30, kLineChartView.getColor(2131099721)));
        kLineChartView.setLineWidth(array.getDimension(12, kLineChartView.getDimension(2131165276)));
        kLineChartView.setBackgroundColor(array.getColor(0, kLineChartView.getColor(2131099704)));
        kLineChartView.setSelectPointColor(array.getColor(0, kLineChartView.getColor(2131099715)));
        // These four selection-line settings ignore the theme; the Y line color has alpha 0x80, so
        // it is half transparent.
        kLineChartView.setSelectedXLineColor(Color.WHITE);
        kLineChartView.setSelectedXLineWidth(kLineChartView.getDimension(2131165276));
        kLineChartView.setSelectedYLineColor(Color.parseColor("#8040424D"));
        kLineChartView.setSelectedYLineWidth(kLineChartView.getDimension(2131165277));
        kLineChartView.setGridLineWidth(array.getDimension(9, kLineChartView.getDimension(2131165275)));
        kLineChartView.setGridLineColor(array.getColor(8, kLineChartView.getColor(2131099708)));
        kLineChartView.setMACDWidth(array.getDimension(17, kLineChartView.getDimension(2131165274)));
        kLineChartView.setDIFColor(array.getColor(6, kLineChartView.getColor(2131099713)));
        kLineChartView.setDEAColor(array.getColor(5, kLineChartView.getColor(2131099711)));
        kLineChartView.setMACDColor(array.getColor(16, kLineChartView.getColor(2131099712)));
        kLineChartView.setKColor(array.getColor(6, kLineChartView.getColor(2131099713)));
        kLineChartView.setDColor(array.getColor(5, kLineChartView.getColor(2131099711)));
        kLineChartView.setJColor(array.getColor(16, kLineChartView.getColor(2131099712)));
        kLineChartView.setRColor(array.getColor(6, kLineChartView.getColor(2131099713)));
        kLineChartView.setRSI1Color(array.getColor(6, kLineChartView.getColor(2131099713)));
        kLineChartView.setRSI2Color(array.getColor(5, kLineChartView.getColor(2131099711)));
        kLineChartView.setRSI3Color(array.getColor(16, kLineChartView.getColor(2131099712)));
        kLineChartView.setMa5Color(array.getColor(6, kLineChartView.getColor(2131099713)));
        kLineChartView.setMa10Color(array.getColor(5, kLineChartView.getColor(2131099711)));
        kLineChartView.setMa30Color(array.getColor(16, kLineChartView.getColor(2131099712)));
        kLineChartView.setMa60Color(array.getColor(16, kLineChartView.getColor(2131099714)));
        kLineChartView.setCandleWidth(array.getDimension(3, kLineChartView.getDimension(2131165274)));
        kLineChartView.setCandleLineWidth(array.getDimension(1, kLineChartView.getDimension(2131165273)));
        kLineChartView.setSelectorBackgroundColor(array.getColor(25, kLineChartView.getColor(2131099717)));
        kLineChartView.setSelectorTextSize(array.getDimension(26, kLineChartView.getDimension(2131165278)));
        kLineChartView.setCandleSolid(array.getBoolean(2, false));
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Runs whether or not a setter threw, so the TypedArray is always returned to the pool.
        array.recycle();
      }
    }

    chartContainer.kLineChartView = kLineChartView;
    chartContainer.adapter = new ChartAdapter();
    // The adapter is attached before the formatter and grid setters, so those calls act on a view
    // that already has its data source.
    chartContainer.kLineChartView.setAdapter(chartContainer.adapter);
    chartContainer.kLineChartView.setDateTimeFormatter(new DateTimeFormatter());
    // Repeats the 4 x 4 grid already stored in the fields, this time through the setters.
    chartContainer.kLineChartView.setGridRows(4);
    chartContainer.kLineChartView.setGridColumns(4);
    chartContainer.kLineChartView.setMainDrawLine(false);

    // Intraday line and volume charts
    TimeLineContainer timeLineContainer = new TimeLineContainer(context);
    // Both flags start false; reloadData changes them later through setAStock and setHK.
    timeLineContainer.isAStock = false;
    timeLineContainer.isHkStock = false;
    // The second container uses 415 here, so the two pairs differ in this limit.
    timeLineContainer.maxCount = 331;
    timeLineContainer.xLabels = new SparseArray<>();
    timeLineContainer.context = context;
    // The layout is inflated with the container as root and attached to it, so the findViewById
    // calls below search inside this container.
    LayoutInflater.from(context).inflate(2131493004, timeLineContainer);
    TimeLineChart lineChart = timeLineContainer.findViewById(2131296542);
    timeLineContainer.lineChart = lineChart;
    TimeBarChart barChart = timeLineContainer.findViewById(2131296354);
    timeLineContainer.barChart = barChart;
    timeLineContainer.chartFrame = timeLineContainer.findViewById(2131296391);
    timeLineContainer.colors = new int[]{context.getColor(2131100653), context.getColor(2131099780), context.getColor(2131099779)};
    timeLineContainer.bindLoadingView(timeLineContainer.chartFrame.findViewById(2131296339));
    // The display width is read once, in pixels, at construction; the info box placement in
    // onMethodCall compares against half of it.
    timeLineContainer.screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    timeLineContainer.infoView = timeLineContainer.findViewById(2131296543);
    chartContainer.timeLineContainer = timeLineContainer;
    timeLineContainer.fullScreen = false;
    lineChart.setScaleEnabled(false);
    lineChart.setDrawBorders(true);
    lineChart.setBorderColor(context.getColor(2131099685));
    lineChart.setBorderWidth(0.7F);
    lineChart.setNoDataText(timeLineContainer.getResources().getString(2131755107));
    // Legend and description are turned off on every chart, leaving only the plotted data, borders
    // and axes.
    lineChart.getLegend().enabled = false;
    lineChart.setDescription(null);
    barChart.setScaleEnabled(false);
    barChart.setDrawBorders(true);
    barChart.setBorderColor(context.getColor(2131099685));
    barChart.setBorderWidth(0.7F);
    barChart.setNoDataText(timeLineContainer.getResources().getString(2131755107));
    barChart.getLegend().enabled = false;
    barChart.setDescription(null);

    XAxisConfig lineXAxis = lineChart.getXAxis();
    timeLineContainer.lineXAxis = lineXAxis;
    lineXAxis.drawAxisLine = false;
    lineXAxis.textColor = context.getColor(2131099791);
    lineXAxis.position = 2;
    lineXAxis.avoidFirstLastClipping = true;
    lineXAxis.gridColor = context.getColor(2131099787);
    timeLineContainer.lineXAxis.applyGridStyle();

    timeLineContainer.lineLeftAxis = lineChart.getAxisLeft();
    timeLineContainer.lineLeftAxis.setLabelCount(5, true);
    ValueAxis lineLeftAxis = timeLineContainer.lineLeftAxis;
    lineLeftAxis.drawGridLines = false;
    lineLeftAxis.showMinMaxOnly = true;
    lineLeftAxis.inverted = false;
    lineLeftAxis.drawAxisLine = false;
    lineLeftAxis.labelPosition = 2;
    lineLeftAxis.textColor = context.getColor(2131099677);
    // The left price axis gets AxisLabelFormatter with this container and 2; the second container
    // passes 1, and its right axis formatter takes 0 instead of 1.
    timeLineContainer.lineLeftAxis.valueFormatter = new AxisLabelFormatter(timeLineContainer, 2);

    timeLineContainer.lineRightAxis = lineChart.getAxisRight();
    timeLineContainer.lineRightAxis.setLabelCount(5, true);
    ValueAxis lineRightAxis = timeLineContainer.lineRightAxis;
    lineRightAxis.inverted = false;
    lineRightAxis.drawGridLines = true;
    lineRightAxis.applyGridStyle();
    // The grid dash is 4 dp on and 3 dp off, with phase 0, so each dash starts at the beginning of
    // the line.
    float lineDashLength = ViewUtils.dpToPx(context, 4.0F);
    float lineDashGap = ViewUtils.dpToPx(context, 3.0F);
    lineRightAxis.gridDashEffect = new DashPathEffect(new float[]{lineDashLength, lineDashGap}, 0.0F);
    lineRightAxis.drawAxisLine = false;
    lineRightAxis.showMinMaxOnly = true;
    lineRightAxis.labelPosition = 2;
    lineRightAxis.gridColor = context.getColor(2131099787);
    timeLineContainer.lineRightAxis.textColor = context.getColor(2131099677);
    timeLineContainer.lineRightAxis.valueFormatter = new AxisValueFormatter(1);

    XAxisConfig barXAxis = barChart.getXAxis();
    timeLineContainer.barXAxis = barXAxis;
    // The volume chart's X axis draws no labels; the line chart above it carries the time labels.
    barXAxis.drawLabels = false;
    barXAxis.drawAxisLine = false;
    barXAxis.textColor = context.getColor(2131099791);
    barXAxis.position = 2;
    barXAxis.avoidFirstLastClipping = true;
    barXAxis.gridColor = context.getColor(2131099787);
    timeLineContainer.barXAxis.applyGridStyle();

    ValueAxis barLeftAxis = barChart.getAxisLeft();
    timeLineContainer.barLeftAxis = barLeftAxis;
    barLeftAxis.drawGridLines = false;
    barLeftAxis.drawAxisLine = false;
    barLeftAxis.textColor = context.getColor(2131099677);
    barLeftAxis.labelPosition = 2;
    barLeftAxis.drawLabels = true;
    barLeftAxis.setLabelCount(2, true);
    // The volume axis is pinned to start at 0, and spaceTop adds 5 on top of the tallest bar.
    timeLineContainer.barLeftAxis.setAxisMinimum(0.0F);
    barLeftAxis.spaceTop = 5.0F;
    barLeftAxis.showMinMaxOnly = true;

    ValueAxis barRightAxis = barChart.getAxisRight();
    timeLineContainer.barRightAxis = barRightAxis;
    barRightAxis.drawLabels = false;
    barRightAxis.drawGridLines = true;
    barRightAxis.drawAxisLine = false;
    barRightAxis.setLabelCount(3, true);
    barRightAxis.inverted = false;
    barRightAxis.gridColor = context.getColor(2131099787);
    timeLineContainer.barRightAxis.applyGridStyle();
    float barDashLength = ViewUtils.dpToPx(context, 4.0F);
    float barDashGap = ViewUtils.dpToPx(context, 3.0F);
    barRightAxis.gridDashEffect = new DashPathEffect(new float[]{barDashLength, barDashGap}, 0.0F);

    // Keep the line and volume charts in sync while dragging or selecting
    timeLineContainer.lineGestureHandler = new ChartGestureHandler(lineChart, new ChartDataSet[]{barChart});
    // Each handler is built around its own chart and gets the other chart of the pair in the
    // array, so a gesture on either chart reaches both.
    timeLineContainer.barGestureHandler = new ChartGestureHandler(barChart, new ChartDataSet[]{lineChart});
    lineChart.setOnChartGestureListener(timeLineContainer.lineGestureHandler);
    barChart.setOnChartGestureListener(timeLineContainer.barGestureHandler);
    // Each chart gets two separate listener instances: one called through its gesture handler and
    // one set as its value-selected listener.
    timeLineContainer.lineGestureHandler.selectionListener = new LineChartSelectionListener(timeLineContainer);
    timeLineContainer.barGestureHandler.selectionListener = new BarChartSelectionListener(timeLineContainer);
    lineChart.setOnChartValueSelectedListener(new LineChartSelectionListener(timeLineContainer));
    barChart.setOnChartValueSelectedListener(new BarChartSelectionListener(timeLineContainer));

    // Second line and volume chart pair
    TimeLineChartContainer timeLineChartContainer = new TimeLineChartContainer(context);
    // Set up the same way as the first pair, except for the 415 limit, centered X labels and the
    // formatter arguments.
    timeLineChartContainer.maxCount = 415;
    timeLineChartContainer.xLabels = new SparseArray<>();
    timeLineChartContainer.isAStock = false;
    timeLineChartContainer.isHkStock = false;
    timeLineChartContainer.context = context;
    LayoutInflater.from(context).inflate(2131493004, timeLineChartContainer);
    TimeLineChart secondLineChart = timeLineChartContainer.findViewById(2131296542);
    timeLineChartContainer.lineChart = secondLineChart;
    TimeBarChart secondBarChart = timeLineChartContainer.findViewById(2131296354);
    timeLineChartContainer.barChart = secondBarChart;
    timeLineChartContainer.chartFrame = timeLineChartContainer.findViewById(2131296391);
    timeLineChartContainer.colors = new int[]{context.getColor(2131100653), context.getColor(2131099780), context.getColor(2131099779)};
    timeLineChartContainer.bindLoadingView(timeLineChartContainer.chartFrame.findViewById(2131296339));
    timeLineChartContainer.screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    timeLineChartContainer.infoView = timeLineChartContainer.findViewById(2131296543);
    chartContainer.timeLineChartContainer = timeLineChartContainer;
    timeLineChartContainer.fullScreen = false;
    secondLineChart.setScaleEnabled(false);
    secondLineChart.setDrawBorders(true);
    secondLineChart.setBorderColor(context.getColor(2131099685));
    secondLineChart.setBorderWidth(0.7F);
    secondLineChart.setNoDataText(timeLineChartContainer.getResources().getString(2131755107));
    secondLineChart.getLegend().enabled = false;
    secondLineChart.setDescription(null);
    secondBarChart.setScaleEnabled(false);
    secondBarChart.setDrawBorders(true);
    secondBarChart.setBorderColor(context.getColor(2131099685));
    secondBarChart.setBorderWidth(0.7F);
    secondBarChart.setNoDataText(timeLineChartContainer.getResources().getString(2131755107));
    secondBarChart.getLegend().enabled = false;
    secondBarChart.setDescription(null);

    XAxisConfig secondLineXAxis = secondLineChart.getXAxis();
    timeLineChartContainer.lineXAxis = secondLineXAxis;
    // Only this pair's line chart centers its X labels.
    secondLineXAxis.centerLabels = true;
    secondLineXAxis.drawAxisLine = false;
    secondLineXAxis.textColor = context.getColor(2131099791);
    secondLineXAxis.position = 2;
    secondLineXAxis.avoidFirstLastClipping = true;
    secondLineXAxis.gridColor = context.getColor(2131099787);
    timeLineChartContainer.lineXAxis.applyGridStyle();

    timeLineChartContainer.lineLeftAxis = secondLineChart.getAxisLeft();
    timeLineChartContainer.lineLeftAxis.setLabelCount(5, true);
    ValueAxis secondLineLeftAxis = timeLineChartContainer.lineLeftAxis;
    secondLineLeftAxis.drawGridLines = false;
    secondLineLeftAxis.showMinMaxOnly = true;
    secondLineLeftAxis.inverted = false;
    secondLineLeftAxis.drawAxisLine = false;
    secondLineLeftAxis.labelPosition = 2;
    secondLineLeftAxis.textColor = context.getColor(2131099677);
    timeLineChartContainer.lineLeftAxis.valueFormatter = new AxisLabelFormatter(timeLineChartContainer, 1);

    timeLineChartContainer.lineRightAxis = secondLineChart.getAxisRight();
    timeLineChartContainer.lineRightAxis.setLabelCount(5, true);
    ValueAxis secondLineRightAxis = timeLineChartContainer.lineRightAxis;
    secondLineRightAxis.inverted = false;
    secondLineRightAxis.drawGridLines = true;
    secondLineRightAxis.applyGridStyle();
    float secondLineDashLength = ViewUtils.dpToPx(context, 4.0F);
    float secondLineDashGap = ViewUtils.dpToPx(context, 3.0F);
    secondLineRightAxis.gridDashEffect = new DashPathEffect(new float[]{secondLineDashLength, secondLineDashGap}, 0.0F);
    secondLineRightAxis.drawAxisLine = false;
    secondLineRightAxis.showMinMaxOnly = true;
    secondLineRightAxis.labelPosition = 2;
    secondLineRightAxis.gridColor = context.getColor(2131099787);
    timeLineChartContainer.lineRightAxis.textColor = context.getColor(2131099677);
    timeLineChartContainer.lineRightAxis.valueFormatter = new AxisValueFormatter(0);

    XAxisConfig secondBarXAxis = secondBarChart.getXAxis();
    timeLineChartContainer.barXAxis = secondBarXAxis;
    secondBarXAxis.drawLabels = false;
    secondBarXAxis.drawAxisLine = false;
    secondBarXAxis.textColor = context.getColor(2131099791);
    secondBarXAxis.position = 2;
    secondBarXAxis.avoidFirstLastClipping = true;
    secondBarXAxis.gridColor = context.getColor(2131099787);
    timeLineChartContainer.barXAxis.applyGridStyle();

    ValueAxis secondBarLeftAxis = secondBarChart.getAxisLeft();
    timeLineChartContainer.barLeftAxis = secondBarLeftAxis;
    secondBarLeftAxis.drawGridLines = false;
    secondBarLeftAxis.drawAxisLine = false;
    secondBarLeftAxis.textColor = context.getColor(2131099677);
    secondBarLeftAxis.labelPosition = 2;
    secondBarLeftAxis.drawLabels = true;
    secondBarLeftAxis.setLabelCount(2, true);
    timeLineChartContainer.barLeftAxis.setAxisMinimum(0.0F);
    secondBarLeftAxis.spaceTop = 5.0F;
    secondBarLeftAxis.showMinMaxOnly = true;

    ValueAxis secondBarRightAxis = secondBarChart.getAxisRight();
    timeLineChartContainer.barRightAxis = secondBarRightAxis;
    secondBarRightAxis.drawLabels = false;
    secondBarRightAxis.drawGridLines = true;
    secondBarRightAxis.drawAxisLine = false;
    secondBarRightAxis.setLabelCount(3, true);
    secondBarRightAxis.inverted = false;
    secondBarRightAxis.gridColor = context.getColor(2131099787);
    timeLineChartContainer.barRightAxis.applyGridStyle();
    float secondBarDashLength = ViewUtils.dpToPx(context, 4.0F);
    float secondBarDashGap = ViewUtils.dpToPx(context, 3.0F);
    secondBarRightAxis.gridDashEffect = new DashPathEffect(new float[]{secondBarDashLength, secondBarDashGap}, 0.0F);

    timeLineChartContainer.lineGestureHandler = new ChartGestureHandler(secondLineChart, new ChartDataSet[]{secondBarChart});
    timeLineChartContainer.barGestureHandler = new ChartGestureHandler(secondBarChart, new ChartDataSet[]{secondLineChart});
    secondLineChart.setOnChartGestureListener(timeLineChartContainer.lineGestureHandler);
    secondBarChart.setOnChartGestureListener(timeLineChartContainer.barGestureHandler);
    timeLineChartContainer.lineGestureHandler.selectionListener = new LineChartValueSelectedListener(timeLineChartContainer);
    timeLineChartContainer.barGestureHandler.selectionListener = new BarChartValueSelectedListener(timeLineChartContainer);
    secondLineChart.setOnChartValueSelectedListener(new LineChartValueSelectedListener(timeLineChartContainer));
    secondBarChart.setOnChartValueSelectedListener(new BarChartValueSelectedListener(timeLineChartContainer));

    // The binder inflates its own layout before it is added.
    ChartLayoutBinder layoutBinder = new ChartLayoutBinder(context);
    LayoutInflater.from(context).inflate(2131492911, layoutBinder);
    chartContainer.layoutBinder = layoutBinder;
    chartContainer.addView(chartContainer.kLineChartView);
    chartContainer.addView(chartContainer.timeLineContainer);
    chartContainer.addView(chartContainer.timeLineChartContainer);
    chartContainer.addView(chartContainer.layoutBinder);

    this.chartContainer = chartContainer;

    // The refresh listener receives this object rather than the container.
    this.chartContainer.getKLineChartView().setRefreshListener(new RefreshListener(this));
    // Created after the charts so that the final field is assigned before the handler is
    // registered on the next line.
    this.channel = new MethodChannel(binaryMessenger, "ghchat");
    this.channel.setMethodCallHandler(this);
  }

  /**
   * Clears assetID and removes the call handler. lastAssetID and initialized keep their values.
   */
  @Override
  public void dispose() {
    assetID = "";
    // With the handler removed, later calls on "ghchat" no longer reach this object; the charts
    // themselves are left as they are.
    channel.setMethodCallHandler(null);
  }

  @Override
  public View getView() {
    return chartContainer;
  }

  /**
   * Only "reloadData" does any work. Known methods reply success, others notImplemented.
   */
  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    // The method name is matched exactly and is case sensitive.
    switch (call.method) {
      case "reloadData":
        // When the arguments are not a Map, nothing is read and the call still answers success at
        // the end of the case.
        if (call.arguments instanceof Map) {
          Map map = (Map) call.arguments;
          // The map must carry chatType, assetID and initialization, and later isFullScreen,
          // marketType, isStockIndex and price. A missing key or a non-Boolean flag throws here,
          // outside the try, before result is answered.
          chatType = map.get("chatType").toString();
          assetID = map.get("assetID").toString();
          boolean isInitialization = (boolean) map.get("initialization");

          // Skip reloading when the same asset was already initialized
          if (isInitialization && initialized && lastAssetID.equals(assetID)) {
            result.success(null);
            return;
          }
          // Recorded before the data is checked, so even an empty reply marks this asset as the
          // last one loaded.
          lastAssetID = assetID;
          initialized = false;

          boolean isFullScreen = (boolean) map.get("isFullScreen");
          String marketType = map.get("marketType").toString();
          boolean isStockIndex = (boolean) map.get("isStockIndex");
          // close may be absent; the time chart branches turn null into the string "-1" for the
          // previous close.
          Object close = map.get("close");
          String price = map.get("price").toString();

          Map data = (Map) map.get("data");

          try {
            // Any failure while reaching result.data is handled like an empty list, for example
            // data being null, result missing, or the value not a Map or List. In every such case
            // showChart(100) is called and the call answers success without touching the chart
            // data.
            if (((List) ((Map) data.get("result")).get("data")).size() == 0) {
              chartContainer.showChart(100);
              result.success(null);
              return;
            }
          } catch (Exception e) {
            chartContainer.showChart(100);
            result.success(null);
            return;
          }
          // chatType values 9 to 13 and 5 to 8 go to setKLineData, differing only in the fifth
          // argument (true or false). Values 0 to 3 fill timeLineContainer and 4 fills
          // timeLineChartContainer. Any other value changes no chart but still answers success.
          switch (chatType) {
            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
              chartContainer.setKLineData(chatType, data, marketType, price, true, isStockIndex);
              break;
            case "5":
            case "6":
            case "7":
            case "8": {
              chartContainer.setKLineData(chatType, data, marketType, price, false, isStockIndex);
              break;
            }

            case "3":
            case "2":
            case "1":
            case "0": {
              // For example, a null close gives "-1", and a Double close of 12.5 gives "12.5".
              String prevClose = close == null ? "-1" : close.toString();
              chartContainer.chartType = chatType;
              // parseInt cannot fail here, because the case labels only admit "0" to "3".
              chartContainer.showChart(Integer.parseInt(chatType));
              chartContainer.timeLineContainer.fullScreen = isFullScreen;
              chartContainer.timeLineContainer.marketType = marketType;
              TimeDataBuilder timeDataBuilder = new TimeDataBuilder();
              List lineChartData = (List) ((Map) data.get("result")).get("data");
              // A visible info box means a point is selected. In that case only the box is
              // refreshed for the selected time, and the chart data is not rebuilt, so the
              // selection stays in place.
              if (chartContainer.timeLineContainer.infoView != null && chartContainer.timeLineContainer.infoView.getVisibility() == View.VISIBLE) {
                TimeDataModel timeDataModel = chartContainer.timeLineContainer.getCurTimeDataModel();
                if (timeDataModel != null && lineChartData != null) {
                  // marketType must be exactly "ZH" to count as A-share data, and exactly "Hk" for
                  // Hong Kong below; matching is case sensitive, so "HK" matches neither.
                  TimeDataModel selectedModel = TimeDataBuilder.buildSelectedModel(lineChartData, isStockIndex, marketType.equals("ZH"), timeDataModel.time, prevClose);
                  // Without a stored highlight and entry there is no position to place the box, so
                  // it is left unchanged.
                  if (selectedModel != null && chartContainer.timeLineContainer.selectedHighlight != null && chartContainer.timeLineContainer.selectedEntry != null) {
                    LineChartInfoView infoView = chartContainer.timeLineContainer.infoView;
                    infoView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoView.getLayoutParams();
                    // Show the info box on the side opposite to the selected point
                    if (chartContainer.timeLineContainer.selectedHighlight.drawX < (chartContainer.timeLineContainer.screenWidth / 2)) {
                      layoutParams.gravity = Gravity.END;
                    } else {
                      layoutParams.gravity = Gravity.START;
                    }
                    infoView.setLayoutParams(layoutParams);

                    infoView.setData(selectedModel, chartContainer.timeLineContainer.isHkStock, chartContainer.timeLineContainer.isAStock);
                  }


                }
              } else {
                // The order matters: the builder is reset before parsing, the market flags are set
                // before resetChart, and the chart is cleared before the new data is set.
                if (lineChartData != null && !lineChartData.isEmpty()) {
                  timeDataBuilder.reset();
                  timeDataBuilder.parseTimeData(lineChartData, assetID, prevClose, price, isStockIndex, marketType.equals("ZH"));
                  chartContainer.timeLineContainer.setHK(marketType.equals("Hk"));
                  chartContainer.timeLineContainer.setAStock(marketType.equals("ZH"));
                  chartContainer.timeLineContainer.setStockIndex(isStockIndex);
                  chartContainer.timeLineContainer.resetChart();
                  chartContainer.timeLineContainer.setDataToChart(timeDataBuilder);
                } else {
                  timeDataBuilder.reset();
                  chartContainer.timeLineContainer.setHK(marketType.equals("Hk"));
                  chartContainer.timeLineContainer.setAStock(marketType.equals("ZH"));
                  chartContainer.timeLineContainer.setStockIndex(isStockIndex);
                  chartContainer.timeLineContainer.resetChart();
                }
              }
              break;
            }
            case "4": {
              // Same steps as the 0 to 3 branch, but on timeLineChartContainer; this branch does
              // not set fullScreen or marketType on that container.
              String prevClose = close == null ? "-1" : close.toString();
              chartContainer.chartType = chatType;
              chartContainer.showChart(Integer.parseInt(chatType));
              TimeDataBuilder timeDataBuilder = new TimeDataBuilder();
              List lineChartData = (List) ((Map) data.get("result")).get("data");
              if (chartContainer.timeLineChartContainer.infoView != null && chartContainer.timeLineChartContainer.infoView.getVisibility() == View.VISIBLE) {
                TimeDataModel timeDataModel = chartContainer.timeLineChartContainer.getCurTimeDataModel();
                if (timeDataModel != null && lineChartData != null) {
                  TimeDataModel selectedModel = TimeDataBuilder.buildSelectedModel(lineChartData, isStockIndex, marketType.equals("ZH"), timeDataModel.time, prevClose);
                  if (selectedModel != null && chartContainer.timeLineChartContainer.selectedHighlight != null && chartContainer.timeLineChartContainer.selectedEntry != null) {
                    LineChartInfoView infoView = chartContainer.timeLineChartContainer.infoView;
                    infoView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoView.getLayoutParams();
                    if (chartContainer.timeLineChartContainer.selectedHighlight.drawX < (chartContainer.timeLineChartContainer.screenWidth / 2)) {
                      layoutParams.gravity = Gravity.END;
                    } else {
                      layoutParams.gravity = Gravity.START;
                    }
                    infoView.setLayoutParams(layoutParams);
                    infoView.setData(selectedModel, chartContainer.timeLineChartContainer.isHkStock, chartContainer.timeLineChartContainer.isAStock);
                  }
                }
              } else {
                if (lineChartData != null && !lineChartData.isEmpty()) {
                  timeDataBuilder.reset();
                  timeDataBuilder.parseTimeData(lineChartData, assetID, prevClose, price, isStockIndex, marketType.equals("ZH"));
                  chartContainer.timeLineChartContainer.setHK(marketType.equals("Hk"));
                  chartContainer.timeLineChartContainer.setAStock(marketType.equals("ZH"));
                  chartContainer.timeLineChartContainer.setStockIndex(isStockIndex);
                  chartContainer.timeLineChartContainer.resetChart();
                  chartContainer.timeLineChartContainer.setDataToChart(timeDataBuilder);
                } else {
                  timeDataBuilder.reset();
                  chartContainer.timeLineChartContainer.setHK(marketType.equals("Hk"));
                  chartContainer.timeLineChartContainer.setAStock(marketType.equals("ZH"));
                  chartContainer.timeLineChartContainer.setStockIndex(isStockIndex);
                  chartContainer.timeLineChartContainer.resetChart();
                }
              }
              break;
            }
          }
        }
        // Reached after every reloadData path that does not return early, whether or not any chart
        // was updated.
        result.success(null);
        break;
      case "reloadPrice":
        result.success(null);
        break;
      // Any method other than reloadData or reloadPrice is reported back to Dart as not
      // implemented.
      default:
        result.notImplemented();
        break;
    }
  }
}
