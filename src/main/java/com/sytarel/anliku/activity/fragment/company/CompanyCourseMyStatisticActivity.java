/*
 * Shows the user's own study statistics. onCreate asks CompanyCourseMyStatisticPresenter for data,
 * binds the text views and sets up the line chart, and the presenter answers through success.
 * success reverses the study-time list and passes it to setData, which turns each item into a
 * chart point and a date label in xData. The x-axis formatter installed by setAxis reads xData
 * whenever the chart draws. success writes to the views bound by initView and the chart set up by
 * initChar.
 */
package com.sytarel.anliku.activity.fragment.company;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CompanyCourseMyStatisticContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseMyStatisticPresenter;
import com.sytarel.anliku.bean.LineStatistic;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.response.CompanyCourseMyStatisticResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyCourseMyStatisticActivity extends MediaControlBaseActivity implements View.OnClickListener, CompanyCourseMyStatisticContract.View {

    /**
     * Created in onCreate with this activity as its view; the result of
     * getCompanyCourseMyStatistic comes back through success.
     */
    CompanyCourseMyStatisticPresenter bPresenter;
    private LineChart chart;
    TextView tvTotalTime,tvSpeed1,tvSpeed2,tvSpeed3,tvSpeed4;
    /**
     * Date labels indexed by chart x position. setData rebuilds the array, and the axis formatter
     * reads the field on each draw, so the labels follow the latest array.
     */
    String[] xData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_course_my_statistic);
        bPresenter = new CompanyCourseMyStatisticPresenter(this);
        // The request is sent before initView and initChar run, and success writes to the views
        // and chart that those two methods bind.
        bPresenter.getCompanyCourseMyStatistic();
        initView();
        initChar();
    }

    @Override
    protected void onResume() {
        // Both steps run before super.onResume(), and the scroll listener is registered on the
        // page's ScrollView each time the activity resumes.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addScrollViewScrollListener((ScrollView)findViewById(R.id.company_course_statistic_sv));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // The floating player sits 10dp above the bottom, plus the navigation bar height when
        // there is one; for example, a 126px bar at density 3 gives 126 + 30 = 156px.
        return ImmersionBar.hasNavigationBar(this)?getNavigationBarHeight()+DensityUtil.dip2px(this, 10)
                :DensityUtil.dip2px(this, 10);
    }

    private void initView() {
        tvTotalTime = findViewById(R.id.tv_total_time);
        tvSpeed1 = findViewById(R.id.tv_speed1);
        tvSpeed2 = findViewById(R.id.tv_speed2);
        tvSpeed3 = findViewById(R.id.tv_speed3);
        tvSpeed4 = findViewById(R.id.tv_speed4);
        findViewById(R.id.rl_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity,CompanyCourseRankingActivity.class));
            }
        });
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets only the chart's look and touch behaviour; the data arrives later through setData.
     */
    private void initChar() {
        LineChart mLineChart = (LineChart)findViewById(R.id.chart1);
        chart = mLineChart;

        // no description text
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        // enable touch gestures
        chart.setTouchEnabled(true);

        // Touch stays on, but dragging, scaling and double-tap zoom are off, so those gestures
        // cannot pan or zoom the chart.
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        chart.setDoubleTapToZoomEnabled(false);

        //隐藏左侧Y轴
        YAxis leftAxis = chart.getAxisLeft();
        // setAxis also disables the right axis, so no Y axis is drawn, and each value is shown as
        // the text on its point.
        leftAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);
    }

    public void setData(List<LineStatistic> list) {

        ArrayList<Entry> values = new ArrayList<Entry>();
        // Each item i becomes the point (i, study_time). The array has the list's size, so the
        // formatter's bounds check matches the points.
        xData = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values.add(new Entry(i, list.get(i).getStudy_time()));
            // The label argument counts down to 0 at the last point: with 7 items, index 0 passes
            // 6 and index 6 passes 0.
            xData[i] = TimeUtils.getPastDate(list.size()-i-1);

        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "Y label");
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value is cut toward zero before the unit is added, so 12.7 shows as "12分".
                return (int)value+"分";
            }
        });
        set1.setValueTextColor(Color.parseColor("#88D0F3"));
        set1.setValueTextSize(10);

        // set the filled area
        set1.setDrawFilled(true);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);


        // set color of filled area
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        }
        else {
            set1.setFillColor(getResources().getColor(R.color.white));
        }

        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setCircleHoleRadius(2f);
        set1.setColor(Color.parseColor("#88D0F3"));
        set1.setCircleColor(Color.parseColor("#88D0F3"));

        LineData data = new LineData(set1);
        //设置X轴
        setAxis();
        chart.setVisibility(View.VISIBLE);
        chart.setData(data);
        chart.invalidate();
    }

    public void setAxis() {
        //设置X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Only whole x positions from 0 to xData.length-1 have a label; any other axis
                // value gets no label.
                int index = (int) value;
                if (xData == null || index < 0 || index >= xData.length) {
                    return "";
                }
                return String.valueOf(xData[index]);
            }
        });

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.parseColor("#88D0F3"));
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);

        //隐藏右侧Y轴
        YAxis rightAxis =chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public void success(BaseResponse baseResponse) {
        CompanyCourseMyStatisticResponse response = (CompanyCourseMyStatisticResponse) baseResponse;
        List<LineStatistic> list = response.getStudy_time_list();
        // Reverses the response's list in place, so its first item ends up at the last chart
        // position, the one whose date label argument is 0.
        Collections.reverse(list);
        setData(list);
        tvTotalTime.setText(response.getStudy_total_time());
        tvSpeed1.setText(response.getStudy_time_avg_7());
        tvSpeed2.setText(response.getStudy_resource_num());
        tvSpeed3.setText(response.getStudy_package_num());
        tvSpeed4.setText(response.getStudy_days());
    }

    @Override
    public void onClick(View v) {

    }
}
