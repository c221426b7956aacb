/*
 * Weight growth chart screen: each onStart reloads weight trackings through loader 0, each
 * Tracking is turned into a value in the display unit, and the chart settings fix a 1 to 13 domain
 * with a unit-dependent range titled by yAxisTitle.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.Loader;
import android.os.Bundle;

import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.config.BaseChartConfig;
import com.evtevex.mymedela.statistics.config.GrowthChartConfig;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.units.UnitStrategy;

import java.util.List;

public class WeightActivity extends ChartBaseActivity  {

    private static final String logTag = WeightActivity.class.getName();

	/**
	 * Lowercased weight kind name, sent to the loader under the trackingType key.
	 */
	private final String trackingTypeName = TrackingKind.WEIGHT.toString().toLowerCase();

    public String yAxisTitle;

    UnitStrategy unitConverter;

    @Override
    protected void onStart() {
        super.onStart();
        // restartLoader discards any earlier loader with id 0, so data reloads each time the
        // screen becomes visible.
        getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
    }

    @Override
	public void onLoaderReset(Loader<List<Tracking>> loader) {
	}


    @Override
    protected Double extractValue(Tracking tracking)
    {
        Double quantity=tracking.getWeightQuantity();
        MeasurementUnit measurementUnit = tracking.getMeasurementUnit();
        // A missing quantity or unit yields null; otherwise, for example, a converted 3500 with a
        // divisor of 1000 plots as 3.5.
        if (quantity!=null && measurementUnit!=null)
        {
            return unitConverter.convert(quantity, measurementUnit.getUnit()).doubleValue()/unitConverter.getDisplayDivisor();
        }
        return null;

    }



    @Override
    public Bundle buildLoaderArgs()
    {
        Bundle args = new Bundle();
        args.putString("trackingType", trackingTypeName);
        return args;
    }


    @Override
    protected BaseChartConfig createChartSettings() {

        GrowthChartConfig config = new GrowthChartConfig();
        config.setValueFormat("0");
        config.setDomainMin(1);
        config.setDomainMax(13);
        // Steps of 2 give 20 steps up to 40 imperial, or 10 up to 20 metric.
        config.setRangeMax(application.isImperialUnits()?40:20);
        config.setDomainStep(1);
        config.setRangeStep(2);
        config.setTitle(yAxisTitle);

        return config;
    }


}
