/*
 * Serializable holder for one patient's name, gender, image path and three integer ids, plus an
 * int flag. Each getter returns its field and each setter assigns it directly, with no checks or
 * conversion. Because no field is marked transient, every field goes into the serialized form.
 */
package com.melsarel.solvedge.budapp.main.model;

import java.io.Serializable;

public class AllPatient implements Serializable {
	private String FirstName;
	private String LastName;
	private String Gender;
	private String ImagePath;
	/**
	 * PatientId, CreatedBy and UserAccountId are independent ints that start at 0 until their
	 * setters run.
	 */
	private int PatientId;
	private int CreatedBy;
	private int UserAccountId;
	/**
	 * Starts explicitly at 0, and the setter accepts any int, so nothing here limits it to 0 or 1.
	 */
	private int isUnViewed=0;
	public int getIsUnViewed() {
		return isUnViewed;
	}
	public void setIsUnViewed(int isUnViewed) {
		this.isUnViewed = isUnViewed;
	}
	public int getUserAccountId() {
		return UserAccountId;
	}
	public void setUserAccountId(int userAccountId) {
		UserAccountId = userAccountId;
	}
	public int getPatientId() {
		return PatientId;
	}
	public void setPatientId(int patientId) {
		PatientId = patientId;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public int getCreatedBy() {
		return CreatedBy;
	}
	public void setCreatedBy(int createdBy) {
		CreatedBy = createdBy;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	
}
