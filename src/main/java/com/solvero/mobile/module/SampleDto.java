/*
 * Sample ORMLite entity whose int id column, field3, is accessed through its getter and setter.
 */
package com.solvero.mobile.module;

import com.j256.ormlite.field.DatabaseField;

// java 案例对象
public class SampleDto {
	@DatabaseField(id = true, useGetSet = true)
	int field3;
	@DatabaseField
	String field1;

	public int getField3() {
		return field3;
	}

	public void setField3(int field3) {
		this.field3 = field3;
	}
}
