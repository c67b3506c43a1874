/*
 * Holds one job advertisement for display and serialization, and converts some raw server values
 * as they are set. The constructor copies the contract, hours and shift lookup lists from the
 * shared MPGEnumerationService. setContractType and setHoursWorked later use those lists to swap a
 * key for its display value, so their result depends on which enumerations were loaded when the
 * object was created. The description, profile and skills setters strip HTML markup before
 * storing, and getNoOfOpenings normalizes its field when read. The remaining members are plain
 * get/set pairs.
 */
package com.velnevio.manpowerce.model;

import android.text.Html;
import android.text.Spanned;

import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.services.MPGEnumerationService;

import java.io.Serializable;
import java.util.List;
import java.util.Scanner;

public class MPGAdvertiseMent implements Serializable{
	private static final long serialVersionUID = 3L;
	//mAdvtDetails
	private String AdvtId,postedOn,jobDescription,candidateProfile,candidateSkills,jobSNO;
	/**
	 * Counts are kept as strings and start at "0"; getNoOfViews and getJobNoViews both read and
	 * write jobNoViews.
	 */
	private String jobNoViews = "0",jobNoOpenings = "0";
	private String companyName,title;
	/**
	 * contractType starts empty and stays empty unless setContractType runs while a contract
	 * lookup list is present.
	 */
	private String contractType = "",contractTypeDes,industrySector,referenceNumber;
	private List<MPGLocation> mAdvtLocations;
	//mJobLocation
	private MPGLocation mJobLocation;
	private String distance,location;
	private String positionType = "";
	private boolean isApplied,isJobSelected,isSaved;

	//contact information
	private MPGAdvertisementContactBean advertisementContactBean;
	private MPGAdvertisementBranchDetails advertisementbranchDetails;
	//salaryObj
	private String maxRate = "",minRate = "",salaryUnitDes = "";
	//hoursWorked
	private String hoursWorked;
	private String salary;

	/**
	 * Lookup lists taken from the enumeration batches; each one stays null when the batch has no
	 * entry for its category.
	 */
	private List<MPGEnumeration> enumContractValuesList;
	private List<MPGEnumeration> enumHoursValuesList;
	private List<MPGEnumeration> enumShiftValuesList;

	/**
	 * Fetches the enumeration service with the home activity as context and copies each available
	 * category list; getEnumList must not return null, because its result is used without a check.
	 */
	public MPGAdvertiseMent(MPGHomeActivity context) {
		MPGEnumerationService enumServiceInstance = MPGEnumerationService.getIntstance(context);
		MPGAllEnumerations enumBatchList = enumServiceInstance.getEnumList();
		if(enumBatchList.getContractType() != null){
			enumContractValuesList = enumBatchList.getContractType().getEnumerationObj();
		}
		if(enumBatchList.getHoursWorked() != null){
			enumHoursValuesList = enumBatchList.getHoursWorked().getEnumerationObj();
		}
		if(enumBatchList.getWorkShifts() != null){
			enumShiftValuesList = enumBatchList.getWorkShifts().getEnumerationObj();
		}
	}


