/*
 * Implements login through QQ or WeChat and payment through WeChat Pay or Alipay. init creates
 * both client APIs and publishes the instance statically, so WeChat reply handling can reach
 * handleWxIntent and handleWxCallBack. wxCurReq records the outstanding WeChat request: doLogin
 * and executeWxPay set it, the game's resume clears it, and handleWxCallBack clears it and uses it
 * to tell a login reply from a pay reply. Success goes to Lua as lOnLoginSuccess with an id and a
 * token, or as lOnBuySuccess.
 */
package com.zensatra.dnd.sdk.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdkutils.SdkUtil;
import com.zensatra.dnd.utils.Common;
import com.zensatra.dnd.utils.OrderInfoUtil2_0;
import com.zensatra.dnd.vo.PayParamVo;
import com.zensatra.dnd.vo.PayResultVo;
import com.zensatra.dnd2.tx.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信QQ
 */

public class WxQqSDK extends AbstractSdk{
	
	public static final String APP_WEIXIN = "com.tencent.mm";
	
	/**
	 * Null until init has run.
	 */
	private static WxQqSDK instance = null;
	
	private static final String LOGIN_QQ = "QQ";
	
	private static final String LOGIN_WX = "WX";
	
	//微信回调
	private static final int WX_REQ_EMPTY = 0;
	private static final int WX_REQ_LOGIN = 1;
	private static final int WX_REQ_PAY = 2;
	
	private static final int PAY_WX = 1;
	private static final int PAY_ALIPAY = 2;
	
	private static final String WX_LOGIN_FLAG = "dnd2wx";
		
	private Tencent qqApi = null;

	private IUiListener qqLoginListener = null;
	
	private IWXAPI wxApi = null;
	
	private String wxAppId = null;
	
	private String wxPartnerId = null;
	
	/**
	 * Tracks one WeChat request at a time; WX_REQ_EMPTY means none is pending.
	 */
	private int wxCurReq = WX_REQ_EMPTY;
	
	private Handler aliPayHandler = null;
	
	public static WxQqSDK getInstance(){
		return instance;
	}
	
	/**
	 * 处理微信的回调信息
	 * @param intent
	 * @param eventHandler
	 */
	public void handleWxIntent(Intent intent,IWXAPIEventHandler eventHandler) {
		dlog("handleWxIntent");
		// Needs init to have created wxApi.
		wxApi.handleIntent(intent, eventHandler);
	}
	
	public void handleWxCallBack(BaseResp resp){
		
		// Read and cleared before any check, so every reply ends the pending request even on
		// failure, allowing a new login. A reply with nothing pending matches neither branch and
		// is dropped.
		int curReq = wxCurReq;
		wxCurReq = WX_REQ_EMPTY;
		
		if(curReq == WX_REQ_PAY){
			
			log("on wxPayCallBack resp.errCode = "+resp.errCode + " " + resp.errStr);
			
			if (resp.errCode == 0) {
				log("wx paysuccess");
				onPaySuccess();
			}
			
		}else if(curReq == WX_REQ_LOGIN){
			log("on wxLogin resp.errCode = "+resp.errCode);
			
			if (resp.errCode == 0) {
				
				log("wx login success");
				
				// The cast holds because WX_REQ_LOGIN is only set just before a SendAuth.Req is
				// sent. The temporary code goes to Lua, with WX_LOGIN_FLAG where QQ passes an id.
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				dlog("sendResp.openId = " + sendResp.openId);
				dlog("sendResp.code received = " + !TextUtils.isEmpty(sendResp.code));
				
				AndroidHelper.callLua(Common.GFUN_ON_LOGIN_SUCCESS, WX_LOGIN_FLAG, sendResp.code);
				
			} else {
				log("login fail resp.errCode = "+resp.errCode);
			}
			
		}
	}
	
	@Override
	public void init() {
		log("init");
		
		// QQ
		String qqAppId = getString(R.string.qqlogin_appId);
		// Both app ids come from string resources, so activity must already be set.
		qqApi = Tencent.createInstance(qqAppId,
				activity.getApplicationContext());
		
		//WX
		wxAppId = getString(R.string.weixin_appId);
		wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
		wxApi.registerApp(wxAppId);
		
		instance = this;
		
		wxPartnerId = getString(R.string.weixin_partnerId);
		
		log("initFinish");
	}

