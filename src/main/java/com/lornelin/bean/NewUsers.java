package com.lornelin.bean;

/**
 * A new customer sent for registration. Serialised with Gson, so the field names are the JSON
 * keys; null fields are left out.
 */
public class NewUsers {
	private String Custfname;
	private String Custlname;
	private String Emailid;
	private String Phone;
	private String Password;
	private String Smsflag;
	private String Emailflag;
	private String FCM_Id;

	public void setCustfname(String custfname) {
		Custfname = custfname;
	}

	public void setCustlname(String custlname) {
		Custlname = custlname;
	}

	public void setEmailid(String emailid) {
		Emailid = emailid;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setSmsflag(String smsflag) {
		Smsflag = smsflag;
	}

	public void setEmailflag(String emailflag) {
		Emailflag = emailflag;
	}

	public void setFcm_Id(String fcm_Id) {
		FCM_Id = fcm_Id;
	}
}
