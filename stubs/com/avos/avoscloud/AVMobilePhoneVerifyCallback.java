// Stand-in for the SMS service SDK's AVMobilePhoneVerifyCallback: the result of an SMS code check,
// e == null when the code was right.
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {

	public abstract void done(AVException e);
}
