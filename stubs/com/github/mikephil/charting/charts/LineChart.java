// Stand-in for MPAndroidChart (com.github.mikephil.charting): a line chart that keeps its data, axes, legend and
// description, fits the axes to the data, and draws plainly (lines, fill, circles, highlight line, description).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = 0xFFF7BD33, maxVisibleCount = 100, highlightSet = -1;
    private float highlightX;
    /**
     * Unlike MPAndroidChart, this view handles no touches and never reads these flags,
     * maxVisibleCount or drawGridBackground; they are only stored.
     */
    private boolean touchEnabled = true, highlightPerTap = true, highlightPerDrag = true, drawGridBackground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineData getData() { return data; }
    @Override public LineData getLineData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        highlightSet = -1;
        notifyDataSetChanged();
        invalidate();
    }

    /** Fits every axis end the caller has not fixed to the data's range. */
    public void notifyDataSetChanged() {
        if (data == null || data.getEntryCount() == 0) return;
        xAxis.calculate(data.getXMin(), data.getXMax());
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    /** Highlights the entry of data set dataSetIndex nearest to x; an unknown set clears the highlight. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightSet = -1;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size() && !Float.isNaN(x)) {
            ILineDataSet set = data.getDataSets().get(dataSetIndex);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float ex = set.getEntryForIndex(i).getX();
                if (highlightSet < 0 || Math.abs(ex - x) < Math.abs(highlightX - x)) highlightX = ex;
                highlightSet = dataSetIndex;
            }
        }
        invalidate();
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }
    public void setMaxVisibleValueCount(int count) { maxVisibleCount = count; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public boolean isHighlightPerDragEnabled() { return highlightPerDrag; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density, w = getWidth(), h = getHeight();
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText == null) return;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2f, h / 2f, paint);
            return;
        }
        // Points are mapped onto the whole view, with no inset for axis labels or legend as in
        // MPAndroidChart, and every set uses the left axis's range.
        float x0 = xAxis.getAxisMinimum(), xs = w / Math.max(xAxis.getAxisMaximum() - x0, 1e-6f);
        float y0 = axisLeft.getAxisMinimum(), ys = h / Math.max(axisLeft.getAxisMaximum() - y0, 1e-6f);
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!(sets.get(i) instanceof LineDataSet) || sets.get(i).getEntryCount() == 0) continue;
            LineDataSet set = (LineDataSet) sets.get(i);
            Path line = new Path();
            float first = 0, last = 0;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                last = (e.getX() - x0) * xs;
                if (j == 0) line.moveTo(first = last, h - (e.getY() - y0) * ys);
                else line.lineTo(last, h - (e.getY() - y0) * ys);
            }
            if (set.isDrawFilledEnabled()) {
                // With no formatter the fill always reaches the left axis minimum;
                // MPAndroidChart's default formatter fills to zero instead when a set has both
                // positive and negative values.
                float fy = set.getFillFormatter() == null ? y0 : set.getFillFormatter().getFillLinePosition(set, this);
                Path fill = new Path(line);
                fill.lineTo(last, h - (fy - y0) * ys);
                fill.lineTo(first, h - (fy - y0) * ys);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                if (set.getFillDrawable() != null) {
                    set.getFillDrawable().setBounds(0, 0, (int) w, (int) h);
                    set.getFillDrawable().draw(canvas);
                } else canvas.drawColor((set.getColor() & 0xFFFFFF) | 0x55000000);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(line, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    // Plain filled dots of 3 dp in the line color, whereas MPAndroidChart defaults
                    // to 8 dp circles with a hole.
                    canvas.drawCircle((e.getX() - x0) * xs, h - (e.getY() - y0) * ys, 3 * d, paint);
                }
            }
            // Only a vertical highlight line is drawn; MPAndroidChart also draws a horizontal one
            // by default.
            if (i == highlightSet && set.isHighlightEnabled() && set.isVerticalHighlightIndicatorEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getHighLightColor());
                paint.setStrokeWidth(set.getHighlightLineWidth() * d);
                canvas.drawLine((highlightX - x0) * xs, 0, (highlightX - x0) * xs, h, paint);
            }
        }
        String text = description.getText();
        if (description.isEnabled() && text != null && !text.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize() * d);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, w - 4 * d, h - 4 * d, paint);
        }
    }
}
