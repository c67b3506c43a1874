package com.velnevio.manpowerce.controllers.fragments;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.customcomponents.MPGSkillSelectionTokenTextView;
import com.velnevio.manpowerce.model.MPGSkills;
import com.tokenautocomplete.TokenCompleteTextView;

@SuppressWarnings("ALL")
public class MPGSkillCompletionView extends TokenCompleteTextView<MPGSkills>
{

	InputConnection testAccessibleInputConnection;

	public MPGSkillCompletionView(Context context)
	{
		super(context);
	}

	public MPGSkillCompletionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MPGSkillCompletionView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * This method returns the token view for the given skill. 
	 * For inflates layout(mpg_skill_contact_token) and returns the token 
	 *
	 * @param skills    : skills value.
	 *
	 * @return the token view.
	 */

	@Override
	protected View getViewForObject(MPGSkills skills)
	{
		LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The parent is passed only for layout params, and false keeps the token unattached. The
		// cast needs the root of mpg_skill_contact_token to be an MPGSkillSelectionTokenTextView.
		MPGSkillSelectionTokenTextView token = (MPGSkillSelectionTokenTextView)l.inflate(R.layout.mpg_skill_contact_token, (ViewGroup)getParent(), false);
		token.setText(skills.getSkillName());

		return token;
	}

	/**
	 * Provide a TokenAutoComplete a default object to use when the user enters
	 * text in the completion view and hits "commit". Here an empty skill is
	 * returned.
	 *
	 * @param completionText Input that we need to make part of the token
	 * @return A new, empty skill.
	 */
	@Override
	protected MPGSkills defaultObject(String completionText)
	{
		int index = completionText.indexOf('@');
		// The typed text is not copied into the skill. The returned object carries only what the
		// MPGSkills constructor sets.
		MPGSkills skill = new MPGSkills();
		return skill;
	}

	@Override
	public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs)
	{
		// The most recent connection is kept in a field, and each call replaces it.
		testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
		return testAccessibleInputConnection;
	}

}
