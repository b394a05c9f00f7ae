package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookRequestError: the error the Graph API answered.
 */
public class FacebookRequestError {
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: " + errorMessage + "}";
	}
}
