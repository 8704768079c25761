/*
 * Turns a server-described Model.ActionItem into an Android Intent and launches it, choosing the
 * target screen by ActionType and, for lists, by UIControl. GetIntent builds the intent; for
 * in-app screens it adds a clone of the item and its key fields as extras, and for intents that
 * leave the app it sets IS_OUT_INTENT as the flags value. GetOpenIntent starts that intent. For
 * ActionType 4 it instead submits the action on a worker thread and posts the outcome back through
 * the static updateHandler, as a choice dialog, a follow-up action or a message box. The share
 * helpers run small AsyncTasks that show a progress dialog while they work and then open a send
 * chooser.
 */
package cn.ralrotra.client460820;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import cn.ralrotra.client460820.api.Action;
import cn.ralrotra.client460820.api.Content;
import cn.ralrotra.client460820.api.FormFile;
import cn.ralrotra.client460820.api.Model;

import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class ActionHandle {
	/**
	 * Set as the whole flags value of every intent built with IsShowIntent false: the dialer,
	 * external viewers and another installed app.
	 */
	public static final int IS_OUT_INTENT = 10239;
	/**
	 * Request code for startActivityForResult, so the launching screen's onActivityResult can
	 * recognise these launches.
	 */
	public static final int ACTIVITY_RETURNCODE = 60234;
	/**
	 * Created when the class loads, so it posts to the looper of the thread that loaded it; the
	 * ActionType 4 worker uses it to show dialogs and navigate from that thread.
	 */
	static Handler updateHandler = new Handler();

	/**
	 * Codes carried in an action's UIControl after an ActionType 4 submit. The result dialog below
	 * acts only on BACK, BACKRELOAD, BACKMAIN and BACKMAINRELOAD, and RELOAD is also used as the
	 * result code handed to the previous screen.
	 */
	static class ActionResultType
	{
		public static final int NONE = 0;				//无动作
		public static final int BACK = 1;				//后退
		public static final int RELOAD = 2; 			//重新载入
		public static final int RELOADALL = 3; 			//重新载入所有数据
		public static final int DELCURRENT = 4; 		//删除当前项目
		public static final int HIDEBUTTON = 5; 		//隐藏操作按钮
		public static final int BACKRELOAD = 6; 		//返回上一页，并重新载入上一页
		public static final int BACKMAIN = 7; 			//退回到首页
		public static final int BACKMAINRELOAD = 8; 	//退回到首页，并重新载入
		public static final int BACKMAINRELOADALL = 9; 	//重新载入所有数据
	}
	
	/**
	 * Returns null for any ActionType not listed, including 4. AddParamsStr is appended only to
	 * the cloned item's ActionParam; the separate "ActionParam" extra keeps the unappended value.
	 */
	public static Intent GetIntent(Context context, Model.ActionItem action, String AddParamsStr) {
		
		Intent intent = null;
		boolean IsShowIntent = false;
		
		//动作类型
		//1、列表
		//2、显示内容
		//3、操作
		//4、文件上传
		//10、网址
		//11、浏览图片

		//如果使用圈圈，设定UIControl、ActionType、ActionID
		if (action.DynaID > 0){
			//设定当前动作成显示内容
			action.ActionType = 2;
			action.ActionID = 10;
			action.UIControl=0;
			//设定圈圈ID
			action.SourceID =action.DynaID+"";
			
			action.ZID = 0;
		}
		
		// The DynaID block above rewrites the caller's own item, so such an item always takes the
		// ActionType 2 path. For example, DynaID 57 becomes ActionID 10, UIControl 0, ZID 0 and
		// SourceID "57".
		if (action.ActionType == 1) {
			// UIControl picks the list layout. 6 and every unknown value open the plain
			// CListActivity, and 5 opens the same activity with the BIGICON extra.
			switch (action.UIControl){
				case 1:
					//平均布局
					intent = new Intent(context,CListGridActivity.class);
					break;
				case 2:
					//翻页
					intent = new Intent(context,CListGalleryActivity.class);
					break;
				case 3:
					//表格布局
					intent = new Intent(context,CListGridImgTxtActivity.class);
					break;
				case 4:
					//完整信息
					intent = new Intent(context,CListFullActivity.class);
					break;
				case 5:
					//带大图标
					intent = new Intent(context,CListActivity.class);
					intent.putExtra("BIGICON", true);
					break;
				case 6:
					intent = new Intent(context,CListActivity.class);
					break;
				default:
					intent = new Intent(context,CListActivity.class);
					break;
			}
			IsShowIntent = true;
		}else if (action.ActionType == 2) {
			// Both branches open ContentShowActivity, so UIControl does not change the target for
			// content display.
			switch (action.UIControl){
				case 0:
					intent = new Intent(context, ContentShowActivity.class);
					IsShowIntent = true;
					break;
				default:
					intent = new Intent(context, ContentShowActivity.class);
					IsShowIntent = true;
					break;
			}
		}else if (action.ActionType == 3) {
			intent = new Intent(context, ActionActivity.class);
			IsShowIntent = true;
		}else if (action.ActionType == 10) {
			intent = new Intent(context, WebActivity.class);
			
			//网址中的{0}替换为用户名
			if (action.SourceID.indexOf("{0}")>=0){
				// The username comes from the "login" preferences, or "" when none is stored. The
				// result is written back into the caller's SourceID, so "a/{0}/b" with username
				// "li" stays "a/li/b" afterwards.
				SharedPreferences settings = context.getSharedPreferences("login", Context.MODE_PRIVATE);
				String username = settings.getString("username", "");
				action.SourceID = action.SourceID.replace("{0}", username);
			}
			IsShowIntent = true;
		}else if (action.ActionType == 14) {
			//打开已经安装程序
			String packageid = action.ActionParam.replace("&PackageID=", "");
			String activityName = "";
			
			Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);   
			
			Log.d("CheckNewService",packageid);
			
			// Takes the first launcher activity whose package equals packageid. If none matches,
			// activityName stays "" and the action falls back to ContentShowActivity with the
			// usual extras; otherwise an explicit intent into the other app is built.
			final List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
			for (int i=0;i<pkgAppsList.size();i++){
				Log.d("CheckNewService", pkgAppsList.get(i).activityInfo.packageName );
				if (pkgAppsList.get(i).activityInfo.packageName.equals(packageid)){
					activityName = pkgAppsList.get(i).activityInfo.name;
					break;
				}
			}
				
			if (activityName.equals("")){
				intent = new Intent(context, ContentShowActivity.class);
				IsShowIntent = true;
			}else{
				intent = new Intent();       
	
				intent.setClassName(packageid, activityName);
			
				IsShowIntent = false;
			}
		}else if (action.ActionType == 11) {
			intent = new Intent(context, ImageViewerActivity.class);
			IsShowIntent = true;
		}else if (action.ActionType == 100) {
			//拨打电话
			Uri telUri = Uri.parse("tel:"+action.SourceID);  
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			intent = new Intent(Intent.ACTION_DIAL, telUri); 
			IsShowIntent = false;
		}else if (action.ActionType == 101 || action.ActionType == 102 ) {
			//用外部程序打开地址
			intent = new Intent( Intent.ACTION_VIEW ); 
			// Types 101 and 102 are handled the same way: SourceID is parsed as a URI and given to
			// whatever app handles ACTION_VIEW.
			intent.setData(Uri.parse(action.SourceID)); 
			IsShowIntent = false;
		}else if (action.ActionType == 103){//扫一扫
			intent = new Intent(context, CaptureActivity.class);
			IsShowIntent = true;
		} else {
			intent = null;
		}
		
		//加入当前参数
		if (intent!= null && IsShowIntent){
			// The clone keeps the appended parameters off the caller's item. For example,
			// ActionParam "&a=1" with AddParamsStr "&b=2" gives the clone "&a=1&b=2", while the
			// "ActionParam" extra stays "&a=1".
			Model.ActionItem clone = action.clone();
			clone.ActionParam = action.ActionParam + AddParamsStr;
			
			intent.putExtra("ActionItem", clone);
			
			intent.putExtra("ZID", action.ZID);
			intent.putExtra("ActionID", action.ActionID);
			intent.putExtra("SourceID", action.SourceID);
			intent.putExtra("ActionParam", action.ActionParam);
			
			// With UIBack false the new screen is kept off the back stack, so pressing back from
			// the screen after it skips it.
			if (!action.UIBack){
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			}
			
			if (action.UIWindows){
			}
		} else if (intent == null){
		} else{
			// setFlags replaces all existing flags with the IS_OUT_INTENT value rather than adding
			// to them.
			intent.setFlags(IS_OUT_INTENT);
		}
		
		return intent;
	}

	/**
	 * Goes through the four-argument overload, so ActionType 4 is submitted and other intents
	 * start for a result.
	 */
	public static int GetOpenIntent(Activity activity, Model.ActionItem action) {
		return GetOpenIntent(activity, action, "", null);
	}
	
	/**
	 * Uses plain startActivity, so no result comes back. Because GetIntent returns null for
	 * ActionType 4, an upload action passed here starts nothing. Always returns 0.
	 */
	public static int GetOpenIntent(Context context, Model.ActionItem action) {
		Intent intent = GetIntent( context, action, "");
		if (intent != null)
			context.startActivity(intent);
		return 0;
	}

	/**
	 * Returns 0 on every path; for ActionType 4 it returns as soon as the worker thread starts,
	 * before the request finishes.
	 */
	public static int GetOpenIntent(Activity activity, Model.ActionItem action, String AddParamsStr, final FormFile[] files) {
		//增加文件上传
		Intent intent = null;
		
		if (action.ActionType == 4 ) {
			final Model.ActionItem actionItem = action;
			final String plusParams = AddParamsStr;
			
			final Activity activity2 = activity;
			// Shown on the calling thread before the worker starts; it is dismissed when the
			// request returns or throws.
			final ProgressDialog progressDialog = ProgressDialog.show(activity2, "", "\u6b63\u5728\u63d0\u4ea4\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u2026\u2026", true); 
			//显示动作选择菜单，文件上传的ActionResult
			new Thread() { 
				public void run() { 
					try { 
						Model.ActionResult result;
						
						// With no files, uses the Result overload that ends with the boolean true;
						// otherwise uses the overload that takes the FormFile array. Both receive
						// ActionParam with plusParams appended.
						if (files==null){
						    result = Action.Result(activity2, actionItem.ZID, actionItem.ActionID, actionItem.SourceID, actionItem.ActionParam+plusParams,actionItem,true);
						}else
						    result = Action.Result(activity2, actionItem.ZID, actionItem.ActionID, actionItem.SourceID, actionItem.ActionParam+plusParams,files,actionItem);
						
						progressDialog.dismiss();
						
						// The number of follow-up actions decides the outcome: more than one opens
						// a choice dialog, exactly one is opened directly, and none shows
						// Status.ReturnCode in a message box.
						if (result.ActionItems.size() > 1)
						{
							final Model.ActionResult result2 = result;
							//选择其中一个动作
							updateHandler.post(new Runnable() {
								public void run() {
									GetActionDialog(activity2, result2.ActionItems);
								}
							});
						}else if (result.ActionItems.size()== 1)
						{
							final Model.ActionItem ai = result.ActionItems.get(0);
							updateHandler.post(new Runnable() { 
								public void run() {
									// Uses the Activity overload, so a returned ActionType 4 item
									// is submitted again through this same method.
									GetOpenIntent(activity2, ai);
								} 
							}); 
						}else 
						{
							final Model.ActionResult result2 = result;
							updateHandler.post(new Runnable() { 
								public void run() {
									 new AlertDialog.Builder(activity2) 
										 .setIcon(R.drawable.icon32x32) 
										 .setTitle("\u63d0\u793a") 
										 .setMessage(result2.Status.ReturnCode)
										 .setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() { 
										 		@Override 
										 		public void onClick(DialogInterface dialog, int which) {
										 			// Only when Status.Status is true does the action's
										 			// UIControl, read as an ActionResultType code, drive
										 			// navigation. BACKRELOAD hands result code RELOAD to the
										 			// previous screen, and unlisted codes leave the
										 			// screen open.
										 			if (result2.Status.Status){
										 				switch (actionItem.UIControl){
										 				case ActionResultType.BACK:
										 					activity2.finish();
										 					break;
										 				case ActionResultType.BACKRELOAD:
										 					activity2.setResult(ActionResultType.RELOAD);
										 					activity2.finish();
										 					break;
										 				case ActionResultType.BACKMAIN:
										 					{
										 					// REORDER_TO_FRONT brings an existing main screen
										 					// forward without finishing the screens above it.
										 					Intent _intent = new Intent(activity2, main.class);
															_intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
															activity2.startActivity(_intent);
										 					}
										 					break;
										 				case ActionResultType.BACKMAINRELOAD:
										 					{
										 					Intent _intent = new Intent(activity2, main.class);
															// CLEAR_TOP finishes the activities above main, and
															// the RELOAD extra is passed along to main.
															_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															_intent.putExtra("RELOAD", true);
															activity2.startActivity(_intent);
															}
										 					break;
										 				default:
										 					
										 					break;
										 				}
										 			}
										 		} 
										 }).show();
								} 
							}); 
						}
			        } catch (final Exception e) { 
			        	// Reached when Action.Result or the handling after it throws; the message
			        	// box is posted through updateHandler because this code runs on the worker
			        	// thread.
			        	progressDialog.dismiss();
			        	
			        	updateHandler.post(new Runnable() {
							@Override
							public void run() {
			        			new AlertDialog.Builder(activity2) 
								 .setIcon(R.drawable.icon32x32) 
								 .setTitle("\u63d0\u793a") 
								 .setMessage(e.getMessage()) 
								 .setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() { 
								 		@Override 
								 		public void onClick(DialogInterface dialog, int which) {
								 		} 
								 }).show();
							}
						});
			        }
		       
					progressDialog.dismiss();
				} 
			}.start();
			return 0;
		}else
			intent = GetIntent( activity, action, AddParamsStr);
		
		if (intent != null)
			activity.startActivityForResult(intent, ACTIVITY_RETURNCODE);
		
		return 0;
	}
	
	/**
	 * Lists each ActionName plus one extra last entry, so 3 actions give 4 entries. Choosing index
	 * 3, the extra entry, does nothing; any other index opens that action. If creating or showing
	 * the dialog throws, the exception is swallowed and no dialog appears.
	 */
	public static void GetActionDialog(Activity activity, ArrayList<Model.ActionItem> actionItems){
		final ArrayList<Model.ActionItem> _actionItems = actionItems;
		final Activity _activity = activity;
		
		final CharSequence[] items = new CharSequence[actionItems.size() + 1];
		for (int i=0; i< actionItems.size(); i++){
			items[i] = actionItems.get(i).ActionName;
		}
		items[items.length - 1] = "\u53d6\u6d88";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u9009\u62e9\u64cd\u4f5c");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	if (item < items.length - 1){
		    		GetOpenIntent(_activity, _actionItems.get(item));
		    	}
		    	
		    	return ;
		    }
		});
		
		try{
			AlertDialog alert = builder.create();
			alert.show();
		}catch(Exception ex){
			
		}
	}
	
    public static void GetShareDialog(Activity activity,final String title, Model.ActionItem actionItem){
		// Encodes the item and sends it with the title; ShareAIIDGetTask gets a URL for it and
		// then opens the send chooser.
		new ShareAIIDGetTask(activity).execute(actionItem.Encode(),title);	
    }
    
    public static void GetShareActionItemDialog(Activity activity,final long shareid){
		// Resolves shareid to an ActionItem on a background thread and opens it.
		new ShareActionGetTask(activity).execute(shareid);	
    }
    
    public static void GetShareSoftDialog(Activity activity,final String title,final String url){
		// Makes no server call; the url and title given here are used as they are.
		new ShareSoftGetTask(activity).execute(url,title);	
    }
    
    /**
     * The progress dialog is shown in the constructor, so the task must be created on a thread
     * that can show UI. onPostExecute dismisses the dialog.
     */
    private static class ShareActionGetTask extends AsyncTask<Object,Object,Model.ActionItem> {
    	ProgressDialog progressDialog = null;
    	Activity activity = null;
    	
		public ShareActionGetTask(Activity activity) {
			this.activity = activity;
			
			progressDialog = ProgressDialog.show(activity, "", "\u6b63\u5728\u8bf7\u6c42\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u2026\u2026", true);  
		}
	
		@Override
		protected Model.ActionItem doInBackground(Object... arg0) {
			Model.ActionItem _return = null;
			try {
				// Any failure leaves _return null, and onPostExecute then opens nothing.
				_return = Content.Share2ActionItem(activity, arg0[0].toString()).ActionItem;
			} catch (Exception e) {
				
			}
			return _return;
		}
		
		@Override
		protected void onPostExecute(final Model.ActionItem result) {
			progressDialog.dismiss();

			if (result!=null){
				ActionHandle.GetOpenIntent(this.activity, result);
			}
		}
    }
    
    /**
     * execute expects arg0[0], the encoded item, and arg0[1], the title; the title is kept for
     * onPostExecute.
     */
    private static class ShareAIIDGetTask extends AsyncTask<Object,Object,String> {
    	ProgressDialog progressDialog = null;
    	Activity activity = null;
    	String title = "";
    	
		public ShareAIIDGetTask(Activity activity) {
			this.activity = activity;
			
			progressDialog = ProgressDialog.show(activity, "", "\u6b63\u5728\u8bf7\u6c42\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u2026\u2026", true);  
		}
	
		@Override
		protected String doInBackground(Object... arg0) {
			String _return = "";
			try {
				title = arg0[1].toString();
				// On failure the result stays "", and the share step is skipped.
				_return = Content.Share2AIID(activity, arg0[0].toString(),arg0[1].toString()).URL;
			} catch (Exception e) {
				
			}
			return _return;
		}
		
		@Override
		protected void onPostExecute(final String result) {
			progressDialog.dismiss();

			if (!result.equals("")){
				
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
		        emailIntent.setType("text/plain");  
		        String subject = "\u4e0e\u60a8\u5206\u4eab" + this.title;
		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);  
		        // Limits the text to 140 characters: the budget is 140 minus the prefix, a space
		        // and the URL, and the title is cut to that length. For example, a 30-character
		        // URL gives 140 - 36 = 104. If the URL alone uses up the budget, it is 0 and the
		        // title is dropped.
		        int maxbodyLen = Math.max(0, 140 - ("\u4e0e\u60a8\u5206\u4eab\uff1a "+result).length());
		        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"\u4e0e\u60a8\u5206\u4eab\uff1a"+ (maxbodyLen<this.title.length()?this.title.substring(0,maxbodyLen):this.title) + " " +result);  
		        activity.startActivity(Intent.createChooser(emailIntent, "\u9009\u62e9\u7a0b\u5e8f\u53d1\u9001\u90ae\u4ef6"));
			}
		}
    }
    
    /**
     * Same flow as ShareAIIDGetTask, except that doInBackground only copies its arguments: arg0[0]
     * is the URL and arg0[1] is the title.
     */
    private static class ShareSoftGetTask extends AsyncTask<Object,Object,String> {
    	ProgressDialog progressDialog = null;
    	Activity activity = null;
    	String title = "";
    	
		public ShareSoftGetTask(Activity activity) {
			this.activity = activity;
			
			progressDialog = ProgressDialog.show(activity, "", "\u6b63\u5728\u8bf7\u6c42\u670d\u52a1\u5668\uff0c\u8bf7\u7a0d\u540e\u2026\u2026", true);  
		}
	
		@Override
		protected String doInBackground(Object... arg0) {
			String _return = "";
			try {
				title = arg0[1].toString();
				_return = arg0[0].toString();
			} catch (Exception e) {
				
			}
			return _return;
		}
		
		@Override
		protected void onPostExecute(final String result) {
			progressDialog.dismiss();

			if (!result.equals("")){
				
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
		        emailIntent.setType("text/plain");  
		        String subject = "\u4e0e\u60a8\u5206\u4eab" + this.title;
		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);  
		        String body = "\u8fd9\u4e2a\u8f6f\u4ef6\u5f88\u4e0d\u9519\uff0c\u5206\u4eab\u4e00\u4e0b\uff01\u4e0b\u8f7d\u5730\u5740\uff1a";
		        // The fixed body is 18 characters, so a 40-character URL leaves 140 - 58 = 82
		        // characters for the title, which is placed before the body.
		        int maxbodyLen = Math.max(0, 140 - (body+result).length());
		        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,(maxbodyLen<this.title.length()?this.title.substring(0,maxbodyLen):this.title) + body +result);  
		        activity.startActivity(Intent.createChooser(emailIntent, "\u9009\u62e9\u7a0b\u5e8f\u53d1\u9001\u90ae\u4ef6"));
			}
		}
    }
}
