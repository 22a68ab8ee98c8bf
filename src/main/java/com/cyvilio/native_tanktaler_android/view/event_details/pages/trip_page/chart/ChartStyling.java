/*
 * Styles a LineChartView once: duration labels on the x axis, a hidden y axis, one shared text
 * size and font for the axis and max/average labels, turquoise whole-number max/average values,
 * and stroke widths with round caps for the stepped line. After each change to a renderer's paint
 * or formatter, that renderer's computeLabelBounds is called so the label sizes match the new
 * style. The center window is re-applied from the x-axis renderer near the end, so it picks up the
 * styled axis.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.chart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.common.ui.charts.AxisValueFormatter;
import com.cyvilio.ryd.common.ui.charts.LineChartView;
import com.cyvilio.ryd.common.ui.charts.MaxAverageYRenderer2;
import com.cyvilio.ryd.common.ui.charts.XAxisRenderer;
import com.cyvilio.ryd.common.ui.charts.YAxisRenderer;

/**
 * Apply different styles of fonts and colours to the the number chart.
 */
public class ChartStyling  {

    /**
     * Apply different styles of fonts and colours to the the number chart.
     * @param context a context
     * @param chartView the {@link LineChartView} to be styled
     */
    public static void apply(Context context, LineChartView chartView) {
        // Duration labels are the default; a caller may replace this formatter later.
        final XAxisRenderer xAxisRenderer = chartView.getXAxisRenderer();
        xAxisRenderer.valueFormatter = new DurationAxisValueFormatter();
        xAxisRenderer.computeLabelBounds();

        // The y axis is hidden, but its label paint is still styled below.
        chartView.getYAxisRenderer().enabled = false;

        float textSize = context.getResources().getDimension(R.dimen.graph_x_axis_text_size);
        Typeface firasansregulat = ResourcesCompat.getFont(context, R.font.firasans_regular);
        Typeface firansanslight = ResourcesCompat.getFont(context,R.font.firasans_light);

        // The renderer's own Paint is changed in place and assigned back, then the bounds are
        // recomputed for the new size and font.
        Paint xAxisLabelPaint = chartView.getXAxisRenderer().labelPaint;
        xAxisLabelPaint.setTextSize(textSize);
        xAxisLabelPaint.setTypeface(firasansregulat);
        final XAxisRenderer xAxisLabelRenderer = chartView.getXAxisRenderer();
        xAxisLabelRenderer.labelPaint = xAxisLabelPaint;
        xAxisLabelRenderer.computeLabelBounds();


        Paint yAxisLabelPaint = chartView.getYAxisRenderer().labelPaint;
        yAxisLabelPaint.setTextSize(textSize);
        yAxisLabelPaint.setTypeface(firasansregulat);
        final YAxisRenderer yAxisRenderer = chartView.getYAxisRenderer();
        yAxisRenderer.labelPaint = yAxisLabelPaint;
        yAxisRenderer.computeLabelBounds();

        // The max/average labels also get fake bold on top of the regular font.
        Paint maxAvaragePaint = chartView.getMaxAverageYRenderer().labelPaint;
        maxAvaragePaint.setTextSize(textSize);
        maxAvaragePaint.setFakeBoldText(true);
        maxAvaragePaint.setTypeface(firasansregulat);
        final MaxAverageYRenderer2 maxAverageRenderer = chartView.getMaxAverageYRenderer();
        maxAverageRenderer.labelPaint = maxAvaragePaint;
        maxAverageRenderer.computeLabelBounds();
        //turqoise color
        chartView.getMaxAverageYRenderer().textColor = ResourcesCompat.getColor(context.getResources(),R.color.darkTurquoise,null);
        // The renderer's separate typeface field gets the light font, while its labelPaint keeps
        // the regular one.
        chartView.getMaxAverageYRenderer().typeface = firansanslight;

        final MaxAverageYRenderer2 maxAverageValueRenderer = chartView.getMaxAverageYRenderer();
        // Values are rounded to whole numbers, e.g. 87.6 becomes "88", with a single step of 1.
        maxAverageValueRenderer.valueFormatter = new AxisValueFormatter() {
            @Override
            public String formatValue(float value) {
                return Integer.toString(Math.round(value));
            }

            @Override
            public String getSampleLabel() {
                return "222 ";
            }

            @Override
            public float[] getSteps() {
                return new float[]{ 1f };
            }
        };

        // Recomputed because the formatter changed after the earlier call.
        maxAverageValueRenderer.computeLabelBounds();

        chartView.getCenterWindowRenderer().applyAxisRenderer(chartView.getXAxisRenderer());

        // The line is drawn with two widths, one for the focus area and one outside it, both with
        // round caps.
        final Paint focusPaint = chartView.getSteppedLineRenderer().linePaint;
        focusPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.graph_line_width_focus));
        focusPaint.setStrokeCap(Paint.Cap.ROUND);

        final Paint outsidePaint = chartView.getSteppedLineRenderer().highlightPaint;
        outsidePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.graph_line_width_outside_focus));
        outsidePaint.setStrokeCap(Paint.Cap.ROUND);



    }

}
