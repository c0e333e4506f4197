// Stand-in for the SMS service SDK's AVException: the (checked) error of a request or a failed verification.
package com.avos.avoscloud;

public class AVException extends Exception {

	public AVException(String message) {
		super(message);
	}
}
