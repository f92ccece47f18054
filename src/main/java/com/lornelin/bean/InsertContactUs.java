/*
 * Collects the fields of a contact message: sender email, name, phone, message, subject, created
 * date and creator.
 */
package com.lornelin.bean;

public class InsertContactUs {
	private String cFromEmail ;
	private String cName ;
	private String cPhone;
	private String cMessage;
	private String cSubject;
	private String cCreatedDate;
	private String cCreateBy;

	public String getcFromEmail() {
		return cFromEmail;
	}
	public void setcFromEmail(String cFromEmail) {
		this.cFromEmail = cFromEmail;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcPhone() {
		return cPhone;
	}
	public void setcPhone(String cPhone) {
		this.cPhone = cPhone;
	}
	public String getcMessage() {
		return cMessage;
	}
	public void setcMessage(String cMessage) {
		this.cMessage = cMessage;
	}
	public String getcSubject() {
		return cSubject;
	}
	public void setcSubject(String cSubject) {
		this.cSubject = cSubject;
	}
	/**
	 * The created date is a plain String, and no format is enforced here.
	 */
	public String getcCreatedDate() {
		return cCreatedDate;
	}
	public void setcCreatedDate(String cCreatedDate) {
		this.cCreatedDate = cCreatedDate;
	}
	/**
	 * cCreateBy is stored as given, with no check against any other field such as cFromEmail or
	 * cName.
	 */
	public String getcCreateBy() {
		return cCreateBy;
	}
	public void setcCreateBy(String cCreateBy) {
		this.cCreateBy = cCreateBy;
	}
	
	
}
