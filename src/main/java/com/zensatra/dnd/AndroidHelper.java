/*
 * Acts as a static bridge between the Android activity and the Lua/native game layer. setContext
 * stores the activity that every other method relies on, so it must run first. Native code reaches
 * Java through callFun, where an integer type selects an action. Java reaches the script side by
 * building pipe-separated strings for Cocos2dxHelper.callCFunc. Static flags for the exit-dialog
 * request, video-view removal, the play-effect check and pending prices are set here and read back
 * through getters, so they act as shared state between calls.
 */
package com.zensatra.dnd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.zensatra.dnd.error.ErrorHelper;
import com.zensatra.dnd.utils.Common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidHelper {
	/**
	 * Cooldown in milliseconds after a resume, during which checkCanPlaySound reports false.
	 */
	private static final int LIMIT_RESUME_SOUND_TIME = 3000;
	private static Activity activity;
	private static Context context;
	private static boolean removeVideoView = true;
	/**
	 * Set when an exit dialog should be shown. It is read through isCallExitDialog and cleared by
	 * setCallExitDialog, so it works as a one-shot request.
	 */
	private static boolean callExitDialog = false;
	/**
	 * Stops exit dialogs from stacking: it stays true from showExitGameDialog until
	 * exitGameDialogCancel clears it.
	 */
	private static boolean isOpenExitDialog = false;
	
	private static boolean setPrices = false;
	private static String shopPrices = null;
	private static boolean buySuccess = false;
	private static String buySuccessResult = null;
	private static boolean removePlayEffectCheck = false;
	
	/**
	 * A concurrent map, so threads can write and read it at the same time. put replaces any
	 * earlier pending string for the same function name, so only the latest call per name is kept.
	 */
	private static Map<String,String> rendererCallLuaFunMap = new ConcurrentHashMap<String,String>();
	
	/**
	 * Stays zero until refreshResumeTime runs, so checkCanPlaySound returns true before the first
	 * resume.
	 */
	private static long preResumeTime = 0;

    /**
     * 存上下文对象
     */
    public static void setContext(Context mContext) {
    	// The cast requires the passed context to be an Activity; a plain application context
    	// throws ClassCastException here.
    	context = mContext;
    	activity = (Activity) context;
    	
    	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
    	// Stores the OS release string under "sys_version" so the game layer can read it.
    	Cocos2dxHelper.setStringForKey("sys_version", Build.VERSION.RELEASE);
    	
    	hideBottomUIMenu();
    }
    
    protected static void hideBottomUIMenu() {  
    	Log.i(Common.LOG_SDK, "hideBottomUIMenu " + Build.VERSION.SDK_INT);
        //隐藏虚拟按键，并且全屏  
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api  
            // API levels 12 to 18 get this single call hiding the navigation bar, and levels 11
            // and below are left untouched.
            View v = activity.getWindow().getDecorView();  
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
        } else if (Build.VERSION.SDK_INT >= 19) {  
            //for new api versions.  
            View decorView = activity.getWindow().getDecorView();  
            // Immersive sticky lets the user swipe the bars in for a moment and then hides them
            // again by itself. dnd.onResume calls this method again on every resume.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;  
            decorView.setSystemUiVisibility(uiOptions);  
        }  
    } 
    
    public static boolean checkAppAvailable(String packageName){

        // Scans every installed package and compares names with case-sensitive equals. It returns
        // false when the list is null or no entry matches.
        PackageManager pm = context.getPackageManager();  
        
        List<PackageInfo> pinfo =  pm.getInstalledPackages(0);  

        if(pinfo != null){  
            for(int i = 0; i < pinfo.size(); i++){  
                String pn = (pinfo.get(i)).packageName;  
                if(pn.equals(packageName)){
                    return true;                    
                }
            }
        }
        return false;
    }
    
    public static void runSetPricesToLua(){
    	// Sends prices only when a price string is stored and the flag is set. Clearing the flag
    	// afterwards means each stored set reaches the script once, as "getPriceSuccess|" followed
    	// by the string.
    	if (shopPrices != null && setPrices){
    		log("runSetPricesToLua()");
    		Cocos2dxHelper.callCFunc("getPriceSuccess|" + shopPrices);
    		setPrices = false;
    	}
    }
    
    public static void showExitGameDialog(){
    	// The cast requires the activity to be a dnd. While its web view exists, or while a dialog
    	// is already open, nothing changes.
    	boolean isWebViewOpen = ((dnd)activity).webViewIsVisable();
    	if (!isWebViewOpen && !isOpenExitDialog){
    		//弹出退出游戏的对话框
    		isOpenExitDialog = true;
    		callExitDialog = true;
    	} 
    }
    
    public static void exitGame(){
    	// Finishes the activity and then kills its own process at once, so the process ends
    	// without waiting for the normal teardown.
    	activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    public static void exitGameDialogCancel(){
    	log("exitGameDialogCancel");
    	// Clears only the open guard; callExitDialog is left as it is.
    	isOpenExitDialog = false;
    }
    
    public static void showLog(String params){
    	log(params);
    }
    
    public static void deleteOldResource(String params){
    	log("deleteOldResource path : " + params);
		// Accepts either a file or a directory path; delete removes a directory recursively.
		File file = new File(params);
		if(file.exists()){
			log("deleteOldResource file Exist ! ");
			boolean flag =  delete(file);
			if(flag){
				log("deleteOldResource file delete success  ! ");
			}else{
				log("deleteOldResource file delete fail  ! ");
			}
		}else{
			log("deleteOldResource file not Exist ! ");
		}
    }
    
    /**
     * Works depth-first: files are deleted directly, subdirectories recurse, and only then is the
     * directory itself deleted, because File.delete fails on a non-empty directory. A child that
     * fails makes the parent stay non-empty, which shows up as a false result.
     */
    private static boolean delete(File file){
    	boolean result = false;
        if(file != null && file.exists()){
            if(file.isDirectory()){
                File[] childFiles = file.listFiles();
                for(File childFile:childFiles){
                    if(childFile.isFile()){
                    	childFile.delete();
                    }else if(childFile.isDirectory()){
                    	 delete(childFile);
                    }
                }
            }
            result = file.delete();
        }
        return result;
    }
    
    /**
     * Dispatches a native request by numeric type; unknown types reach default and do nothing.
     * params must be non-null for types 10006 and 10007, because both trim it.
     */
    public static void callFun(int type,String params){
    	log(" type = " + type);
    	switch (type) {
			case Common.BASIC_SHOW_LOG:
				showLog(params);
				break;
			case Common.BASIC_EXITGAME_DIALOG_SHOW:
				showExitGameDialog();
				break;
			case Common.BASIC_EXITGAME:
				exitGame();
				break;
			case Common.BASIC_EXITGAME_DIALOG_CANCEL:
				exitGameDialogCancel();
				break;
			case Common.BASIC_DELETE_OLD_RESOURCE:
    			deleteOldResource(params);
				break;
			case Common.BASIC_SET_ERROR_COLLECT_API:
				ErrorHelper.setErrorCollectApi(params);
				break;
			case Common.BASIC_SET_REMOVE_VIDEO_ON_RESUME:
				if (params.trim().equals("NOT_REMOVE")) {
					// A one-way switch: once NOT_REMOVE arrives, removeVideoView stays false for
					// the rest of the process, and dnd.onResume then leaves an existing video view
					// in place.
					removeVideoView = false;
				}
				break;
			case Common.BASIC_REMOVE_PLAYEFFECT_CHECK:
				if (params.trim().equals("BASIC_REMOVE_PLAYEFFECT_CHECK")) {
					// Also one-way; the flag is only read back through isRemovePlayEffectCheck.
					removePlayEffectCheck = true;
				}
				break;
			default:
				break;
		}
    	
    }
    
    public static boolean isCallExitDialog(){
    	return callExitDialog;
    }
    
    public static void setCallExitDialog(boolean b){
    	callExitDialog = b;
    }
    
    public static boolean isRemoveVideoView(){
    	return removeVideoView;
    }
    
    /**
     * Returns the full stack trace text of e, or the fixed fallback string if printing it throws.
     */
    public static String showError(final Exception e) {
	    String eInfo = "bad getErrorInfoFromException";
	    try {
	        StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        eInfo = sw.toString();
	    } catch (Exception e1) {
	    }
	    return eInfo;
	}
    
    public static boolean isRemovePlayEffectCheck(){
    	return removePlayEffectCheck;
    }
    
    public static void log(String log) {
		Log.i(Common.LOG_LUA, log);
	}

	public static void dlog(String log) {
		// Logs only when Common.getDebug() is true; otherwise the message is dropped.
		if(Common.getDebug()) {
			log(log);
		}
	}
	
	/**
	 * For the direct path this builds "name|p1|p2…", so callLua("foo", 1, "a") gives "foo|1|a",
	 * and a null param is appended as "null". In the render-thread path the name is left out of
	 * the string and used as the map key instead, so "|1|a" is stored under "foo". A null params
	 * array adds nothing.
	 */
	private static void callLua(String functionName,boolean callOnRenderThread,Object... params){
		StringBuffer sb = new StringBuffer();
		if(!callOnRenderThread){
			sb.append(functionName);
		}
		
		if(params != null){
			for(Object param : params){
				sb.append("|").append(param);
			}
		}
		
		if(callOnRenderThread){
			rendererCallLuaFunMap.put(functionName, sb.toString());
		}else{
			Cocos2dxHelper.callCFunc(sb.toString());
		}
	}
	
	/**
	 * The public entry always takes the direct path, so the string goes through callCFunc at once.
	 */
	public static void callLua(String functionName,Object... params){
		callLua(functionName,false,params);
	}
	
	public static void refreshResumeTime(){
		// dnd.onResume calls this to start the sound cooldown window.
		preResumeTime = System.currentTimeMillis();
	}
	
	public static boolean checkCanPlaySound(){
		// Example: after a resume at time T, T+2500 gives a difference of 2500, which is not above
		// 3000, so the result is false; T+3001 gives true. Exactly 3000 still gives false.
		return System.currentTimeMillis() - preResumeTime > LIMIT_RESUME_SOUND_TIME;
	}
	
	public static Bitmap getAssetsPic(String picName){  
        Bitmap bitmap = null; 
        // The path is relative to the assets root. The result is null if the asset cannot be
        // opened (the IOException is printed) or if BitmapFactory cannot decode it.
        AssetManager am = context.getAssets();  
        try {  
            InputStream is = am.open(picName);
            bitmap = BitmapFactory.decodeStream (is); 
            is.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
        return bitmap;  
    }
	
	/** 
	 * 判断此app是否在后台运行
	 * @param context 上下文对象 
	 * @return 此app是在后台 返回true
	 */  
	public static boolean isBackground(Context context) {  
	    // Looks only at the process whose name equals the package name. Any importance other than
	    // IMPORTANCE_FOREGROUND counts as background, and finding no matching process gives false.
	    ActivityManager activityManager = (ActivityManager) context  
	            .getSystemService(Context.ACTIVITY_SERVICE);  
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager  
	            .getRunningAppProcesses();  
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
	        // The name of the process that this object is associated with.  
	        if (appProcess.processName.equals(context.getPackageName())) {  
	            // importance 该此app的重要等级  
	            Log.i(context.getPackageName(), "此appimportace ="  
	                    + appProcess.importance + ",context.getClass().getName()="  
	                    + context.getClass().getName());  
	            if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
	                return true;  
	            } else {  
	                return false;  
	            }  
	        }  
	    }  
	    return false;  
	}  
}
