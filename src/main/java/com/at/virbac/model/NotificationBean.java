/*
 * Holds one notification as eight String fields, each with a getter and setter that store and
 * return the value unchanged, plus a toString that prints every field. Unlike beans that default
 * fields to empty strings, none of these is initialised, so each getter returns null until its
 * setter has run.
 */
package com.at.virbac.model;

public class NotificationBean {
	private String notification_show_type;
	private String notification_title;
	private String notification_create_date;
	private String _report_id;
	private String notification_image;
	private String notification_desc;
	/**
	 * The seen state is kept as a String; this class assigns no meaning to its values, so
	 * interpreting it is left to callers.
	 */
	private String report_notification_seen;
	private String _notification_id;

	public String getNotification_show_type() {
		return notification_show_type;
	}

	public void setNotification_show_type(String notification_show_type) {
		this.notification_show_type = notification_show_type;
	}

	public String getNotification_title() {
		return notification_title;
	}

	public void setNotification_title(String notification_title) {
		this.notification_title = notification_title;
	}

	public String getNotification_create_date() {
		return notification_create_date;
	}

	public void setNotification_create_date(String notification_create_date) {
		this.notification_create_date = notification_create_date;
	}

	public String get_report_id() {
		return _report_id;
	}

	public void set_report_id(String _report_id) {
		this._report_id = _report_id;
	}

	public String getNotification_image() {
		return notification_image;
	}

	public void setNotification_image(String notification_image) {
		this.notification_image = notification_image;
	}

	public String getNotification_desc() {
		return notification_desc;
	}

	public void setNotification_desc(String notification_desc) {
		this.notification_desc = notification_desc;
	}

	public String getReport_notification_seen() {
		return report_notification_seen;
	}

	public void setReport_notification_seen(String report_notification_seen) {
		this.report_notification_seen = report_notification_seen;
	}

	public String get_notification_id() {
		return _notification_id;
	}

	public void set_notification_id(String _notification_id) {
		this._notification_id = _notification_id;
	}

	@Override
	public String toString() {
		// The label "ClassPojo" is fixed text, not taken from the class name; string concatenation
		// renders any unset field as "null" instead of throwing.
		return "ClassPojo [notification_show_type = " + notification_show_type + ", notification_title = " + notification_title + ", notification_create_date = " + notification_create_date + ", _report_id = " + _report_id + ", notification_image = " + notification_image + ", notification_desc = " + notification_desc + ", report_notification_seen = " + report_notification_seen + ", _notification_id = " + _notification_id + "]";
	}
}
