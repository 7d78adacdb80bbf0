/*
 * Answers the package check by comparing the running app's package name with one fixed package
 * name string.
 */
package com.solvero.driver.utils;

import com.teldenor.yidi.util.Utilities;
import com.solvero.driver.app.AppContext;

public class PackageJudgement implements Utilities.HuaweiPackageJudgement {

	@Override
	public boolean isHuaweiPackage() {
		return AppContext.getInstance().getPackageName().equals("com.yidi.driverclient.huawei");
	}

}
