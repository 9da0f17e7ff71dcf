/*
 * Collects per-request device, app and line values through setters only. No method in the class
 * reads a field back, so the values leave the object solely through its serialized form. A caller
 * creates one instance, sets what it knows and hands it on, and any String field left unset stays
 * null.
 */
package com.teldenex.umw.metadata;

/**
 * Device, app and line details sent as "metadata" in every request body built by
 * BaseRequestEx. Gson writes the field names as keys and leaves null fields out.
 */
public class RequestMetadata {

	private String msisdn;
	private String lineType;
	private String userId;
	private String osName;
	private String locale;
	private String osVersion;
	private String appVersion;
	private String appName;
	/**
	 * A primitive int, so it starts at 0 and can never be null. Unlike the String fields, it is
	 * always present in the output even if setSequenceNumber is never called.
	 */
	private int sequenceNumber;
	private String deviceId;
	private String deviceBrand;
	private String deviceModel;
	private String networkType;
	private String hashedCustomerId;
	private String latitude;
	private String longitude;

	/**
	 * Every setter stores its argument as given, with no check, and passing null clears the field.
	 */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setHashedCustomerId(String hashedCustomerId) {
		this.hashedCustomerId = hashedCustomerId;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
