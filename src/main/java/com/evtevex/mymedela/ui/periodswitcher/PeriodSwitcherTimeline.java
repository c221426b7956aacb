/*
 * Timeline of weeks split into up to three progress bars: before birth, after birth and after the
 * return to work. Each bar's layout weight matches its span of weeks. setup fixes the weights and
 * maxima and stores the baby and back-to-work weeks, which updateProgress then uses to fill the
 * bars and switch the two milestone icons. PeriodSwitcherTimeline_ assigns the views and
 * drawables, so both methods must run after that.
 */
package com.evtevex.mymedela.ui.periodswitcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class PeriodSwitcherTimeline extends LinearLayout {

	ImageView babyImage;
	ImageView backToWorkImage;

	ProgressBar beforeBirthBar;
	ProgressBar afterBirthBar;
	ProgressBar afterBackToWorkBar;

	Drawable backToWorkDrawable;
	Drawable backToWorkActiveDrawable;
	Drawable babyDrawable;
	Drawable babyActiveDrawable;

	float dividerWidth;

	private int babyStart;
	private int backToWorkStart;

	public PeriodSwitcherTimeline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PeriodSwitcherTimeline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PeriodSwitcherTimeline(Context context) {
		super(context);
	}

	public void setup(int howManyWeeksFromDueDate, int babyWeek, int backToWorkWeek, int totalDeliveryWeeks) {

		babyStart = babyWeek;
		backToWorkStart = backToWorkWeek;

		setWeightSum(totalDeliveryWeeks);

		LinearLayout.LayoutParams param = createBarParams(babyWeek - 1);
		beforeBirthBar.setLayoutParams(param);
		beforeBirthBar.setMax(babyWeek);

		// Take babyWeek 40, backToWorkWeek 52 and totalDeliveryWeeks 92: the weights are 39, 11
		// and 39 against a sum of 92. Without a later back-to-work week, the second bar instead
		// takes 92 - 40 = 52, and the third bar and its icon are hidden.
		if (backToWorkWeek > 0 && backToWorkWeek > babyWeek) {

			param = createBarParams(backToWorkWeek - babyWeek - 1);
			afterBirthBar.setLayoutParams(param);
			afterBirthBar.setMax(backToWorkWeek - babyWeek - 1);

			param = createBarParams(totalDeliveryWeeks - backToWorkWeek - 1);
			afterBackToWorkBar.setLayoutParams(param);
			afterBackToWorkBar.setMax(totalDeliveryWeeks - backToWorkWeek - 1);

			afterBackToWorkBar.setVisibility(View.VISIBLE);
			backToWorkImage.setVisibility(View.VISIBLE);
		} else {
			param = createBarParams(totalDeliveryWeeks - babyWeek);
			afterBirthBar.setLayoutParams(param);
			afterBirthBar.setMax(totalDeliveryWeeks - babyWeek);

			afterBackToWorkBar.setVisibility(View.GONE);
			backToWorkImage.setVisibility(View.GONE);
		}

		updateProgress(howManyWeeksFromDueDate);
	}

	public void updateProgress(int value) {
		beforeBirthBar.setProgress(value);
		afterBirthBar.setProgress(value - babyStart);
		// With value 45 the first bar gets 45, which ProgressBar clamps to its max of 40, the
		// second gets 5 and the third 0. At value 52 the back-to-work icon turns active, but its
		// bar stays at 0 because this test is strict.
		if (backToWorkStart > 0 && value > backToWorkStart) {
			afterBackToWorkBar.setProgress(value - backToWorkStart);
		} else {
			afterBackToWorkBar.setProgress(0);
		}

		if (value >= babyStart) {
			babyImage.setImageDrawable(babyActiveDrawable);
		} else {
			babyImage.setImageDrawable(babyDrawable);
		}

		if (backToWorkStart > 0 && value >= backToWorkStart) {
			backToWorkImage.setImageDrawable(backToWorkActiveDrawable);
		} else {
			backToWorkImage.setImageDrawable(backToWorkDrawable);
		}
	}

	/**
	 * The weight shares out the layout's spare space, and the height is dividerWidth truncated to
	 * whole pixels.
	 */
	private LinearLayout.LayoutParams createBarParams(float weight) {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) dividerWidth, weight);
	}
}
