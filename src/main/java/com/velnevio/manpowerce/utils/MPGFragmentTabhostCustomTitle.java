/*
 * Builds the four share tabs (email, LinkedIn, Facebook, Twitter) of a FragmentTabHost and later
 * restyles them to show which one is selected. Each tab gets a custom title view holding an icon
 * and a label. setTabhostTitle inflates these views, keeps each label and icon in a field, and
 * adds the tabs. changeShareIcon reads those same fields, so it must only run after
 * setTabhostTitle. The tags given to newTabSpec are the strings changeShareIcon compares against,
 * and every tab hosts MPGEmailPopupFragment.
 */
package com.velnevio.manpowerce.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGEmailPopupFragment;

public class MPGFragmentTabhostCustomTitle {

	/**
	 * Set once by the constructor and used by both methods; the activity is the inflater context
	 * and the source of colors.
	 */
	FragmentTabHost mTabhost = null;
	MPGHomeActivity activity = null;
	
	/**
	 * Filled in by setTabhostTitle and null until then, so calling changeShareIcon earlier would
	 * throw NullPointerException.
	 */
	TextView emailText = null, linkedinText = null,
			fbText = null,twitterText = null;
	
	ImageView emailimage = null, linkedinimage = null, 
			 fbimage = null, twiterimage = null;	
	
	int[] icons = new int[] {R.drawable.mpg_ic_job_app_email, 
			R.drawable.mpg_ic_job_app_linkedin,
			R.drawable.mpg_ic_job_app_facebook,
			R.drawable.mpg_ic_job_app_twitter};

	public MPGFragmentTabhostCustomTitle(FragmentTabHost mTabhost,MPGHomeActivity activity) {
		this.mTabhost = mTabhost;
		this.activity = activity;
	}

	/**
	 * Reads indices up to 3 of tabIcons, and of tabNames when labels are shown, so each array
	 * needs at least four entries. tabIcons[0] is not read, because the email tab sets its
	 * selected-state drawable directly. Returns the same host it was given, with tabs added in the
	 * order email, linkedin, facebook, twitter.
	 */
	public FragmentTabHost setTabhostTitle(String[] tabNames,int[] tabIcons,Bundle bundle){
		// The loop runs exactly four times and each index picks a fixed case, so the tab order
		// comes from the case numbers, not from the arrays.
		for (int i = 0; i < 4; i++) {
			switch (i) {
			case 0:
			// The email tab starts out selected and is the only one that receives the bundle
			View mailCustomView = LayoutInflater.from(activity).inflate(
					R.layout.mpg_custom_tab_title, null);
				emailText = (TextView) mailCustomView.findViewById(R.id.mpg_id_tab_custom_title);
			// Only the email label gets the selected color here. The other labels keep the color
			// from the layout until changeShareIcon restyles them.
			emailText.setTextColor(activity.getResources()
					.getColor(R.color.mpg_signup_blue_button));
			emailimage = (ImageView) mailCustomView.findViewById(R.id.mpg_id_tab_custom_ic);
				emailimage.setImageResource(R.drawable.mpg_ic_job_app_email_b);
				// Text is set only when MPGCommonUtil.isMobileDevice returns false; otherwise the
				// label keeps whatever the inflated layout holds.
				if(!MPGCommonUtil.isMobileDevice(activity))
					emailText.setText(tabNames[i]);
				// The tag "email" must match the string changeShareIcon checks for this tab.
				mTabhost.addTab(mTabhost.newTabSpec("email")
					.setIndicator(mailCustomView),
							MPGEmailPopupFragment.class, bundle);
			break;

			case 1:
				// Each tab inflates its own copy of the same layout, so the four label and icon
				// views are separate objects even though they share ids.
				View linkedInCustomView = LayoutInflater.from(activity).inflate(
						R.layout.mpg_custom_tab_title, null);
				linkedinText = (TextView) linkedInCustomView
						.findViewById(R.id.mpg_id_tab_custom_title);
				if(!MPGCommonUtil.isMobileDevice(activity))
				linkedinText.setText(tabNames[i]);
				linkedinimage = (ImageView) linkedInCustomView
						.findViewById(R.id.mpg_id_tab_custom_ic);
				linkedinimage.setImageResource(tabIcons[i]);
				mTabhost.addTab(mTabhost.newTabSpec("linkedin")
						.setIndicator(linkedInCustomView),
						MPGEmailPopupFragment.class, null);

				break;

			case 2:
				View facebookCustomView = LayoutInflater.from(activity).inflate(
						R.layout.mpg_custom_tab_title, null);
				fbText = (TextView) facebookCustomView
						.findViewById(R.id.mpg_id_tab_custom_title);
				if(!MPGCommonUtil.isMobileDevice(activity))
				fbText.setText(tabNames[i]);
				fbimage = (ImageView) facebookCustomView
						.findViewById(R.id.mpg_id_tab_custom_ic);
				fbimage.setImageResource(tabIcons[i]);
				mTabhost.addTab(mTabhost.newTabSpec("facebook")
						.setIndicator(facebookCustomView),
						MPGEmailPopupFragment.class, null);
				break;

			case 3:
				View contactCustomView = LayoutInflater.from(activity).inflate(
						R.layout.mpg_custom_tab_title, null);
				twitterText = (TextView) contactCustomView
						.findViewById(R.id.mpg_id_tab_custom_title);
				if(!MPGCommonUtil.isMobileDevice(activity))
				twitterText.setText(tabNames[i]);
				twiterimage = (ImageView) contactCustomView
						.findViewById(R.id.mpg_id_tab_custom_ic);
				twiterimage.setImageResource(tabIcons[i]);
				mTabhost.addTab(mTabhost.newTabSpec("twitter")
						.setIndicator(contactCustomView),
						MPGEmailPopupFragment.class, null);

				break;
			}
		}
		return mTabhost;
		
	}
	
