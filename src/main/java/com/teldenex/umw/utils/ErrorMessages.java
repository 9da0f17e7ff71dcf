/*
 * A mutable holder that pairs a lookup key with a message text and a severity level. toString
 * prints all three under the label Validation.
 */
package com.teldenex.umw.utils;

public class ErrorMessages {

	/**
	 * Three severities declared from LOW to HIGH, so ordinal comparisons follow that order.
	 */
	public static enum ErrorMessagesEnum {
		LOW, WARNING, HIGH
	}

	;
	private String key;
	private String message;
	private ErrorMessagesEnum level;

	public ErrorMessages(String key, String message, ErrorMessagesEnum level) {
		this.key = key;
		this.message = message;
		this.level = level;
	}

	public String getKey() {
		return key;
	}

	public ErrorMessagesEnum getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLevel(ErrorMessagesEnum level) {
		this.level = level;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		return "Validation [key=" + key + ", message=" + message + ", level="
				+ level + "]";
	}

}
