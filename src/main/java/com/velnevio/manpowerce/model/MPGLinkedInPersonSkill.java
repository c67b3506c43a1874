package com.velnevio.manpowerce.model;

/**
 *
 *This Class is used for getting the LinkedinSkills
 */
public class MPGLinkedInPersonSkill {
	/**
	 * Bean tools see this property as linkedInSkills, although the field is skillsName.
	 */
	private String skillsName;

	/**
	 * @return the linkedInSkills
	 */
	public String getLinkedInSkills() {
		return skillsName;
	}
	/**
	 * @param linkedInSkills the linkedInSkills to set
	 */
	public void setLinkedInSkills(String linkedInSkills) {
		this.skillsName = linkedInSkills;
	}

}
