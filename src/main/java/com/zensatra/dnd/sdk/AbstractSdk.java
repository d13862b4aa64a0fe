/*
 * Bridges the game engine to platform SDKs. Calls arrive in callFun as a numeric type plus a
 * pipe-separated parameter string. They are moved onto the UI thread when an activity is known,
 * then runFunByType dispatches them to hooks that each subclass implements. The activity and
 * context are static, so every instance shares them, and setContext must run before initAll.
 * Results go back to the engine through Cocos2dxHelper.
 */
package com.zensatra.dnd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.widget.Toast;

import com.zensatra.dnd.utils.Common;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 各个SDK的抽象类，定义了标准的SDK接口
 */
public abstract class AbstractSdk{
	public final static boolean OPEN_SDK = true;
	public final static boolean EXIT_GAME_BY_SDK = false;
	/**
	 * Regex for one literal pipe, since String.split takes a regex and a bare pipe would be an
	 * empty alternation.
	 */
	public static final String SPLIT_CHAR = "[|]";
	
	/**
	 * Static and shared by all subclasses; setContext writes both, while showToast, getString and
	 * the orientation callbacks read them.
	 */
	protected static Context context = null; 
	protected static Activity activity = null;
	public void log(String log){
		Log.i(Common.LOG_SDK, log);
	}
	
	public void dlog(String log){
		if(Common.getDebug()){
			log(log);
		}
	}
	
	/**
	 * initConfig runs first so the orientation listener exists before the subclass init; both need
	 * setContext to have run.
	 */
	public void initAll(){
		initConfig();
		init();
	}
	
	private OrientationEventListener orientationListener;
	/**
	 * 初始化SDK的一些支持
	 */
	public void initConfig(){

		// Orientation is in degrees and only two open bands act: 270 requests landscape, 90
		// requests reverse landscape, and 180 changes nothing. The current request is compared
		// first so setRequestedOrientation fires only on a real change.
		orientationListener = new OrientationEventListener(AbstractSdk.activity, 3) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (orientation > 250 && orientation < 290) {
					// 当前横屏
					if (AbstractSdk.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						AbstractSdk.activity
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (orientation > 70 && orientation < 110) {
					// 当前反向横屏
					if (AbstractSdk.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
						AbstractSdk.activity
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}

			};
		};
		// 只有能检测方向时才启用监听
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}

	}
	
	/**
	 * 获取当前Activity
	 * @return
	 */
	public static Activity getActivity(){
		return activity;
	}
	
	/**
	 * 从C传过来的C2JParam格式解析成包含所有参数的的数组
	 * @param params
	 * @return
	 */
	public String[] format(String params){
		return format(params,false);
	}
	
	/**
	 * String.split drops trailing empty fields, so deepFormat pads before splitting. For example,
	 * "a|b||" plainly gives ["a","b"]. Deep turns it into " a|b| | ", splits it to [" a","b"," ","
	 * "], then trims only the ends to ["a","b"," ",""], keeping all four fields.
	 */
	public String[] format(String params, boolean deepFormat) {
		String preFormat = params;
		// 参数之前补齐空格
		if (deepFormat) {
			// 将连续的 || 替换为 | |，并在首尾补上空格
			preFormat = " " + params.replaceAll("[|][|]", "| |") + " ";
		}
		String[] values = preFormat.split(SPLIT_CHAR);
		// 去掉首尾参数中填充的空格
		if (deepFormat) {
			values[0] = values[0].trim();
			values[values.length - 1] = values[values.length - 1].trim();
		}
		return values;
	}
	
	/**
	 * 检查参数数量是否符合
	 * @param values
	 * @param length
	 * @return
	 */
	public boolean check(String[] values, int length){
		// Only a lower bound; a null array yields false.
		return values != null && values.length >= length;
	}
	
	/**
	 * 注入游戏当前的Android.Context上下文
	 * @param context
	 */
	public void setContext(Context context){
		// Throws ClassCastException unless the context is an Activity; being static, the new value
		// replaces it for every instance.
		this.context = context;
		activity = (Activity) context;
	}
	
