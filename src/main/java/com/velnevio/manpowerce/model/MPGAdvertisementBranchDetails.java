/*
 * Holds a branch's contact details and builds a printable address text from them.
 * setBranchFullAddress reads the email and phone at call time, and in its fallback path also the
 * name, city, state, country and postal code. Those setters must therefore run before it for their
 * values to appear. The other members are plain get/set pairs.
 */
package com.velnevio.manpowerce.model;

import android.text.Html;
import android.text.Spanned;

import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.io.Serializable;

public class MPGAdvertisementBranchDetails implements Serializable {
	private static final long serialVersionUID = 4L;
	private String branchName;
	private String city;
	private String state;
	private String country;
	private String postalCode;
	private String fullAddress;
	private String email;
	private String branchid;
	private String phoneNo;
	public MPGAdvertisementBranchDetails() {

	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public String getBranchCity() {
		return city;
	}
	public void setBranchCity(String city) {
		this.city = city;
	}
	public String getBranchState() {
		return state;
	}
	public void setBranchState(String state) {
		this.state = state;
	}
	public String getBranchCountry() {
		return country;
	}
	public void setBranchCountry(String country) {
		this.country = country;
	}
	public String getBranchPostalCode() {
		return postalCode;
	}
	public void setBranchPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getBranchFullAddress() {
		return fullAddress;
	}
	/**
	 * With non-empty input, the HTML is turned into plain text, followed by a newline, then the
	 * email and a newline when an email is set, then the phone number. Otherwise the address is
	 * built from the stored parts, each non-empty one followed by a comma, with the name also
	 * followed by a newline. Example: with only name "North" and city "Pune" set, this gives
	 * "North,\nPune,\n".
	 */
	public void setBranchFullAddress(String fullAddress) {
		if(fullAddress != null && !fullAddress.equals("")){
			Spanned branchresult =  Html.fromHtml(fullAddress);
			String emailId = "";
			if(email!=null && !email.equals("")){
				emailId = emailId + email+"\n";
			}
			this.fullAddress = branchresult.toString()+"\n"+emailId+getBranchPhoneNo();
		}else{
		String addressdetail ="";
		if(branchName != null && !branchName.equals("")){
			addressdetail = addressdetail + branchName+",\n";
		}
		if(city != null && !city.equals("")){
			addressdetail = addressdetail + city+",";
		}
		if(state != null && !state.equals("")){
			addressdetail = addressdetail +  state+",";
		}
		if(country != null && !country.equals("")){
			addressdetail = addressdetail  + country +",";
		}
		if(postalCode != null && !postalCode.equals("")){
			addressdetail = addressdetail  + postalCode +",";
		}
		addressdetail = addressdetail + "\n";
		if(email!=null && !email.equals("")){
			addressdetail = addressdetail + email+",\n";
		}
		if(phoneNo!=null && !phoneNo.equals("")){
			addressdetail = addressdetail + phoneNo+",";
		}
		MPGCommonUtil.lastCharTrim(addressdetail);
		this.fullAddress = addressdetail;
	}
	}
	public String getBranchEmail() {
		return email;
	}
	public void setBranchEmail(String email) {
		this.email = email;
	}
	public String getBranchId() {
		return branchid;
	}
	public void setBranchId(String branchid) {
		this.branchid = branchid;
	}
	public String getBranchPhoneNo() {
		return phoneNo;
	}
	public void setBranchPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
