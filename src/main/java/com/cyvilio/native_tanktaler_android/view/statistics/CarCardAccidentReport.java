/*
 * Card that presents a car's accident report feature, shown only when the car has that feature.
 * attach fills the logo, texts and colors from the feature, passing string resources and bound
 * default colors for values the feature may lack. It also records the background color that
 * hasLightBackground later reports. bindViews replaces the base version, so no premium overlay
 * listener or layer type change is installed.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureAccidentReport;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Car Card for accident report.
 */
public class CarCardAccidentReport extends ACarCard {

	/**
	 * Maps feature presence to a segment: NORMAL when the car has an accidentReport feature, HIDE
	 * otherwise.
	 */
	public static CarCardFactory.CarCardDataSegment dataSegmentFor(final CarThing carThing) {
		return carThing.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.accidentReport) ?
				CarCardFactory.CarCardDataSegment.NORMAL : CarCardFactory.CarCardDataSegment.HIDE;
	}

	public int backgroundColor;

	@BindView(R.id.report_damage_background)
	public View contentContainer;

	@BindView(R.id.report_damage_img_logo)
	public ImageView logo;

	@BindView(R.id.report_damage_title)
	public TextView title;

	@BindView(R.id.report_damage_body)
	public TextView message;

	@BindView(R.id.btn_content)
	public TextView btnContent;

	@BindView(R.id.report_damage_info_text)
	public TextView infoText;

	@BindColor(R.color.white)
	public int defaultBackgroundColor;

	@BindColor(R.color.darkTurquoise)
	public int defaultTitleTextColor;

	@BindColor(R.color.darkTurquoise)
	public int defaultBodyTextColor;

	@BindColor(R.color.waterBlue)
	public int defaultButtonBackgroundColor;

	@BindColor(R.color.white)
	public int defaultButtonTextColor;

	public CarCardAccidentReport(final Context context,
	                             final AttributeSet attrs) {
		super(context, attrs);
		backgroundColor = defaultBackgroundColor;
	}

	@Override
	public void attach(final CarDetailsActivity activity, final CarThing thing) {
		super.attach(activity, thing);
		final CarThingFeatureAccidentReport accidentReportFeature = thing.featuresAspect().accidentReportFeature();

		// Without a feature, the card keeps the layout's own texts and colors; super.attach has
		// already stored the thing and its id.
		if (accidentReportFeature == null) {
			RydLog.logError("Can't show damage report card: No Card definitions found!");
			return;
		}

		// Background and logo
		backgroundColor = accidentReportFeature.getBackgroundColor(defaultBackgroundColor);
		contentContainer.setBackgroundColor(backgroundColor);
		updateAppearance();

		ImageLoader.load(accidentReportFeature.getLogoUrl(), logo);

		// Text Elements
		title.setText(StringUtils.replaceIfEmpty
				(accidentReportFeature.getTitle(),
						getResources().getString(R.string.CARINFO_title_accident_report)));
		title.setTextColor(accidentReportFeature.getTitleTextColor(defaultTitleTextColor));


		message.setText(StringUtils.replaceIfEmpty
				(accidentReportFeature.getBody(),
						getResources().getString(R.string.CARINFO_lbl_accident_report_explanation)));
		message.setTextColor(accidentReportFeature.getBodyTextColor(defaultBodyTextColor));

		// Button
		btnContent.setBackgroundColor(accidentReportFeature.getButtonColor(defaultButtonBackgroundColor));
		btnContent.setTextColor(accidentReportFeature.getButtonTextColor(defaultButtonTextColor));

		// Set only when non-empty; otherwise the info text keeps whatever the layout or an earlier
		// attach put there.
		if (!StringUtils.isEmpty(accidentReportFeature.getInfoText())) {
			infoText.setText(accidentReportFeature.getInfoText());
		}
	}

	@Override
	public void bindViews() {
		ButterKnife.bind(this);

		setDrawShadow(false);
	}

	@Override
	public void onPremiumOverlayTapped() {
	}

	@Override
	public boolean hasLightBackground() {
		return BasicInfoCardView.isLightColor(backgroundColor);
	}
}
