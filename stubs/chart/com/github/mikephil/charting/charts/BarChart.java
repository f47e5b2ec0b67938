/*
 * Stand-in for the chart library that MainActivity draws its satellite chart with (no registry
 * reached here serves it). Written from MainActivity's calls; only what it calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A bar chart view: one bar per entry in the data set's colours, rising from the left axis'
 * minimum to a height scaled to the largest value, the formatted value over each bar and the x
 * labels beside the axis. It shows as many bar places across as setVisibleXRange asks; bars past
 * them are not drawn (the stand-in does not scroll, zoom or highlight).
 */
public class BarChart extends View {
    private static final float LABEL_TEXT_SIZE = 10f; // dp

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private String mDescription = "";
    private BarData mData;
    private float mVisibleXRange;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Ignored in this stub, unlike the library, where this turns double-tap zoom on or off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Tap and drag highlighting settings are ignored here, unlike the library, which honours both.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(BarData data) {
        mData = data;
    }

    public BarData getData() {
        return mData;
    }

    /** The stand-in shows exactly maxXRange bar places, as its caller asks for min = max. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRange = maxXRange;
    }

    public float getVisibleXRange() {
        return mVisibleXRange;
    }

    /** Nothing is cached: each drawing reads the data as it is then. */
    public void notifyDataSetChanged() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        List<BarEntry> entries = mData == null ? null : mData.getDataSet().getEntries();
        mPaint.setTextSize(LABEL_TEXT_SIZE * density);
        if (entries == null || entries.isEmpty()) {
            mPaint.setColor(0xfff7d84a);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        BarDataSet set = mData.getDataSet();
        float slots = mVisibleXRange > 0 ? mVisibleXRange : entries.size();
        float slot = getWidth() / slots;
        float label = mPaint.getTextSize() * 1.4f;
        boolean labelsAtBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float base = labelsAtBottom ? getHeight() - label : getHeight();
        float valueText = set.getValueTextSize() * density;
        float top = (labelsAtBottom ? 0 : label) + valueText * 1.2f;
        float min = mAxisLeft.getAxisMinValue();
        float max = min;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        float range = max > min ? max - min : 1f;
        List<Integer> colors = set.getColors();
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            int x = entry.getXIndex();
            if (x >= slots) {
                continue;
            }
            float centre = (x + 0.5f) * slot;
            float barTop = base - (base - top) * Math.max(0f, entry.getVal() - min) / range;
            mPaint.setColor(colors.isEmpty() ? 0xff8f8f8f : colors.get(i % colors.size()));
            canvas.drawRect(centre - slot * 0.4f, barTop, centre + slot * 0.4f, base, mPaint);

            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(valueText);
            String value = set.getValueFormatter() == null ? String.valueOf(entry.getVal())
                    : set.getValueFormatter().getFormattedValue(entry.getVal(), entry, 0, mViewPortHandler);
            canvas.drawText(value, centre, barTop - valueText * 0.2f, mPaint);

            mPaint.setTextSize(LABEL_TEXT_SIZE * density);
            if (x < mData.getXVals().size() && x % (mXAxis.getLabelsToSkip() + 1) == 0) {
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(mData.getXVals().get(x), centre,
                        labelsAtBottom ? getHeight() - label * 0.3f : label * 0.7f, mPaint);
            }
        }
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth(), getHeight(), mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }
}
