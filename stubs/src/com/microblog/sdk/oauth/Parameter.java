package com.microblog.sdk.oauth;

// Stand-in for the Tencent microblog SDK's request parameter: one name/value pair, ordered by name
// then value as OAuth 1.0 signing sorts them.
public class Parameter implements Comparable<Parameter> {
	private final String name;
	private final String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int compareTo(Parameter other) {
		int result = name.compareTo(other.name);
		if (result == 0) {
			result = value.compareTo(other.value);
		}
		return result;
	}
}
