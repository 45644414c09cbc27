/*
 * Server reply holder. mResultCode starts as FAILED ("0"), and callers compare it with SUCCESSfUL
 * ("1"). mObj carries an untyped payload.
 */
package com.dravitec.coach.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {
	public final static String SUCCESSfUL = "1";
	public final static String FAILED = "0";
    public String mTokenId = "";
	public String mDesc = "";	
	public String mResultCode = FAILED;
	public String mReturnCode = "";	
	public Object mObj;
}
