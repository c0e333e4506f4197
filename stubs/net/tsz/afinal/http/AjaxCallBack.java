// Stand-in for the afinal library's AjaxCallBack: the result callbacks of a FinalHttp request, both doing nothing
// unless overridden. FinalHttp passes the response body (a String) as t.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
