/*
 * Holds one contact's name and number; when a lookup finds no match, both fields stay null, as
 * NotificationTest expects.
 */
package com.evroren.calling.speaker.domain;

/**
 * 联系人信息：姓名和号码
 */
public class ContactorInfo {
	private String Name;// 联系人姓名
	private String Number;// 联系人号码

	public void setName(String name) {
		this.Name = name;
	}

	public String getName() {
		return Name;
	}

	public void setNumber(String number) {
		this.Number = number;
	}

	public String getNumber() {
		return Number;
	}

	@Override
	public String toString() {
		return "ContactorInfo [Name=" + Name + ", Number=" + Number + "]";
	}
}
