/*
 * Holds one call entry parsed by XmlItemHandler. Caller number, code and date are set from
 * response text, and every field starts empty, zero or false, so an unfilled string field reads as
 * "" rather than null.
 */
package com.DordaLix.net;

import java.util.ArrayList;
import java.util.List;

public final class CallItem {
	/**
	 * The class has no setter for status, so getStatus returns 0.
	 */
	private int status;
	private String code;
	private String address;
	private String callerNumber;
	private int count;
	private String date;
	private boolean read;
	private boolean deleted;
	private List children;

	public CallItem() {
		status = 0;
		code = "";
		address = "";
		callerNumber = "";
		count = 0;
		date = "";
		read = false;
		deleted = false;
		children = new ArrayList();
	}

	public int getStatus() {
		return status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallerNumber() {
		return callerNumber;
	}
}