	/**
	 * Marks the named tab as selected by giving it its _b drawable and the blue button color, and
	 * resets the other three to their plain drawables and the non-selected title color. tabname
	 * must be non-null, and a value other than the four tags changes nothing. Example: "facebook"
	 * gives fbimage mpg_ic_job_app_facebook_b with blue text, while email, linkedin and twitter
	 * revert to their plain icons.
	 */
	public void  changeShareIcon(String tabname) {
	
		if (tabname.equals("email")) {
			emailimage.setImageResource(R.drawable.mpg_ic_job_app_email_b);
			emailText
					.setTextColor(activity.getResources()
							.getColor(R.color.mpg_signup_blue_button));
			linkedinimage.setImageResource(R.drawable.mpg_ic_job_app_linkedin);
			linkedinText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			fbimage.setImageResource(R.drawable.mpg_ic_job_app_facebook);
			fbText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			twiterimage.setImageResource(R.drawable.mpg_ic_job_app_twitter);
			twitterText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));

		} else if (tabname.equals("linkedin")) {
			linkedinimage.setImageResource(R.drawable.mpg_ic_job_app_linkedin_b);
			linkedinText.setTextColor(activity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			fbimage.setImageResource(R.drawable.mpg_ic_job_app_facebook);
			fbText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			twiterimage.setImageResource(R.drawable.mpg_ic_job_app_twitter);
			twitterText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			emailimage.setImageResource(R.drawable.mpg_ic_job_app_email);
			emailText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
		}

		else if (tabname.equals("facebook")) {
			fbimage.setImageResource(R.drawable.mpg_ic_job_app_facebook_b);
			fbText.setTextColor(activity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			linkedinimage.setImageResource(R.drawable.mpg_ic_job_app_linkedin);
			linkedinText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			twiterimage.setImageResource(R.drawable.mpg_ic_job_app_twitter);
			twitterText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			emailimage.setImageResource(R.drawable.mpg_ic_job_app_email);
			emailText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
		}

		else if (tabname.equals("twitter")) {

			twiterimage.setImageResource(R.drawable.mpg_ic_job_app_twitter_b);
			twitterText.setTextColor(activity.getResources().getColor(
					R.color.mpg_signup_blue_button));
			linkedinimage.setImageResource(R.drawable.mpg_ic_job_app_linkedin);
			linkedinText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			fbimage.setImageResource(R.drawable.mpg_ic_job_app_facebook);
			fbText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));
			emailimage.setImageResource(R.drawable.mpg_ic_job_app_email);
			emailText.setTextColor(activity.getResources().getColor(
					R.color.mpg_share_tab_nonselected_title));

		}

	}

	
}
