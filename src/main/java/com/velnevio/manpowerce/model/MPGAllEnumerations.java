/*
 * Groups the enumeration batches a job listing needs, one per category: contract type, hours
 * worked, work shifts and sorting criteria. MPGAdvertiseMent reads the first three and treats a
 * null batch as a missing category, so any of them may be left unset.
 */
package com.velnevio.manpowerce.model;

public class MPGAllEnumerations {
	private MPGBatchEnumeration contractType;
	private MPGBatchEnumeration hoursWorked;
	private MPGBatchEnumeration workShifts;
	private MPGBatchEnumeration sortingCriteria;

	public MPGBatchEnumeration getContractType() {
		return contractType;
	}

	public void setContractType(MPGBatchEnumeration contractType) {
		this.contractType = contractType;
	}

	public MPGBatchEnumeration getHoursWorked() {
		return hoursWorked;
	}

	public void setHoursWorked(MPGBatchEnumeration hoursWorked) {
		this.hoursWorked = hoursWorked;
	}

	public MPGBatchEnumeration getWorkShifts() {
		return workShifts;
	}

	public void setWorkShifts(MPGBatchEnumeration workShifts) {
		this.workShifts = workShifts;
	}

	public MPGBatchEnumeration getSortingCriteria() {
		return sortingCriteria;
	}

	public void setSortingCriteria(MPGBatchEnumeration sortingCriteria) {
		this.sortingCriteria = sortingCriteria;
	}

}
