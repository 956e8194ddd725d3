/*
 * Runs a web page screen inside a WebActivity: the constructor reads intent extras, sets up the
 * layout and WebView, wires the toolbar listeners and loads the url. pageType changes behaviour:
 * "isMyCenter" enables file access and exposes JSInterface to scripts as "sdkAndroid", while
 * "isPay" adjusts the left layout and calls payFinish on destroy. A page-driven third-party bind
 * runs from JSInterface.bindThird through a Google or Facebook login into mLoginCallback, then
 * UpgradeManager.oAuthBind, then mBindCallback, which reports back to the page through goBind. The
 * inner listeners share myPopWindow and the WebView, and most of them hide the popup before
 * acting.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.ko.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.ko.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.ko.module.web.view.CustomerServiceLayout;
import com.elvano.sdk.gtarcade.ko.module.web.view.LeftButton;
import com.elvano.sdk.gtarcade.ko.module.web.view.MyPopWindow;
import com.elvano.sdk.gtarcade.ko.module.web.view.PayExitDialog;
import com.elvano.sdk.gtarcade.ko.module.web.view.RightButton;

/**
 * Holds the WebView, layout, popup and intent-derived flags that the inner listener and
 * JSInterface classes read through the outer instance.
 */
public class CustomerServiceModel extends BaseModel {

	private CustomerServiceLayout mLayout;
	private WebView                  mWebView;
	private WebChrome                mWebChrome;
	private String                   url;//网页链接
	private PayExitDialog            mExitDialog;
	private String                   pageType;//网页类型(isPay为充值部分的网页)
	private boolean                  isCallback;//由Callback打开的网页添加关闭监听
	private boolean                  isTitle;//是否有标题
	private MyPopWindow              myPopWindow;