	@Override
	public void doLogin(String params) {
		
		log("doLogin "+params);
		
		// Built once and reused, including by activityOnResult for QQ results delivered through
		// onActivityResult.
		if(qqLoginListener==null)
			qqLoginListener = new IUiListener() {
			
			@Override
			public void onError(UiError uiError) {
				dlog("arg0.errorCode = "+uiError.errorCode);
				dlog("arg0.errorDetail = "+uiError.errorDetail);
				dlog("arg0.errorMessage = "+uiError.errorMessage);
				dlog("arg0.toString = "+uiError.toString());
				// Errors and cancels are only logged; Lua hears nothing on failure.
				onCancel();
			}
			
			@Override
			public void onComplete(Object response) {
				dlog("qqLoginListener onComplete  response received = "+(response!=null));
				if(response!=null){
					JSONObject jsonResponse = (JSONObject) response;
					if (null != jsonResponse
							&& jsonResponse.length() != 0) {
						try {
							// A missing key throws JSONException, which is printed, and no success
							// is reported.
							String accessToken = jsonResponse.getString("access_token");
							String uid = jsonResponse.getString("openid");
							dlog("openId: " + uid);
							dlog("access_token received: " + !TextUtils.isEmpty(accessToken));
							
							AndroidHelper.callLua(Common.GFUN_ON_LOGIN_SUCCESS,uid, accessToken);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void onCancel() {
				dlog("onCancel");
			}
		};
		
		if(LOGIN_QQ.equals(params)){
			
			log("qq login");
			
			// With a session still valid, no login starts and the session's id and token go to Lua.
			if (!qqApi.isSessionValid()) {
				qqApi.login(activity, "all", qqLoginListener);
			} else {
				AndroidHelper.callLua(Common.GFUN_ON_LOGIN_SUCCESS, qqApi.getOpenId(), qqApi.getAccessToken());
			}
			
		}else if(LOGIN_WX.equals(params)){
			
			// 已有未完成的微信请求时不再发起登录
			if(wxCurReq!=WX_REQ_EMPTY){
				return;
			}
			
			log("wx login");
			
			if(AndroidHelper.checkAppAvailable(APP_WEIXIN)){
				
				// Set before sendReq so the later reply is recognised as a login, and cleared when
				// the request is not delivered.
				wxCurReq = WX_REQ_LOGIN;
				
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "dnd2";
				
				if (!wxApi.sendReq(req)) {
					wxCurReq = WX_REQ_EMPTY;
				}
			}else{
				showToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
			}
		}
	}
	
	private void onPaySuccess(){
		AndroidHelper.callLua(Common.GFUN_PAY_SUCCESS);
		showToast("\u5145\u503c\u6210\u529f");
	}
	
	@Override
	public void doPayment(String params) {
		log("doPayment ");
		
		if(Common.getDebug()){
			dlog("doPayment "+params);
		}
		
		// Parsed without deepFormat. At least 8 fields are needed, and the last picks the channel:
		// 1 WeChat Pay, 2 Alipay, any other value does nothing. A non-numeric last field logs and
		// returns.
		String[] values = format(params);
		if(check(values,8)){
			
			int subPayType = 0;
			try{
			subPayType = Integer.parseInt(values[values.length-1]);
			}catch(Exception e){
				log("parse error  subPayType : "+subPayType);
				return;
			}
			
			try{
				
				//微信支付
				if(subPayType == PAY_WX){
					if(AndroidHelper.checkAppAvailable(APP_WEIXIN)){
						executeWxPay(values);
					}else{
						showToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
					}
					
				//阿里支付
				}else if(subPayType == PAY_ALIPAY){
					executeAliPay(values);
				}
					
			}catch(Exception e){
				// Any exception from either path, including an index past the array end, stops
				// here.
				log("error execute pay ");
				e.printStackTrace();
			}
		}
		
	}

	@SuppressLint("HandlerLeak")
	private void executeAliPay(final String[] values) throws JSONException,
	UnsupportedEncodingException {
		
		
		// Created on the first Alipay call; the no-argument Handler binds to the calling thread's
		// Looper, the UI thread when reached through callFun.
		if(aliPayHandler==null){
			aliPayHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					
					if(msg.what == 2){
						PayResultVo payResult = new PayResultVo((Map<String,String>)msg.obj);
											//返回信息
								            String resultInfo = payResult.getResult();
								            //返回码
								            String resultStatus = payResult.getResultStatus();
								            // Only status "9000" counts as success; any other
								            // status is logged and Lua hears nothing.
								            if(TextUtils.equals(resultStatus, "9000")){
								            	log("alipay success");
								            	onPaySuccess();
								            }else{
								            	log("alipay fail");
								            	log("resultInfo = "+resultInfo);
								            	log("resultStatus = "+resultStatus);
								            }
					}
					
				}
			};
		}
		
		PayParamVo vo = SdkUtil.getPayParamVo(values);
		
		// After the fields read by getPayParamVo, the timestamp sits at INDEX_AFTER_PAYVO, and
		// slots 9 to 13 hold order number, signature, pass-back code, app id and notify URL, so 14
		// fields are needed.
		String timeStamp = values[SdkUtil.INDEX_AFTER_PAYVO];
		String uuid = values[9];
		String sign = values[10];
		// URL-encoded as UTF-8 before going into passback_params.
		String authCode = URLEncoder.encode(values[11],"utf-8");
		String appId = values[12];
		String cbUrl = values[13];
		
		// Appends ".00", so a money value of 6 becomes "6.00".
		String payMoney = vo.getMoney()+".00";
		
		dlog("authCode = "+authCode);
		dlog("appId = "+appId);
		dlog("cbUrl = "+cbUrl);
		
		//构造支付请求参数 
        JSONObject jsonObj=new JSONObject();
        jsonObj.put("subject", vo.getProductName());
        jsonObj.put("out_trade_no",uuid);
        jsonObj.put("timeout_express","5m");
        jsonObj.put("total_amount",payMoney);
        jsonObj.put("product_code","QUICK_MSECURITY_PAY");
        jsonObj.put("goods_type","0");
        jsonObj.put("passback_params",authCode);
        
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("app_id",appId);
        keyValues.put("biz_content",jsonObj.toString());
        keyValues.put("charset","utf-8");
        keyValues.put("method","alipay.trade.app.pay");
        keyValues.put("sign_type","RSA2");
        keyValues.put("timestamp",timeStamp);
        keyValues.put("version","1.0");
        keyValues.put("notify_url",cbUrl);
        
		dlog("sign-----------------");
		dlog(appId);
		dlog(jsonObj.toString());
		dlog(timeStamp);
		dlog(cbUrl);
		dlog("sign-----------------");
		
        // The signature arrives ready-made in the parameters and is appended after the built order
        // string; nothing is signed here.
        String orderParam = OrderInfoUtil2_0.buildOrderParam(keyValues);
        final String orderInfo = orderParam+"&sign="+sign;


		dlog("orderInfo:");
		dlog(orderInfo);
		dlog("sign:");
		dlog(sign);
		
        
		
		// 支付宝支付需在子线程中调用
		Runnable payRunnable = new Runnable() {
		    @Override
		    public void run() {
		    	
		    	
		    	PayTask alipay = new PayTask(activity);
		    	// Runs on the worker thread started below; the result map is posted with what 2,
		    	// the only code the handler acts on.
		    	Map<String,String> result = alipay.payV2(orderInfo, true);
		    	
		    	log("alipay.payV2 result = "+result);
		    	
		    	Message msg = new Message();
		        msg.what = 2;
		        msg.obj = result;
		        aliPayHandler.sendMessage(msg);
		    	
		    }
		};

		
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		
	}

	private void executeWxPay(String[] values) {
		
		// The prepay id comes from the parsed parameters, while nonce, timestamp and signature
		// come from the three slots after INDEX_AFTER_PAYVO. App and partner ids come from init.
		PayParamVo vo = SdkUtil.getPayParamVo(values);
		
		PayReq req = new PayReq();
		req.appId = wxAppId;
		req.partnerId = wxPartnerId;
		req.prepayId = vo.getPreOrderId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = values[SdkUtil.INDEX_AFTER_PAYVO];//随机字符串
		req.timeStamp = values[SdkUtil.INDEX_AFTER_PAYVO+1];// 时间戳
		req.sign = values[SdkUtil.INDEX_AFTER_PAYVO+2];

		dlog("appid : " + req.appId);
		dlog("partnerid : " + req.partnerId);
		dlog("prepayid : " + req.prepayId);
		dlog("package : " + req.packageValue);
		dlog("noncestr : " + req.nonceStr);
		dlog("timestamp : " + req.timeStamp);
		dlog("req.sign : " + req.sign);
		
		// Set only when sendReq delivers the request, with no check for a pending request, so it
		// overwrites any pending login.
		if (wxApi.sendReq(req)) {
			wxCurReq = WX_REQ_PAY;
		}
	}

	@Override
	public void showUserCenter(String params) {
		
	}

	@Override
	public void showWidget(String params) {
		
	}

	@Override
	public void hideWidget(String params) {
		
	}

	@Override
	public void doLogout(String params) {
		
	}

	@Override
	public void selectServer(String params) {
		
	}

	@Override
	public void share(String params) {
		
	}

	@Override
	public void giftCode(String params) {
		
	}

	@Override
	public void activityOnPause(String params) {
		
	}

	@Override
	public void activityOnResume(String params) {
		// Replies reach the WeChat entry activities before the game comes back, so a request
		// still pending here got none and no longer blocks a new login.
		wxCurReq = WX_REQ_EMPTY;
	}

	@Override
	public void activityOnStop(String params) {
		
	}

	@Override
	public void activityOnRestart(String params) {
		
	}

	@Override
	public void activityOnStart(String params) {
		
	}

	@Override
	public void exitGame(String params) {
		
	}

	@Override
	public void activityOnDestory(String params) {
		
	}

	@Override
	public void downloadSuccess(String params) {
		
	}

	@Override
	public void downloadFail(String params) {
		
	}

	@Override
	public void findPrice(String params) {
		
	}
	
	@Override
	public void trackEvent(String params) {
	}
	
	@Override
	public void shareLink(String params){}
	
	@Override
	public void sharePic(String params){}
	
	
	@Override
	public void payOk(String params) {
		
		
	}
	
	@Override
	public void palyerUpgrade(String params){}
	
	@Override
	public void bindAccount(String params) {}
	
	@Override
	public void inviteFriends(String params) {}
	
	@Override
	public void activityOnResult(int requestCode, int resultCode, Intent data) {
		
		// QQ登录授权结果
		if (requestCode == 11101
				|| requestCode == 10102) {
			// Only the two listed request codes are forwarded, together with qqLoginListener,
			// which stays null until doLogin has run.
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqLoginListener);
		}
	}
}
