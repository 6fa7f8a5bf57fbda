package com.evroren.calling.speaker.domain;

import java.io.Serializable;

/**
 * 模式主体(序列化)
 */

public class StyleContent implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 7787878787L;

	/**
	 * Compared with the saved mode name in the list adapter, so it must match the MyStaticString
	 * values.
	 */
	private String StyleName;// 每种模式的名称
	private String ItemName;// 模块名称
	/**
	 * A drawable resource id, passed straight to setImageResource.
	 */
	private int Icon_id;// 模块图标名称
	private boolean IsVibration;// 是否震动
	/**
	 * Sets the star count in the list: one star per 3 units, rounded up.
	 */
	private int MusicVolumn;// 音乐音量

	/**
	 * 每种模式的名称
	 * 
	 * @param stylename
	 */
	public void setStyleName(String stylename) {
		this.StyleName = stylename;
	}

	/**
	 * 每种模式的名称
	 * 
	 * @return
	 */
	public String getStyleName() {
		return StyleName;
	}

	/**
	 * 设置模块名称
	 * 
	 * @param ItemName
	 */
	public void setItemName(String ItemName) {
		this.ItemName = ItemName;
	}

	/**
	 * 获取模块名称
	 * 
	 * @return
	 */
	public String getItemName() {
		return ItemName;
	}

	/**
	 * 模块图标名称
	 * 
	 * @param icon_id
	 */
	public void setIcon_id(int icon_id) {
		this.Icon_id = icon_id;
	}

	/**
	 * 模块图标名称
	 * 
	 * @return
	 */
	public int getIcon_id() {
		return Icon_id;
	}

	/**
	 * 是否震动
	 * 
	 * @param isvibration
	 */
	public void setIsVibration(boolean isvibration) {
		this.IsVibration = isvibration;
	}

	/**
	 * 是否震动
	 * 
	 * @return
	 */
	public boolean getIsVibration() {
		return IsVibration;
	}

	/**
	 * 设置音乐音量
	 * 
	 * @param musicvolum
	 */
	public void setMusicVolum(int musicvolum) {
		this.MusicVolumn = musicvolum;
	}

	/**
	 * 获取音乐音量
	 * 
	 * @return
	 */
	public int getMusicVolum() {
		return MusicVolumn;
	}

}
