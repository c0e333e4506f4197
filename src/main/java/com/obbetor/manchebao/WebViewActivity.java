/*
 * Shows the page named by the intent's "url" extra in a full-screen WebView with JavaScript, pinch
 * zoom and wide-viewport layout turned on, starting at a 39 percent scale. The back row closes the
 * screen through the left handler.
 */
package com.obbetor.manchebao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import net.tsz.afinal.annotation.view.ViewInject;

public class WebViewActivity extends FindPwdActivity{
	
	@ViewInject(click="left",id=R.id.left)
	LinearLayout left;//返回
	private WebView webView;
	private String urls="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before a content view is set, so this runs ahead of
		// the setContentView calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		// The intent must carry a "url" extra; a missing extra is null, and the equals call below
		// would then throw.
		urls=getIntent().getStringExtra("url");
		System.out.println("urls====="+urls);
		webView=(WebView)findViewById(R.id.productDetails);
		urls.equals("");
		WebSettings webSettings = webView.getSettings();
		// Starts zoomed out to 39 percent, so that, together with the wide viewport, a page laid
		// out for a wide screen shows whole.
		webView.setInitialScale(39);	//初始缩放比例
		//设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用
		webSettings.setBuiltInZoomControls(true);
		// Makes the WebView honour the page's viewport meta tag instead of fitting the layout to
		// the device width.
		webSettings.setUseWideViewPort(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);	
		//设置WebView是否执行JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(urls);	
	}
	
	
	
	/**
	 * Bound to the back row through the ViewInject click attribute above, and overrides the
	 * parent's handler of the same name.
	 */
	@Override
	public void left(View v){
		finish();
	}
	
}
