/*
 * Fixed outcome codes, each pairing a display label with the short code string a Result carries.
 * Only the code has a getter, and HttpRequest uses EXCEPTION's "EX" when a request fails.
 */
package com.DordaLix.net;

public enum ResultCode {
	NORMAL("正常", "N"),
	SUCCESS("成功", "00"),
	EXCEPTION("异常", "EX"),
	FAIL("失败", "FF"),
	ERROR("错误", "ER"),
	REPEATED("重复", "-20"),
	NEEDBIND("无绑定", "B");

	private String label;
	private String code;

	ResultCode(String label, String code) {
		this.label = label;
		this.code = code;
	}

	public final String getCode() {
		return code;
	}
}
