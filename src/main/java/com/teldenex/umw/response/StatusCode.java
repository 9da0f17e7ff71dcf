package com.teldenex.umw.response;

/**
 * Status of a server reply. The server sends the constant's name as "statusCode", which Gson maps
 * to the constant; an unknown name reads as null. Response parcels the ordinal, so the order of
 * the constants is part of the parcel format. getCode gives the number the app passes around,
 * for example as "error_code" in a navigation bundle.
 */
public enum StatusCode {
	STATUS_OK(0),
	STATUS_APP_SOFT_UPDATE(1),
	STATUS_APP_MANDATORY_UPDATE(2),
	STATUS_PARTIAL_HOME_DATA(3),
	STATUS_ADDITIONAL_INFO_REQUIRED(4),
	STATUS_CONFIRMATION_REQUIRED(5),
	STATUS_LOGIN_REQUIRED(6),
	STATUS_ACTIVATION_CODE_REQUIRED(7),
	STATUS_VERIFICATION_REQUIRED(8),
	STATUS_PASSWORD_CHANGE_REQUIRED(9),
	STATUS_ACCOUNT_LINKING_REQUIRED(10),
	STATUS_FORM_ERROR(11),
	STATUS_ERROR(12),
	STATUS_SECURITY_ERROR(13),
	STATUS_CONNECTION_ERROR(14),
	STATUS_INVALID_CREDENTIALS(15),
	STATUS_UNSUPPORTED_TYPE(16),
	STATUS_PASSWORD_TOO_WEAK(17),
	STATUS_INVALID_PIN(18),
	STATUS_INVALID_VOUCHER(19),
	STATUS_INSUFFICIENT_FUNDS(20),
	STATUS_BACKEND_UNAVAILABLE(21),
	STATUS_UNEXPECTED_RESULT(22),
	STATUS_ACCESS_DENIED(23),
	STATUS_INVALID_PARAMETER(24),
	STATUS_MISSING_PARAMETER(25);

	private final int code;

	StatusCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