	/**
	 * 获得客户端当前-地区码-地区号
	 */
	public void setAreaCodeToGame(){
		Locale l = Locale.getDefault();
		l.getCountry();
		
		String language = l.getLanguage();
		String countryCode = null;
		//电话管理器
        try 
        { 
        	// If getSimCountryIso returns null, toUpperCase throws and the catch falls back to the
        	// locale country, as an empty result does below.
        	TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = tm.getSimCountryIso().toUpperCase();
            Log.d("QUE", "TelephonyManager countryCode = " + countryCode);
            if(countryCode==null || countryCode.trim().equals("")){
            	countryCode  = l.getCountry();
            	Log.d("QUE", "\u901a\u8fc7SIM\u5361\u83b7\u53d6\u56fd\u5bb6\u7801\u5931\u8d25 1");
            }
        } catch (Exception e) { 
        	countryCode  = l.getCountry();
        	Log.d("QUE", "\u901a\u8fc7SIM\u5361\u83b7\u53d6\u56fd\u5bb6\u7801\u5931\u8d25 2");
        }
		
		Cocos2dxHelper.setStringForKey("LOCAL_COUNTRY", countryCode);
		Cocos2dxHelper.setStringForKey("LOCAL_LANGUAGE", language);
		Log.d("QUE", "countryCode = " + countryCode);
		Log.d("QUE", "language = " + language);
	}
	
	
	/**
	 * Reports the locale rather than the SIM country, through callFunc instead of stored keys. A
	 * country with one hyphen keeps the part after it, "X-Y" becoming "Y". An English US locale
	 * sends "getAreaCodeSuccess|US|en"; params is ignored.
	 */
	public void getAreaCode(String params) {
		String countryCode = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		
		String[] temp = countryCode.split("-");
		if(temp.length== 2) {
			countryCode = temp[1];
		}
		
		StringBuilder buffer = new StringBuilder();
		buffer.append("getAreaCodeSuccess").append("|").append( countryCode.toUpperCase() ).append("|").append(language.toLowerCase());
		Cocos2dxHelper.callCFunc( buffer.toString() );
	}
	
