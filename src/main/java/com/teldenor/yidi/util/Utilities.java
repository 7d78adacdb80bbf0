/*
 * Runs one of two callbacks depending on a HuaweiPackageJudgement. The one-argument form relies on
 * the static judgement set by initPackageJudge.
 */
package com.teldenor.yidi.util;

public class Utilities {
	public interface Logic {
		void logic();
	}
	
	public interface HuaweiPackageJudgement{
		boolean isHuaweiPackage();
	}

	static HuaweiPackageJudgement judgement;

	public static void initPackageJudge(HuaweiPackageJudgement aJudgement){
		judgement = aJudgement;
	}

	public static void handleHuawei(Logic huaweiLogic, Logic nonHuaweiLogic) {
		handleHuawei(judgement, huaweiLogic, nonHuaweiLogic);
	}

	public static void handleHuawei(HuaweiPackageJudgement judgement, Logic huaweiLogic, Logic nonHuaweiLogic) {
		// With no judgement, neither callback runs. A null callback on the chosen branch is also
		// skipped.
		if(judgement == null){
			return;
		}
		if (judgement.isHuaweiPackage()) {
			if (huaweiLogic != null) {
				huaweiLogic.logic();
			}
		} else {
			if (nonHuaweiLogic != null) {
				nonHuaweiLogic.logic();
			}
		}
	}
}
