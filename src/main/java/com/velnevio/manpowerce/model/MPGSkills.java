package com.velnevio.manpowerce.model;

/**
 * This class is used to store the data which is being used for getting the skill name, 
 * proficiency name, proficiencyLevel, skillid,recordId, yearsOfSkillExperience and description
 * 
 */
public class MPGSkills {
	
		/**
		 * Text fields start as "" and numeric-looking ones as "0", so a fresh instance never
		 * returns null. Setters may still store null.
		 */
		private String skillName = "";
		private String proficiency = "";
		private String yearsOfSkillExperience = "0";
		private String description = "";
		/**
		 * "0" parses as a number, so callers converting skillId or recordId on a fresh instance
		 * get 0 rather than an exception.
		 */
		private String skillId = "0";
		private String recordId = "0";
		/**
		 * Held apart from proficiency; neither setter updates the other.
		 */
		private String proficiencyLevel = "";
		
		/**
		 * @return the proficiencyLevel
		 */
		public String getProficiencyLevel() {
			return proficiencyLevel;
		}
		/**
		 * @param proficiencyLevel the proficiencyLevel to set
		 */
		public void setProficiencyLevel(String proficiencyLevel) {
			this.proficiencyLevel = proficiencyLevel;
		}
		
		/**
		 * @return the skillId
		 */
		public String getSkillId() {
			return skillId;
		}
		/**
		 * @param skillid the skillId to set
		 */
		public void setSkillId(String skillid) {
			this.skillId = skillid;
		}

		/**
		 * @return the recordId
		 */
		public String getRecordId() {
			return recordId;
		}
		/**
		 * @param recordid the recordId to set
		 */
		public void setRecordId(String recordid) {
			this.recordId = recordid;
		}


		/**
		 * @return the skillName
		 */
		public String getSkillName() {
			return skillName;
		}

		/**
		 * @param skillName
		 *            the skillName to set
		 */
		public void setSkillName(String skillName) {
			this.skillName = skillName;
		}

		/**
		 * @return the proficiency
		 */
		public String getProficiency() {
			return proficiency;
		}

		/**
		 * @param proficiency
		 *            the proficiency to set
		 */
		public void setProficiency(String proficiency) {
			this.proficiency = proficiency;
		}

		/**
		 * @return the yearsOfSkillExperience
		 */
		public String getYearsOfSkillExperience() {
			return yearsOfSkillExperience;
		}

		/**
		 * @param yearofexperence
		 *            the yearsOfSkillExperience to set
		 */
		public void setYearsOfSkillExperience(String yearofexperence) {
			// Any text is stored; nothing checks that it is numeric.
			this.yearsOfSkillExperience = yearofexperence;
		}

		/**
		 * @return the description
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * @param description
		 *            the description to set
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * The skill name. The chip field writes it into its text when a skill is picked from the
		 * list, and makes no chip for a skill without a name.
		 */
		@Override
		public String toString() {
			return skillName;
		}
}
