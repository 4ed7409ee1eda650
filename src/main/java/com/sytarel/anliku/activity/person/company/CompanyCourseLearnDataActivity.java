/*
 * Shows a company's course study statistics as a line chart plus summary figures. onCreate builds
 * the presenter and asks it for the data, then binds the text views and sets up the chart. When
 * the presenter calls success, the daily study-time list is reversed, plotted by setData, and the
 * totals are written into the text views. setData fills xData before calling setAxis, and the axis
 * formatter reads labels back from xData by point index, so the two share that array. success uses
 * the views and chart prepared by initView and initChar, so the response has to arrive after
 * onCreate has run both.
 */
package com.sytarel.anliku.activity.person.company;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.CompanyCourseLearnDataContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseLearnDataPresenter;
import com.sytarel.anliku.bean.LineStatistic;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.response.CompanyCourseLearnDataResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyCourseLearnDataActivity extends BaseActivity implements View.OnClickListener, CompanyCourseLearnDataContract.View {

    CompanyCourseLearnDataPresenter bPresenter;
    TextView tvTotalTime;
    TextView tvSpeed1;
    TextView tvSpeed2;
    TextView tvSpeed3;
    TextView tvSpeed4;
    private LineChart chart;
    /**
     * Bottom-axis labels, one per chart point; rebuilt by each setData call and indexed by the x
     * value in the formatter installed by setAxis.
     */
    String[] xData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_course_learning_data);

        bPresenter = new CompanyCourseLearnDataPresenter(this);
        bPresenter.getCompanyCourseLearnData();
        initView();
        initChar();
    }

    private void initView() {
        tvTotalTime = (TextView) findViewById(R.id.learning_data_total_time_tv);
        tvSpeed1 = (TextView)findViewById(R.id.tv_speed1);
        tvSpeed2 = (TextView)findViewById(R.id.tv_speed2);
        tvSpeed3 = (TextView)findViewById(R.id.tv_speed3);
        tvSpeed4 = (TextView)findViewById(R.id.tv_speed4);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Touch stays on, but dragging, scaling and double-tap zoom are off, and the description,
     * legend and left Y axis are hidden; setAxis also hides the right Y axis, so no value axis is
     * drawn and the point labels carry the values.
     */
    private void initChar() {
        chart = (LineChart) findViewById(R.id.chart1);
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);

        chart.setTouchEnabled(true);

        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);
    }

    public void setData(List<LineStatistic> list) {

        ArrayList<Entry> values = new ArrayList<>();

        xData = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Point i sits at x = i with the item's study time as y. Labels count down: with 7
            // items, i = 0 gets getPastDate(6) and i = 6 gets getPastDate(0), so the last item in
            // the list is matched with argument 0.
            values.add(new Entry(i, list.get(i).getStudy_time()));
            xData[i] = TimeUtils.getPastDate(list.size() - i - 1);
        }
        LineDataSet set1 = new LineDataSet(values, "Y label");
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast to int drops the fraction, so a value of 12.7 is shown as 12分.
                return (int) value + "分";
            }
        });
        set1.setValueTextSize(10);
        set1.setDrawFilled(true);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        if (Utils.getSDKInt() >= 18) {
            // 填充背景只支持18以上
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            // Below that level a plain white fill colour is used instead of the drawable.
            set1.setFillColor(getResources().getColor(R.color.white));
        }
        set1.setLineWidth(2);
        set1.setCircleRadius(4);
        set1.setCircleHoleRadius(2);
        set1.setColor(getResources().getColor(R.color.CN32));
        set1.setCircleColor(getResources().getColor(R.color.CN32));
        LineData data = new LineData(set1);
        // Must run after xData is filled above, because the label formatter it installs reads that
        // array.
        setAxis();
        chart.setVisibility(View.VISIBLE);
        chart.setData(data);
        chart.invalidate();
    }

    public void setAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The x values are the indexes 0..n-1 set in setData, so casting back to int picks
                // the matching label.
                return String.valueOf(xData[(int) value]);
            }
        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.c_999999));
        xAxis.setTextSize(10);
        xAxis.setDrawGridLines(false);
        YAxis rightY = chart.getAxisRight();
        rightY.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void success(BaseResponse response) {
        CompanyCourseLearnDataResponse learnDataResponse = (CompanyCourseLearnDataResponse) response;
        List<LineStatistic> statisticList = learnDataResponse.getStudy_time_list();

        // 日期处理
        Collections.reverse(statisticList);
        // Because the list is reversed in place first, the response's first item ends up last and
        // is labelled with getPastDate(0) in setData.
        setData(statisticList);
        // Appending "" turns the value into a String, so a number is shown as text instead of
        // going to the setText(int) overload, which expects a resource id.
        tvTotalTime.setText(learnDataResponse.getStudy_total_time()+"");

        tvSpeed1.setText(learnDataResponse.getStudy_time_avg_7());
        tvSpeed2.setText(learnDataResponse.getStudy_resource_num()+"");
        tvSpeed3.setText(learnDataResponse.getStudy_package_num()+"");
        tvSpeed4.setText(learnDataResponse.getStudy_days()+"");
    }
}
