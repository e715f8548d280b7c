/*
 * Holds the seven strings given to the constructor, one contact person, and returns them unchanged
 * through its getters.
 */
package com.privodex.oldclasses;

/** One person of a department's contact list, from JsonDatabase.parseForDeptPersonalDetails. */
public class PersonalListItem {
	String name, phone, email, image, designation, extension, faxno;

	/**
	 * Argument order matters: SelectedDeptDetail passes row[1] through row[7] in this order and
	 * leaves out the person id in row[0].
	 */
	public PersonalListItem(String name, String phone, String email, String image, String designation,
			String extension, String faxno) {
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.image = image;
		this.designation = designation;
		this.extension = extension;
		this.faxno = faxno;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getImage() {
		return image;
	}

	public String getDesignation() {
		return designation;
	}

	public String getExtension() {
		return extension;
	}

	public String getFaxno() {
		return faxno;
	}
}
