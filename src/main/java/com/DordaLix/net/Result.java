/*
 * Holds one response: a code, a message and a data object, which is a String from
 * XmlResponseHandler or a List of CallItem from XmlItemHandler.
 */
package com.DordaLix.net;

public final class Result {
	private String code;
	private Object data;
	private String resultMsg;

	/**
	 * Data starts as an empty string, so XmlResponseHandler can call getData().toString() before
	 * any data is set.
	 */
	public Result() {
		code = "";
		resultMsg = "";
		data = "";
	}

	public Result(String code, String resultMsg, Object data) {
		this.code = code;
		this.resultMsg = resultMsg;
		this.data = data;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public String toString() {
		return "ResultImpl [code=" + code + ", data=" + data + ", resultMsg="
				+ resultMsg + "]";
	}
}
