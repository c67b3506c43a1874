package com.velnevio.manpowerce.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;

/**
 * The token ("chip") drawn for each chosen skill in MPGSkillCompletionView. It is the root view
 * of the layout mpg_skill_contact_token and only shows the skill name. The skill field uses the
 * select click style, so a first tap selects a token and a second tap removes it; a selected
 * token shows the close mark to tell the user so.
 */
public class MPGSkillSelectionTokenTextView extends TextView {

	public MPGSkillSelectionTokenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setCompoundDrawablesWithIntrinsicBounds(0, 0,
				selected ? R.drawable.mpg_popup_static_close : 0, 0);
	}
}
