package com.evroren.calling.speaker.domain;

/**
 * 静态标志位
 */
public class MyStaticString {
	// 室外
	public static String Style_Outdoor = "Outdoor";

	// 会议
	public static String Style_Meeting = "Meeting";

	// 驾车
	public static String Style_Driving = "Driving";

	// 就餐
	public static String Style_Eatting = "Eatting";

	// 睡眠
	public static String Style_Sleep = "Sleep";

	// 自定义
	public static String Style_Userdefined = "Userdefined";

	// 飞行模式（6）
	public static String Style_Plane = "Plane";

}
