/*
 * Uploaded image reference holding a full URL and a file name.
 */
package com.dravitec.coach.bean;

public class UploadImg {
	public String mFullUrl = "";
	public String mFileName = "";
}
