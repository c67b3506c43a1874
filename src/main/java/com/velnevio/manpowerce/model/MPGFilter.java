/*
 * Holds job search filter choices as strings and formats the chosen salary range for display
 * through getPayVal.
 */
package com.velnevio.manpowerce.model;

public class MPGFilter
{
	private String distance, type, shift, hours, minSalaryRange, maxSalaryRange, salaryUnit,payVal;
	public MPGFilter()
	{
		payVal = "";
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getShift() {
		return shift;
	}
	public void setShift(String shift) {
		this.shift = shift;
	}
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setMinSalaryRange(String minsalaryrange) {
		this.minSalaryRange = minsalaryrange;
	}
	public String getMinSalaryRange() {
		return minSalaryRange;
	}
	public void setMaxSalaryRange(String maxsalaryrange) {
		this.maxSalaryRange = maxsalaryrange;
	}
	public String getMaxSalaryRange() {
		return maxSalaryRange;
	}
	public void setSalaryUnit(String salaryunit) {
		this.salaryUnit = salaryunit;
	}
	public String getSalaryUnit() {
		return salaryUnit;
	}
	/**
	 * Treats "0" as no bound. With a minimum it builds the rupee sign plus the amount, and it adds
	 * " - " and the maximum when both bounds exist. Example: min "100" and max "500" give "₹100 -
	 * ₹500"; min "0" and max "500", with payVal still "", return "500" with no sign. Both ranges
	 * must be set before calling, because equals is called on them. The result is kept in payVal,
	 * so an earlier value counts as non-empty on the next call.
	 */
	public String getPayVal() {
		String minRate="";
		String maxRate="";
		String currency="\u20b9";
		if(!getMinSalaryRange().equals("0")){
			minRate = getMinSalaryRange();
		}
		if(!getMaxSalaryRange().equals("0")){
			maxRate = getMaxSalaryRange();
		}
		if(minRate != null && !minRate.equals("")){
			payVal = currency+minRate;
		}
		if(maxRate != null && !maxRate.equals("")){
			if(!payVal.equals("")){
				payVal = payVal+" - "+currency+maxRate;
			}else{
				return maxRate;
			}
		}
		return payVal;
	}
	public void setPayVal(String payVal) {
		this.payVal = payVal;
	}
}