	public String getAdvtId() {
		return AdvtId;
	}
	public void setAdvtId(String advtId) {
		AdvtId = advtId;
	}
	public String getPostedOn() {
		return postedOn;
	}
	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}
	public String getNoOfViews() {
		return this.jobNoViews ;
	}
	public void setNoOfViews(String jobNoViews) {
		this.jobNoViews = jobNoViews ;
	}
	/**
	 * A stored value of "0" or "1" always reads as "1", and a "0" is rewritten into the field, so
	 * an advert with no count set reports one opening. Example: after setNoOfOpenings("0"), this
	 * returns "1" and the field then holds "1". The field must not be null here, because equals is
	 * called on it.
	 */
	public String getNoOfOpenings() {
		if(this.jobNoOpenings.equals("0") || this.jobNoOpenings.equals("1")){
			this.jobNoOpenings = "1";
		}
		return this.jobNoOpenings;
	}

	public void setNoOfOpenings(String jobNoOpenings) {
		this.jobNoOpenings = jobNoOpenings ;
	}


	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<MPGLocation> getmAdvtLocations() {
		return mAdvtLocations;
	}
	public void setmAdvtLocations(List<MPGLocation> mAdvtLocations) {
		this.mAdvtLocations = mAdvtLocations;
	}

	public String getContractType() {
		return contractType;
	}
	/**
	 * Maps a server key to its display value by scanning the contract list for an entry whose key
	 * equals the input; unmatched, null or empty input is stored unchanged. Example: if an entry
	 * has key "P" and value "Permanent", passing "P" stores "Permanent". The loop keeps going
	 * after a match, so later entries are compared with the already translated text. When the list
	 * is null, the field is left untouched.
	 */
	public void setContractType(String contractType) {
		if(enumContractValuesList !=null){
			if(contractType != null && !contractType.equals("")){
				for (int enumValuescount = 0; enumValuescount < enumContractValuesList
						.size(); enumValuescount++) {
					if(contractType.equals(enumContractValuesList.get(enumValuescount).getKey())){
						contractType = enumContractValuesList.get(enumValuescount).getValue();
					}
				}
			}
			this.contractType = contractType;
		}

	}
	public String getIndustrySector() {
		return industrySector;
	}
	public void setIndustrySector(String industrySector) {
		this.industrySector = industrySector;
	}
	public String getJobSNO() {
		return jobSNO;
	}
	public void setJobSNO(String jobSNO) {
		this.jobSNO = jobSNO;
	}
	public String getJobDescription() {
		return jobDescription;
	}
	/**
	 * Converts each line of HTML to plain text separately and rejoins the lines with "\n", adding
	 * no newline after the last one; null or empty input stores "". Example:
	 * "<b>Senior</b>\nRemote" becomes "Senior\nRemote".
	 */
	public void setJobDescription(String jobDescription) {
		String jdescription ="";
		if(jobDescription !=null && !jobDescription.equals("")){
			Scanner scanner = new Scanner(jobDescription);
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				Spanned profile = Html.fromHtml(line);
				jdescription = jdescription + profile.toString();
				if(scanner.hasNextLine()){
					jdescription = jdescription + "\n";
				}
			}
			scanner.close();
		}
		this.jobDescription = jdescription;
	}
	public boolean isApplied() {
		return isApplied;
	}
	public void setApplied(boolean isApplied) {
		this.isApplied = isApplied;
	}
	public boolean isSaved() {
		return isSaved;
	}
	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}
	public String getCandidateProfile() {
		return candidateProfile;
	}
	/**
	 * Stores the plain text of the HTML input with its tags dropped; unlike the description,
	 * profile and skills are not split by line.
	 */
	public void setCandidateProfile(String candidateProfile) {
		Spanned profile = Html.fromHtml(candidateProfile);
		this.candidateProfile = profile.toString();
	}
	public String getCandidateSkills() {
		return candidateSkills;
	}
	public void setCandidateSkills(String candidateSkills) {
		Spanned skills = Html.fromHtml(candidateSkills);
		this.candidateSkills = skills.toString();
	}
	public String getContractTypeDes() {
		return contractTypeDes;
	}
	public void setContractTypeDes(String contractTypeDes) {
		this.contractTypeDes = contractTypeDes;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getMaxRate() {
		return maxRate;
	}
	public void setMaxRate(String maxRate) {
		this.maxRate = maxRate;
	}
	public String getMinRate() {
		return minRate;
	}
	public void setMinRate(String minRate) {
		this.minRate = minRate;
	}
	public String getSalaryUnitDes() {
		return salaryUnitDes;
	}
	public void setSalaryUnitDes(String salaryUnitDes) {
		this.salaryUnitDes = salaryUnitDes;
	}

	public String getPositionType() {
		return positionType;
	}
	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}


	public MPGAdvertisementContactBean getAdvertisementContactBean() {
		return advertisementContactBean;
	}

	public void setAdvertisementContactBean(
			MPGAdvertisementContactBean advertisementContactBean) {
		this.advertisementContactBean = advertisementContactBean;
	}

	public MPGAdvertisementBranchDetails getAdvertisementBranchDetails() {
		return advertisementbranchDetails;
	}

	public void setAdvertisementBranchDetails(
			MPGAdvertisementBranchDetails branchdetails) {
		this.advertisementbranchDetails = branchdetails;
	}

	public String getJobNoViews() {
		return jobNoViews;
	}

	public void setJobNoViews(String jobNoViews) {
		this.jobNoViews = jobNoViews;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public MPGLocation getmJobLocation() {
		return mJobLocation;
	}
	public void setmJobLocation(MPGLocation mJobLocation) {
		this.mJobLocation = mJobLocation;
	}

	public String getHoursWorked() {
		return hoursWorked;
	}

	/**
	 * Does the same key-to-value lookup as setContractType, but with the hours list; with no list
	 * loaded, the field keeps its previous value, which starts as null.
	 */
	public void setHoursWorked(String hoursWorked) {
		if(enumHoursValuesList != null){
			if(hoursWorked != null && !hoursWorked.equals("")){
				for (int enumValuescount = 0; enumValuescount < enumHoursValuesList
						.size(); enumValuescount++) {
					if(hoursWorked.equals(enumHoursValuesList.get(enumValuescount).getKey())){
						hoursWorked = enumHoursValuesList.get(enumValuescount).getValue();
					}
				}
			}
			this.hoursWorked = hoursWorked;
		}
	}

	public boolean isJobSelected() {
		return isJobSelected;
	}



	public void setJobSelected(boolean isJobSelected) {
		this.isJobSelected = isJobSelected;
	}



	/**
	 * Returns the same salary field as getSalary.
	 */
	public String getPayVal() {
		return salary;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}


	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}




}