	/**
	 * 根据type在UI线程调用相应的方法
	 * @param type
	 * @param params
	 */
	public void callFun(final int type, final String params){
		
		// With an activity the call is queued on the UI thread and this returns at once; without
		// one it runs synchronously on the caller's thread.
		if(activity!=null){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					runFunByType(type, params);
				}
			});
		}else{
			runFunByType(type,params);
		}
		
	}
	
	/**
	 * 在activity里面调用Toast
	 */
	public static void showToast(String msg) {
		// Shown only in debug mode; any exception is printed rather than thrown.
		if (Common.getDebug()) {
			try {
				Toast.makeText(AbstractSdk.context, msg, Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取字符串资源
	 * @param id
	 */
	public String getString(int id){
		return activity.getString(id);
	}
	
	/**
	 * 根据type类型运行所有想要调用的c的函数
	 * @param type	函数类型
	 * @param params	参数
	 */
	private void runFunByType(int type, String params){
		// Unknown types hit default and are ignored.
		switch (type) {
	    	case Common.SDK_LOGIN: doLogin(params);break;
    		case Common.SDK_SHOW_USER_CENTER: showUserCenter(params);break;
    		case Common.SDK_SHOW_WIDGET: showWidget(params);break;
			case Common.SDK_HIDE_WIDGET: hideWidget(params);break;
	    	case Common.SDK_LOGOUT: doLogout(params);break;
	    	case Common.SDK_PAY: doPayment(params);break;
	    	case Common.SDK_SELECT_SERVER: selectServer(params);break;
	    	case Common.SDK_SHARE: share(params);break;	    	
	    	case Common.SDK_GIFT_CODE: giftCode(params);break;
	    	case Common.SDK_ACTIVITY_ONPAUSE: 
	    		// Pause (8) and destroy (15) disable the listener before the hook runs; resume (9)
	    		// re-enables it only if orientation can be detected, as in initConfig.
	    		if(orientationListener!=null){
					orientationListener.disable();
				}
	    		activityOnPause(params);break;
	    	case Common.SDK_ACTIVITY_ONRESUME:
	    		if(orientationListener!=null && orientationListener.canDetectOrientation()){
					orientationListener.enable();
				}
	    		activityOnResume(params);break;
	    	case Common.SDK_ACTIVITY_ONSTOP: activityOnStop(params);break;
	    	case Common.SDK_ACTIVITY_ONRESTART: activityOnRestart(params);break;
	    	case Common.SDK_ACTIVITY_ONSTART: activityOnStart(params);break;
	    	case Common.SDK_ACTIVITY_ONDESTORY:
	    		if(orientationListener!=null){
					orientationListener.disable();
				}
	    		activityOnDestory(params);break;
	    	
	    	case Common.SDK_EXIT_GAME: exitGame(params);break;
	    	
	    	case Common.SDK_FIND_PRICE: findPrice(params);break;
	    	case Common.SDK_RECEIVE_PRODUCT_SUCCESS: receiveProductSuccess(params);break;
	    	
	    	case Common.SDK_SWITCH_ACCOUNT: switchAccount(params);break;
	    	case Common.SDK_AREA_CODE: getAreaCode(params);break;
	    	case Common.SDK_BIND_ACCOUNT: bindAccount(params);break;
	    	
	    	case Common.SDK_SHARE_LINK: shareLink(params);break;
	    	case Common.SDK_SHARE_PIC: sharePic(params);break;
	    	case Common.SDK_INVITE_FRIENDS: inviteFriends(params);break;
	    	
	    	default:break;
    	}
		
		// Runs after doLogin returns, so the debug toast follows whatever the login hook did
		// synchronously.
		if (Common.SDK_LOGIN == type) {
			if (Common.getDebug()) {	
				if(activity!=null){
					Toast.makeText(activity, "\u6d4b\u8bd5\u6a21\u5f0f(TEST MODE)",	Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * 应用程序初始化的时候调用
	 */
	abstract public void init();
	
	/**
	 * 进入游戏后，进行登录的操作
	 */
	abstract public void doLogin(String params);	
	
	/**
	 * 进入游戏后，进行登出的操作
	 */
	abstract public void doLogout(String params);	
	
	/**
	 * 充值
	 */
	abstract public void doPayment(String params);
	
	/**
	 * 选择服务器后，平台需要做出的行为
	 */
	abstract public void selectServer(String params);

	/**
	 * Given empty default bodies, unlike the abstract hooks, so subclasses override them only when
	 * needed.
	 */
	public void receiveProductSuccess(String params) {};
	/**
	 * 用来显示平台中心的方法
	 * @param params
	 */
	abstract public void showUserCenter(String params);	

	abstract public void showWidget(String params);

	abstract public void hideWidget(String params);
	
	abstract public void activityOnPause(String params);

	abstract public void activityOnDestory(String params);

	abstract public void activityOnResume(String params);
	
	abstract public void activityOnStop(String params);
	
	abstract public void activityOnRestart(String params);
	
	abstract public void activityOnStart(String params);

	abstract public void share(String params);
	
	abstract public void giftCode(String params);

	abstract public void exitGame(String params);
	
	/**
	 * Not in runFunByType's switch, so only a direct call reaches it.
	 */
	abstract public void downloadSuccess(String params);
	
	abstract public void downloadFail(String params);
	/**
	 * 查询商品价格
	 * @param prams
	 */
	abstract public void findPrice(String prams);
	
	public void switchAccount(String params) {}

	/**
	 * 上报打点
	 */
	abstract public void trackEvent(String params);
	
	/**
	 * 第三方充值成功
	 * @param params
	 */
	abstract public void payOk(String params);
	
	/**
	 * 玩家升级
	 */
	abstract public void palyerUpgrade(String params);
	
	abstract public void activityOnResult(int requestCode, int resultCode, Intent data);

	abstract public void bindAccount(String params);
	
	abstract public void shareLink(String params);
	
	abstract public void sharePic(String params);
	
	abstract public void inviteFriends(String params);

}
