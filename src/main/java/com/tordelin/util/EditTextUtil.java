/*
 * Reports whether an EditText is empty or holds only whitespace, by trimming its text and
 * comparing it with the empty string.
 */
package com.tordelin.util;

import android.widget.EditText;

public class EditTextUtil {
	public static boolean isEditEmpt(EditText edt){
		String str = edt.getText().toString().trim();
		boolean isEmpt;
		if(str.equals("")||str==null){
			isEmpt = true;
		}else{
			isEmpt = false;
		}
		return isEmpt;
	}
}
