/*
 * Adds package-private user_id and passwd string fields to the base message model.
 */
package com.teldenor.network.model;

/**
* 默认的一个用户信息的数据模型类
 */
public class BaseUserInfo extends MinaBaseModel {
	
	String user_id;
	
	String passwd;
}