	@SuppressLint ("SetJavaScriptEnabled")
	public CustomerServiceModel(WebActivity activity, Intent intent) {
		// The popup is created before any listener is built, so the null checks in the click
		// handlers find it already assigned.
		myPopWindow = new MyPopWindow(activity);

		url = intent.getStringExtra("url");
		// The values compared in this class are "isCustomerService", "isMyCenter" and "isPay";
		// every comparison puts the constant first, so a missing extra (null) simply matches none
		// of them.
		pageType = intent.getStringExtra("web_is_pay_callback");
		isCallback = intent.getBooleanExtra("dialog_is_callback", false);
		// When the extra is absent the page is treated as having a title.
		isTitle = intent.getBooleanExtra("web_is_title", true);

		mWebSdkActivity = activity;
		mLayout = new CustomerServiceLayout(activity);
		mWebSdkActivity.setContentView(mLayout);

		// Only customer service and my center pages can show the more button, and then only if the
		// version check below passes; for example "isPay" gives false whatever the version.
		boolean isMoreVisible = "isCustomerService".equals(pageType) || "isMyCenter".equals(pageType);
		if (isMoreVisible) {
			//版本号比较,两者不相同时不显示更多按钮
			isMoreVisible = "1.0.8".equals(Constants.SDK_VERSION);
		}

		// Only the left close and right action listeners are handed to WebClient; all seven go to
		// the layout at the end of the constructor.
		WebClient mWebClient = new WebClient(mWebSdkActivity, mLayout,isMoreVisible);

		OnLiftBackClickListener mOnLiftBackClickListener = new OnLiftBackClickListener();
		OnLiftCloseClickListener mOnLiftCloseClickListener = new OnLiftCloseClickListener();
		OnLiftRefreshClickListener mOnLiftRefreshClickListener = new OnLiftRefreshClickListener();
		OnLiftForwardClickListener mOnLiftForwardClickListener = new OnLiftForwardClickListener();
		mWebClient.setOnLiftCloseClickListener(mOnLiftCloseClickListener);

		OnRightButtonClickListener mOnRightButtonClickListener = new OnRightButtonClickListener();
		OnRightCloseClickListener mOnRightCloseClickListener = new OnRightCloseClickListener();
		OnRightMoreClickListener mOnRightMoreClickListener = new OnRightMoreClickListener();
		mWebClient.setOnRightClickListener(mOnRightButtonClickListener);

		mWebChrome = new WebChrome(mWebSdkActivity);

		mWebView = mLayout.getWebView();
		//获取并更改UA请求头
		WebSettings setting = mWebView.getSettings();
		String OriginUA = OtherUtils.getUserAgent(activity);
		// replaceAll swaps every occurrence, e.g. "Mozilla/5.0 (Linux; Android 10)" becomes
		// "Mozilla/5.0 (Android; Android 10)".
		String newAgent = OriginUA.replaceAll("Linux", "Android"); //代码里作个替换
		setting.setUserAgentString(newAgent);
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setDomStorageEnabled(true);
		if ("isMyCenter".equals(pageType)) {
			setting.setAllowFileAccess(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//https页面不加载http内容
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setWebViewClient(mWebClient);
		mWebView.setWebChromeClient(mWebChrome);

		// Tapping the page itself dismisses the popup menu.
		mWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myPopWindow != null) {
					myPopWindow.hide();
				}
			}
		});

		// The "isPay" call runs after this one, so a pay page without a title ends up with
		// setLeftLayout(true, false).
		if (!isTitle) {
			mLayout.setLeftLayout(false, false);
		}

		if ("isPay".equals(pageType)) {
			mLayout.setLeftLayout(true, false);
		}

		GtaLog.d("webview loadUrl = " + url);

		// The bridge is added before loadUrl so scripts on the first loaded page can already reach
		// sdkAndroid.
		if ("isMyCenter".equals(pageType)) {
			mWebView.addJavascriptInterface(new JSInterface(), "sdkAndroid");
		}
		mWebView.loadUrl(url);


		mLayout.setLeftClickListener(mOnLiftCloseClickListener, mOnLiftBackClickListener,
				mOnLiftRefreshClickListener, mOnLiftForwardClickListener);
		mLayout.setRightClickListener(
				mOnRightButtonClickListener, mOnRightCloseClickListener, mOnRightMoreClickListener);
	}

	/**
	 * Builds a javascript: URL that calls the page's goBind; e.g. type "facebook" and status 0
	 * give "javascript:goBind('facebook','0')", and a null type is concatenated as 'null'. loadUrl
	 * is posted to the UI thread because callers include JavascriptInterface methods, which run
	 * off the UI thread.
	 */
	private void goBind(final String type, final int status) {
		GtaLog.d("开始调用goBind = "+type+", "+status);
		mWebSdkActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:goBind('" + type + "','"+String.valueOf(status)+"')");
				GtaLog.d("调用了goBind(" + type + ","+status+")");
			}
		});
	}

	/**
	 * Maps an OAuth type name to the name the page expects: "facebook" stays "facebook",
	 * "googlenew" becomes "google", anything else gives null; name must not be null because equals
	 * is called on it.
	 */
	private String getType(String name) {
		if (name.equals("facebook")) {
			return "facebook";
		} else if (name.equals("googlenew")) {
			return "google";
		}
		return null;
	}

	/**
	 * A successful login does not finish anything here; it passes the user on to oAuthBind, whose
	 * result arrives in mBindCallback. A failed login only shows the message as a toast.
	 */
	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
		@Override
		public void onSuccess(OAuthUser oauthUser) {
			UpgradeManager.getInstance().oAuthBind(mWebSdkActivity, oauthUser, mBindCallback);
		}

		@Override
		public void onFilure(String msg) {
			ToastUtils.show(mWebSdkActivity, msg);
		}
	};

	/**
	 * Success and failure both report the same way, so the page tells them apart only by the
	 * status code.
	 */
	private BindThirdCallback mBindCallback = new BindThirdCallback() {
		@Override
		public void onSuccess(int status, String msg, OAuthUser user) {
			goBind(getType(user.getOAuthTypeName()), status);
		}

		@Override
		public void onFilure(int status, String msg, OAuthUser user) {
			//绑定失败后,回调状态码,传递给网页
			goBind(getType(user.getOAuthTypeName()), status);
		}
	};

	/**
	 * Results are forwarded so that WebChrome can finish whatever it started with the activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mWebChrome != null) {
			mWebChrome.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * With history, the layout decides the result; without it the else branch returns canGoBack(),
	 * which was just false, so the result is false.
	 */
	@Override
	public boolean onBackPressed() {
		//先判定是否可以返回上层页面,是否需要退出客服页面
		if (mWebView.canGoBack()) {
			return mLayout.onBackPressed();
		} else {
			return mWebView.canGoBack();
		}
	}

	/**
	 * The dialog and its button texts are created once and reused, while the title and note are
	 * replaced on every call.
	 */
	private void showDialog(String title, String note) {
		if (mExitDialog == null) {
			mExitDialog = new PayExitDialog(mWebSdkActivity);
			mExitDialog.setButtonText(Tools.getString(mWebSdkActivity,"gtako_cancel"), Tools.getString(mWebSdkActivity,"gtako_account_confirm"));
		}
		mExitDialog.setTitle(title);
		mExitDialog.setNote(note);
		mExitDialog.show();
	}

	/**
	 * Callback-opened pages report closing through isFinish(true), and pay pages notify
	 * WebManager, before the base teardown.
	 */
	@Override
	public void onDestroy() {
		if(isCallback){
			GtaLog.debugLog("关闭了客服页面");
			isFinish(true);
		}
		if ("isPay".equals(pageType)) {
			WebManager.getInstance().payFinish();
		}
		super.onDestroy();
	}

	/**
	 * The stored button only feeds needConfirm; onClick ignores it and goes back whenever the
	 * WebView has history.
	 */
	public class OnLiftBackClickListener implements View.OnClickListener {
		private LeftButton leftBackButton;

		public OnLiftBackClickListener() {
		}

		public OnLiftBackClickListener(LeftButton leftButton) {
			this.leftBackButton = leftButton;
		}

		public void setLeftButton(LeftButton leftButton) {
			this.leftBackButton = leftButton;
		}

		public boolean needConfirm() {
			return leftBackButton != null && leftBackButton.needConfirm();
		}

		@Override
		public void onClick(View v) {
			if (myPopWindow != null) {
				myPopWindow.hide();
			}

			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		}
	}

	/**
	 * The no-argument constructor leaves the button null, so needConfirm is false and a click
	 * finishes the activity until setLeftButton supplies a button that asks for confirmation.
	 */
	public class OnLiftCloseClickListener implements View.OnClickListener {
		private LeftButton leftCloseButton;

		public OnLiftCloseClickListener() {
		}

		public OnLiftCloseClickListener(LeftButton leftButton) {
			this.leftCloseButton = leftButton;
		}

		public void setLeftButton(LeftButton leftButton) {
			this.leftCloseButton = leftButton;
		}

		public boolean needConfirm() {
			return leftCloseButton != null && leftCloseButton.needConfirm();
		}

		@Override
		public void onClick(View v) {
			if (myPopWindow != null) {
				myPopWindow.hide();
			}
			// When confirmation is needed, the dialog takes the button's close title and message
			// and the activity is not finished here.
			if (needConfirm()) {
				showDialog(leftCloseButton.getCloseTitle(), leftCloseButton.getCloseMessage());
			} else {
				mWebSdkActivity.finish();
			}
		}
	}

	/**
	 * Reloads the current page; needConfirm is not checked on click.
	 */
	public class OnLiftRefreshClickListener implements View.OnClickListener {
		private LeftButton leftRefreshButton;

		public OnLiftRefreshClickListener() {
		}

		public OnLiftRefreshClickListener(LeftButton leftButton) {
			this.leftRefreshButton = leftButton;
		}

		public void setLeftButton(LeftButton leftButton) {
			this.leftRefreshButton = leftButton;
		}

		public boolean needConfirm() {
			return leftRefreshButton != null && leftRefreshButton.needConfirm();
		}

		@Override
		public void onClick(View v) {
			if (myPopWindow != null) {
				myPopWindow.hide();
			}
			mWebView.reload();
		}
	}

	/**
	 * Moves forward only when the WebView has forward history, otherwise the click only hides the
	 * popup.
	 */
	public class OnLiftForwardClickListener implements View.OnClickListener {
		private LeftButton leftButton;

		public OnLiftForwardClickListener() {
		}

		public OnLiftForwardClickListener(LeftButton leftButton) {
			this.leftButton = leftButton;
		}

		public void setLeftButton(LeftButton leftButton) {
			this.leftButton = leftButton;
		}

		public boolean needConfirm() {
			return leftButton != null && leftButton.needConfirm();
		}

		@Override
		public void onClick(View v) {
			if (myPopWindow != null) {
				myPopWindow.hide();
			}
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		}
	}

	/**
	 * Shows the popup anchored at the title view with two actions: open the page in an external
	 * app, or copy its address. Nothing happens if the layout has no title view.
	 */
	public class OnRightMoreClickListener implements View.OnClickListener {
		private RightButton rightMoreButton;

		public OnRightMoreClickListener() {
		}

		public OnRightMoreClickListener(RightButton rightButton) {
			this.rightMoreButton = rightButton;
		}

		public void setRightButton(RightButton rightButton) {
			this.rightMoreButton = rightButton;
		}

		@Override
		public void onClick(View v) {
			GtaLog.d("onClick: " + url);
			View view = mLayout.getTitle();
			if (view != null) {
				myPopWindow.show(view, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (myPopWindow != null) {
									myPopWindow.hide();
								}
								try {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									// Both popup actions use the url from the intent, not the page
									// the WebView currently shows.
									Uri content_url = Uri.parse(url);
									intent.setData(content_url);
									mWebSdkActivity.startActivity(intent);
								} catch (Exception e) {
									GtaLog.d("onClick: +++++++++++++++++++++++++++++++++++++++++++++++");
									e.printStackTrace();
								}
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ClipboardManager cm = (ClipboardManager) mWebSdkActivity.getSystemService(Context.CLIPBOARD_SERVICE);
								String copyUrl;
								if (url.contains("?")) {
									copyUrl = url.substring(0, url.indexOf("?"));
								}else {
									copyUrl = url;
								}
								GtaLog.d("onClick: 已复制链接="+copyUrl);
								cm.setText(copyUrl);
								ToastUtils.show(mWebSdkActivity, Tools.getString(mWebSdkActivity,"gtako_copy_url_success"));
								if (myPopWindow != null) {
									myPopWindow.hide();
								}
							}
						});
			}
		}
	}

	/**
	 * Finishes the activity straight away, with no confirmation dialog.
	 */
	public class OnRightCloseClickListener implements View.OnClickListener {
		private RightButton rightCloseButton;

		public OnRightCloseClickListener() {
		}

		public OnRightCloseClickListener(RightButton rightButton) {
			this.rightCloseButton = rightButton;
		}

		public void setRightButton(RightButton rightButton) {
			this.rightCloseButton = rightButton;
		}

		@Override
		public void onClick(View v) {
			if (myPopWindow != null) {
				myPopWindow.hide();
			}
			mWebSdkActivity.finish();
		}
	}

	public class OnRightButtonClickListener implements View.OnClickListener {
		private RightButton rightButton;

		public OnRightButtonClickListener() {
		}

		public OnRightButtonClickListener(RightButton rightButton) {
			this.rightButton = rightButton;
		}

		public void setRightButton(RightButton rightButton) {
			this.rightButton = rightButton;
		}

		@Override
		public void onClick(View v) {
			if (myPopWindow != null) {
				myPopWindow.hide();
			}

			// Loads the button's action only for a set, non-local button with a non-empty action;
			// a listener that was never given a button always shows the error toast.
			if (rightButton!=null && !rightButton.isLocalFunction() && !TextUtils.isEmpty(rightButton.getAction())) {
				mWebView.loadUrl(rightButton.getAction());
			}else {
				ToastUtils.show(mWebSdkActivity, Tools.getString(mWebSdkActivity,"gtako_error"));
			}
		}
	}


	/**
	 * Methods here are callable from page script as sdkAndroid, which is registered for
	 * "isMyCenter" pages; they run on the WebView's JavaScript thread.
	 */
	public class JSInterface {

		@JavascriptInterface
		public void close() {
			GtaLog.d("js调用了关闭页面功能");
			finish(mWebSdkActivity);
		}

		@JavascriptInterface
		public void accountOut() {
			GtaLog.d("js调用了退出账号");
			// The logout is requested from WebManager before the screen is closed.
			WebManager.getInstance().webLogout(mWebSdkActivity);
			finish(mWebSdkActivity);
		}

		@JavascriptInterface
		public void bindThird(String type) {
			GtaLog.d("js调用了绑定第三方绑定功能, type = " + type);
			// Only "google" and "facebook" start a login; empty or other types are ignored, and
			// the outcome reaches the page later through mLoginCallback and goBind.
			if (!TextUtils.isEmpty(type) && type.equals("google")) {
				GooglePlusManager.getInstance().login(mWebSdkActivity, mLoginCallback);
			} else if (!TextUtils.isEmpty(type) && type.equals("facebook")) {
				FacebookManager.getInstance().login(mWebSdkActivity, mLoginCallback);
			}
		}

		@JavascriptInterface
		public void upgradeAccount(String name) {
			GtaLog.d("js调用了账号升级功能, name = " + name);
			WebManager.getInstance().upgradeAccount(mWebSdkActivity, name);
		}

		@JavascriptInterface
		public void logout() {
			GtaLog.d("js调用了账号注销,15天内不登录,删除本地记录");
			// Unlike accountOut, this asks WebManager to close the account and leaves the page
			// open.
			WebManager.getInstance().webCloseAccount(mWebSdkActivity);
		}

		@JavascriptInterface
		public void testCallJS(){
			GtaLog.d("js调用了testCallJS,安卓开始调用JS,goBind方法");
			mWebSdkActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					goBind("facebook", 0);
				}
			});
		}
	}
}
