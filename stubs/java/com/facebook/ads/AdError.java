package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError.
 */
public class AdError {
	public static final AdError NO_FILL = new AdError(1001);
	/**
	 * Only the code is kept, while Audience Network's AdError also carries an error message.
	 */
	private final int errorCode;

	private AdError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
