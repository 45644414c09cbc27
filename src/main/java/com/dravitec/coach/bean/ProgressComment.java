/*
 * Named, ordered record whose nested SubjectInfo and ClassManager are created up front, so they
 * are non-null by default.
 */
package com.dravitec.coach.bean;

public class ProgressComment {
	public String mId = "";
	public String mEnabledFlag = "";
	public String mName = "";
	public String mOrder = "";
	public SubjectInfo mSubject = new SubjectInfo();
	public ClassManager mClassManager = new ClassManager();
	// progresscommon类为树形结构
}
