package com.velnevio.manpowerce.model;

/**
 * This class is used to store one skill of the full skills catalogue: its id, name, description
 * and parent skill. The description is the text offered to the user.
 */
public class MPGGetAllSkills {
	private String skillId;
	private String skillName;
	private String skillDesc;
	private String parentSkill;

	public String getSkillId() {
		return skillId;
	}

	public void setSkillId(String skillId) {
		this.skillId = skillId;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public String getSkillDesc() {
		return skillDesc;
	}

	public void setSkillDesc(String skillDesc) {
		this.skillDesc = skillDesc;
	}

	public void setParentSkill(String parentSkill) {
		this.parentSkill = parentSkill;
	}

}
