/*
 * Singleton DAO for SampleDto rows keyed by Integer, backed by SampleOrmliteOpenHelper and created
 * on the first getInstance call.
 */
package com.solvero.mobile.db.dao;

import com.solvero.mobile.module.SampleDto;

public class SampleDao extends BasicOrmDaoImpl<SampleDto, Integer> {
	private static SampleDao instance;

	protected SampleDao() {
		super(SampleOrmliteOpenHelper.class, SampleDto.class);

	}

	public static SampleDao getInstance() {
		if (instance == null) {
			instance = new SampleDao();
		}
		return instance;
	}

}
