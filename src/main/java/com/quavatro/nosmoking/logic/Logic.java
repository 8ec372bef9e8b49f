/*
 * Static helpers shared by the app's screens: parsing and formatting date strings marked with
 * 年月日时分, validating text with regular expressions, scaling and capturing bitmaps, wiring title-bar
 * buttons, and showing full-window popups. Dates pass between methods through shared state:
 * showDataDialog stores the picked day in the static date field, and showTimeDialog later appends
 * the time and checks the whole string with checkRecodDate, so the date dialog must run first.
 * Each popup method keeps its PopupWindow in a static field, and every dismiss path both dismisses
 * and nulls that field. The title-bar share buttons open showSharePopWindow, which sends a JPEG of
 * the screen through UMSnsService.
 */
package com.quavatro.nosmoking.logic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.record.RecordPopAdapter;
import com.umeng.api.exp.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logic {
	/**
	 * Each of the four popup fields holds the window last shown by its show method, or null once a
	 * dismiss path has cleared it; being static, only one window of each kind is tracked at a time
	 * across all activities.
	 */
	public static PopupWindow sharePopupWindow;
	public static PopupWindow mainPopupWindow;
	public static PopupWindow exitPopupWindow;
	public static PopupWindow recordPopupWindow;
	/**
	 * Set by the share buttons just before sending, true for the Sina button and false for the
	 * other; the shared send listener reads it on a successful post to decide whether to store the
	 * Sina post time.
	 */
	static boolean SINA;
	/**
	 * Holds the day part, such as "2013年05月01日", picked in showDataDialog; showTimeDialog reads
	 * it, and it stays null until a date has been picked.
	 */
	public static String date;
	/**
	 * Set on each showSharePopWindow call, along with bitmap, to the activity's decor view and its
	 * drawing cache.
	 */
	static View decorview;
	static Bitmap bitmap;
	public static String getString(Object obj){
		// Null becomes the empty string; anything else goes through string concatenation, which
		// calls toString, so 5 gives "5".
		if(obj==null)
			return "";
		return obj+"";
	}
	
	public static long getTime(String time){
		// Parses text like "2013年05月01日  08时30分", optionally followed by seconds and "秒", into
		// seconds since the epoch. Each field is the text between two consecutive markers,
		// trimmed. Any parse failure prints the stack trace and returns 0.
		long l = 0;
		try{
			
			int year = Integer.parseInt(time.substring(0,time.indexOf("年")).trim());
			int month = Integer.parseInt(time.substring(time.indexOf("年")+1,time.indexOf("月")).trim());
			int day = Integer.parseInt(time.substring(time.indexOf("月")+1,time.indexOf("日")).trim());
			int hour = Integer.parseInt(time.substring(time.indexOf("日")+1,time.indexOf("时")).trim());
			int min = Integer.parseInt(time.substring(time.indexOf("时")+1,time.indexOf("分")).trim());
			// Seconds default to 0 when the text has no seconds marker, which is the form
			// getTimeText and getTime produce.
			int sec = 0;
			if(time.contains("秒")){
				sec=Integer.parseInt(time.substring(time.indexOf("分")+1,time.indexOf("秒")));
			}
			// Rebuilding the fields as "yyyy-MM-dd HH:mm:ss" lets unpadded values such as
			// "2013-5-1 8:30:0" parse; the formatter uses the device's default time zone.
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timeMin = dfs.parse(year+"-"+month+"-"+day+" "+hour+":"+min+":"+sec);
			// Milliseconds to seconds, the unit getTimeText expects back.
			l = timeMin.getTime()/1000;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}
	
	/**
	 * 从assets 文件夹中获取文件并读取数据
	 * @param fileName
	 */
	public static String getFromAssets(String fileName,Context context){ 
	    // Reads the named asset line by line and joins the lines with no separator, so "a\nb"
	    // yields "ab". Returns null if opening or reading fails; the reader is closed in the
	    // finally block either way.
	    BufferedReader bufReader = null;
	    try { 
	      String Result = ""; 
	      InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName)); 
	      bufReader = new BufferedReader(inputReader); 
	      String line=""; 
	    
	      while((line = bufReader.readLine()) != null) 
	      { 
	    	  Result += line; 
	      } 
	      return Result; 
	    } catch(Exception e) { 
	    		e.printStackTrace(); 
	    } finally {
	    	try {
	    		if (bufReader != null)
	    			bufReader.close();
	    	} catch (IOException e) {
	    	}
	    }
	      return null; 
	  } 
	
	/**
	 * 获取列表中左边头部控件事件
	 * 
	 * @param activity
	 *            上下文句柄
	 * @param view
	 *            布局的rootView
	 * @param title
	 *            列表中头部标题
	 */
	public static void HeadViewLeftEvent(final Activity activity, final View view,
			String title) {
		// Both the back icon and its text label finish the activity, so either tap target returns
		// to the previous screen; the title is set last.
		ImageButton back = (ImageButton) view.findViewById(R.id.headBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.finish();
			}
		});

		TextView backText = (TextView) view.findViewById(R.id.headBackText);
		backText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.finish();
			}
		});

		TextView headText = (TextView) view.findViewById(R.id.headText);
		headText.setText(title);
	}
	
	/**
	 * 检查戒烟日期是否在2012年10月之后且不晚于当前时间
	 */
	public static boolean checkRecodDate(String time){
		// Expects the same marker-delimited text as getTime and ignores seconds; there is no
		// catch, so the text must contain all five markers. Dates before October 2012 are rejected
		// first. Then year, month, day, hour and minute are compared with now field by field, and
		// the first field later than now returns false. If now is 2013年05月01日 08时30分, "2013年05月01日
		// 08时31分" passes the day and hour checks and fails on minute 31>30, while "2013年04月30日
		// 23时59分" returns true because month 4<5 skips the deeper checks.
		int year = Integer.parseInt(time.substring(0,time.indexOf("年")).trim());
		int month = Integer.parseInt(time.substring(time.indexOf("年")+1,time.indexOf("月")).trim());
		int day = Integer.parseInt(time.substring(time.indexOf("月")+1,time.indexOf("日")).trim());
		int hour = Integer.parseInt(time.substring(time.indexOf("日")+1,time.indexOf("时")).trim());
		int min = Integer.parseInt(time.substring(time.indexOf("时")+1,time.indexOf("分")).trim());
		if(year<2012)
			return false;
		else if(year==2012&&month<10)
			return false;
		// Formatting the current time with the same markers lets the identical substring logic
		// split it into comparable fields.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
		String currentTime=sdf.format(System.currentTimeMillis());
		int yearC = Integer.parseInt(currentTime.substring(0,currentTime.indexOf("年")).trim());
		int monthC = Integer.parseInt(currentTime.substring(currentTime.indexOf("年")+1,currentTime.indexOf("月")).trim());
		int dayC = Integer.parseInt(currentTime.substring(currentTime.indexOf("月")+1,currentTime.indexOf("日")).trim());
		int hourC = Integer.parseInt(currentTime.substring(currentTime.indexOf("日")+1,currentTime.indexOf("时")).trim());
		int minC = Integer.parseInt(currentTime.substring(currentTime.indexOf("时")+1,currentTime.indexOf("分")).trim());
		if(year>yearC){
			return false;
		}else{
			if(yearC==year){
				if(month>monthC)
					return false;
				if(month==monthC){
					if(day>dayC)
						return false;
					if(day==dayC)
					{
						if(hour>hourC)
							return false;
						if(hour==hourC){
							if(min>minC)
								return false;
						}
					}
				}
							
			}
		}
		return true;
	}
	public static void getFocuse(View view){
		view.setFocusable(true);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
	}
	public static void HeadViewEvent(final Activity activity, final View view,
			String title,final PopCallBack callBack) {
		// Combines the share wiring of HeadViewRightEvent with the back wiring of
		// HeadViewLeftEvent; the callback is only forwarded to showSharePopWindow.
		ImageButton share = (ImageButton) view.findViewById(R.id.headShare);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The header view is passed as the popup parent, which anchors the popup to this
				// screen's window.
				Logic.showSharePopWindow(activity,view,callBack);
			}
		});

		TextView shareText = (TextView) view.findViewById(R.id.headShareText);
		shareText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Logic.showSharePopWindow(activity,view,callBack);
			}
		});
		
		
		ImageButton back = (ImageButton) view.findViewById(R.id.headBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.finish();
			}
		});

		TextView backText = (TextView) view.findViewById(R.id.headBackText);
		backText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.finish();
			}
		});

		TextView headText = (TextView) view.findViewById(R.id.headText);
		headText.setText(title);
	}
		
	public static void HeadViewRightEvent(final Activity activity, final View view,
			String title,final PopCallBack callBack) {
		// Wires only the share icon and its label plus the title; the back controls are left as
		// the layout defines them.
		ImageButton share = (ImageButton) view.findViewById(R.id.headShare);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Logic.showSharePopWindow(activity,view,callBack);
			}
		});
		TextView shareText = (TextView) view.findViewById(R.id.headShareText);
		shareText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Logic.showSharePopWindow(activity,view,callBack);
			}
		});
		TextView headText = (TextView) view.findViewById(R.id.headText);
		headText.setText(title);
	}
	
	/**
	 * Scales to exactly w by h pixels; the x and y factors are computed separately, so the image
	 * stretches when the aspect ratios differ.
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int w, int h){
	      // 获得图片的宽高
	      int width = bitmap.getWidth();
	      int height = bitmap.getHeight();
	      Matrix matrix = new Matrix();
	      // 计算缩放比例
	      float scaleWidth = ((float) w / width);
	      float scaleHeigh = ((float) h / height);
	      // 取得想要缩放的matrix参数
	      matrix.postScale(scaleWidth, scaleHeigh);
	      // 得到新的图片
	      Bitmap newBit = Bitmap.createBitmap(bitmap, 0, 0, width, height,
	                  matrix, true);
	      // The input bitmap is recycled unless createBitmap handed it back unscaled, so callers
	      // must use only the returned one. For example, 200x100 scaled to 100x100 uses factors
	      // 0.5 and 1.0.
	      if (newBit != bitmap)
	    	  bitmap.recycle();
	      return newBit;
	  }
	public static DisplayMetrics getDisplayMetrics(Activity context){
		// Fills a new metrics object from the default display of the activity's window manager,
		// giving the screen size in pixels and its density.
		DisplayMetrics dm = new DisplayMetrics(); 
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	public static boolean isHide(PopupWindow popupWindow) {
		// True when there is no window or it is not showing, the state every dismiss path leaves
		// behind by nulling the field.
		return (popupWindow==null||!popupWindow.isShowing());
	}

	public static Bitmap getDrawable() {
		// Decodes the user icon from a fixed external-storage path; the result is null when the
		// file is missing or can't be decoded, and any thrown exception is swallowed.
		Bitmap bitmap = null;
		try{
			bitmap = BitmapFactory.decodeFile("/sdcard/nosmoking/save/userIcon.png");
		}catch (Exception e) {
		}
		return bitmap;
	}
	
	public static String getTimeDate(int value){
		// Pads single-digit values to two characters: 7 gives "07", while 12 gives "12".
		return (value<10?"0"+value:value+"");
	}
	public static void showDataDialog(final Activity context,final int id){
		// Opens on today's date. The picker's month is zero-based, hence the +1, so year 2013,
		// month 4, day 1 becomes "2013年05月01日". The text is stored in date for showTimeDialog and
		// also shown on the button.
		Calendar calender = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
				date =getTimeDate(arg1)+"年"+getTimeDate(arg2+1)+"月"+getTimeDate(arg3)+"日";
				Button button = (Button) context.findViewById(id);
				button.setText(date);
			}
		}, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	public static void showTimeDialog(final Activity context,final int id){
		// Opens a 24-hour picker at the current time. On set, the time is appended to the stored
		// date and the whole string is checked; valid text goes on the button, otherwise the
		// button reverts to the saved record date, or to the current time if none is saved, and a
		// toast asks for a real date.
		Calendar calender = Calendar.getInstance();
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker arg0, int hourOfDay, int minute) {
				String timePick =(getTimeDate(hourOfDay)+"时"+getTimeDate(minute)+"分") ;
				Button button = (Button) context.findViewById(id);
				// checkRecodDate trims each field, so the two-space separator between day and time
				// doesn't affect parsing.
				if(checkRecodDate(date+"  "+timePick))
					button.setText(date+"  "+timePick);
				else{
					// An empty saved date means no record has been stored yet, so the current time
					// is shown instead.
					if(SaveApplicationParam.getRecord(context).getDate().length()==0)
						button.setText(getTime());
					else
						button.setText(SaveApplicationParam.getRecord(context).getDate());
					Toast.makeText(context, "请输入真实的戒烟日期", 1000).show();
				}
			}
		}, calender.get(Calendar.HOUR_OF_DAY), calender.get(Calendar.MINUTE), true).show();
		
	}
	
	public static String getTimeText(long seconds){
		// Reverses getTime at minute precision: seconds are multiplied back to milliseconds, so 0
		// formats as the epoch in the device time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		return sdf.format(seconds*1000);
	}
	
	public static Bitmap convertViewToBitmap(View view) {   
	    // UNSPECIFIED specs let the view take its natural size; it is then laid out at the origin
	    // and its drawing cache read. When no cache bitmap is produced, the view is drawn into a
	    // new ARGB_8888 bitmap of its current size instead.
	    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),    
	      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));   
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());   
	    view.setDrawingCacheEnabled(true);   
	    view.buildDrawingCache();   
	    Bitmap bitmap = view.getDrawingCache();   
	    if(bitmap==null){
	    	bitmap = Bitmap.createBitmap(view.getWidth(),    
	    	      view.getHeight(), Bitmap.Config.ARGB_8888); 
        	Canvas canvas = new Canvas(bitmap);    
	    	view.draw(canvas); 
	    }
	        
	    view.destroyDrawingCache();   
	    return bitmap;   
	}
	
	/**
	 * 显示提示PopupWindow 
	 * @param context 
	 * 				activity 上下文
	 * @param parentView 
	 * 				显示在的根布局
	 * @param back 
	 * 				回调函数
	 */
	public static void showSharePopWindow(final Activity context, View parentView,final PopCallBack back) {
		// The whole activity window is captured from the decor view's drawing cache before the
		// popup is built, so the image shows the screen without the popup. It is compressed to
		// JPEG at quality 100, and both share buttons send the same bytes.
		bitmap = null;
		decorview = null;
	    decorview = context.getWindow().getDecorView();
	    decorview.setDrawingCacheEnabled(true);
	    bitmap = decorview.getDrawingCache();
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    try {
	        out.flush();
	        out.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    final byte[] bitmapByte = out.toByteArray();
	    
		View view = LinearLayout.inflate(context, R.layout.pop_share, null);		
		// One listener serves both targets: a failure toasts the exception message, UPDATED toasts
		// success and, for Sina only, stores the post time, and REPEATED toasts a duplicate
		// warning; other statuses show nothing.
		final UMSnsService.DataSendCallbackListener weiboCallbackListener = new UMSnsService.DataSendCallbackListener(){
			public void onDataSendFailedWithException(final UMSNSException arg0, final UMSnsService.SHARE_TO arg1)
			{
				Toast.makeText(context, arg0.getMessage(), 1000).show();
				return;
			}
			public void onDataSendFinished(final UMSnsService.RETURN_STATUS arg0, final UMSnsService.SHARE_TO arg1)
			{
					switch(arg0){
						case UPDATED:
							// This stored time is what the Sina button later compares against its
							// five-day window.
							if(SINA)
								SaveApplicationParam.SaveWeiBoDate(context,"SINAWEIBO",System.currentTimeMillis());
							Toast.makeText(context, "发布成功", 1000).show();
							break;
						case REPEATED:
							Toast.makeText(context, "抱歉,重复发布", 1000).show();
							break;
						default:
							break;
					}
				
			}
		};
		
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		ImageButton sina = (ImageButton) view.findViewById(R.id.sina);
		sina.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The popup is dismissed before sharing starts, so the share flow doesn't run with
				// the popup on top.
				if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
					sharePopupWindow.dismiss();
					sharePopupWindow = null;
				}
				SINA = true;
				// flagDate is 1000*3600*24*5 = 432,000,000 ms, that is five days, computed in long
				// arithmetic. If more time than that has passed since the last stored Sina post
				// and the account is authorized, the account is written off before sharing, so the
				// share has to authorize again.
				long date = SaveApplicationParam.getWeiBoDate(context,"SINAWEIBO");
				long mistiming = System.currentTimeMillis()-date;
				long flagDate = 1000l*3600l*24l*5l;
				if(flagDate<mistiming&&UMSnsService.isAuthorized(context,UMSnsService.SHARE_TO.SINA)){//如果授权失效，取消授权在授权
					UMSnsService.writeOffAccount(context,UMSnsService.SHARE_TO.SINA);
				}
		    	UMSnsService.shareToSina(context,bitmapByte,"来自戒烟帮，生命不息 ，戒烟不止",weiboCallbackListener);
			}
		});
		ImageButton tencent = (ImageButton) view.findViewById(R.id.friend);
		tencent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
					sharePopupWindow.dismiss();
					sharePopupWindow = null;
				}
				// Cleared so that a successful post to the second target does not update the Sina
				// timestamp.
				SINA = false;
				UMSnsService.shareToTenc(context,bitmapByte,"来自戒烟帮，生命不息 ，戒烟不止",weiboCallbackListener);
			}
		});


		// The popup covers the whole window, so a touch anywhere on it reaches the dismiss listener
		// below.
		sharePopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		sharePopupWindow.setAnimationStyle(R.style.pop_style);
		// A focusable popup receives key events, which the back-key listener below relies on.
		sharePopupWindow.setFocusable(true); 
		sharePopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		
		// Touches that no child button handles reach the root view and dismiss the popup;
		// returning false leaves the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
					sharePopupWindow.dismiss();
					sharePopupWindow = null;
				}
				return false;
			}
		});
		
		// Back dismisses and clears the popup; returning false lets the key event continue to any
		// other handlers.
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
						sharePopupWindow.dismiss();
						sharePopupWindow = null;
					}

				}
				return false;
			}
		});
	}
	private static String getTime(){
		// Gives the current time in the marker format at minute precision, the same form
		// getTimeText produces. It serves as the fallback button text and as the date written by
		// the second main-popup button.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		return sdf.format(System.currentTimeMillis());
	}
	/**
	 * 显示提示PopupWindow 
	 * @param context 
	 * 				activity 上下文
	 * @param parentView 
	 * 				显示在的根布局
	 * @param back 
	 * 				回调函数
	 */
	public static void showMainPopWindow(final Context context, View parentView,final PopCallBack back) {
		// The first button dismisses and reports R.string.jianchi; the second overwrites the saved
		// record's date with now, then dismisses and reports R.string.touxiang. The callback
		// receives the resource id as decimal text, because the conversion goes through
		// getString(Object) above, so receivers must compare against that same form.
		View view = LinearLayout.inflate(context, R.layout.pop_main, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		Button jianchi = (Button) view.findViewById(R.id.jianchi);
		jianchi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mainPopupWindow != null && mainPopupWindow.isShowing()) {
					mainPopupWindow.dismiss();
					mainPopupWindow = null;
				}
				back.callback(getString(R.string.jianchi));
			}
		});

		Button touxiang = (Button) view.findViewById(R.id.touxiang);
		touxiang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The record is saved before the callback runs, so the receiver already sees the
				// new date.
				RecordValue recordValue = SaveApplicationParam.getRecord(context);
				recordValue.setDate(getTime());
				SaveApplicationParam.SaveRecord(context, recordValue);
				if (mainPopupWindow != null && mainPopupWindow.isShowing()) {
					mainPopupWindow.dismiss();
					mainPopupWindow = null;
				}
				back.callback(getString(R.string.touxiang));
			}
		});

		
		
		mainPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainPopupWindow.setAnimationStyle(R.style.pop_style);
		mainPopupWindow.setFocusable(true); 
		mainPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mainPopupWindow != null && mainPopupWindow.isShowing()) {
					mainPopupWindow.dismiss();
					mainPopupWindow = null;
				}
				return false;
			}
		});
		
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mainPopupWindow != null && mainPopupWindow.isShowing()) {
						mainPopupWindow.dismiss();
						mainPopupWindow = null;
					}

				}
				return false;
			}
		});
	}
	
	/**
	 * 显示提示PopupWindow 
	 * @param context 
	 * 				activity 上下文
	 * @param parentView 
	 * 				显示在的根布局
	 */
	public static void showExitPopWindow(final Activity context, View parentView) {
		// The first button only dismisses; the second dismisses and then finishes the activity.
		// Touching outside the buttons dismisses, as in the other popups.
		View view = LinearLayout.inflate(context, R.layout.pop_exit, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		Button jianchi = (Button) view.findViewById(R.id.jianchi);
		jianchi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
					exitPopupWindow.dismiss();
					exitPopupWindow = null;
				}
			}
		});

		Button touxiang = (Button) view.findViewById(R.id.touxiang);
		touxiang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
					exitPopupWindow.dismiss();
					exitPopupWindow = null;
				}
				// The popup is dismissed before the activity finishes, so its window isn't still
				// attached to a finishing activity.
				context.finish();
			}
		});

		
		
		exitPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		exitPopupWindow.setAnimationStyle(R.style.pop_style);
		exitPopupWindow.setFocusable(true); 
		exitPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (exitPopupWindow != null && exitPopupWindow.isShowing()) {
					exitPopupWindow.dismiss();
					exitPopupWindow = null;
				}
				return false;
			}
		});
	}
	
	/**
	 * 显示提示PopupWindow 
	 * @param context 
	 * 				activity 上下文
	 * @param parentView 
	 * 				显示在的根布局
	 * @param back 
	 * 				回调函数
	 */
	public static void showRecordPopWindow(final Context context,final String titleValue,final ArrayList<String> list, View parentView,final PopCallBack back,final int wide) {
		// Lists the strings through RecordPopAdapter under the given title; tapping an item
		// dismisses the popup and passes that item's text to the callback.
		View view = LinearLayout.inflate(context, R.layout.record_popwindow, null);
		TextView title = (TextView) view.findViewById(R.id.record_title);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		title.setText(titleValue);
		ListView listView = (ListView) view.findViewById(R.id.record_pop_listView);
		RecordPopAdapter adapter = new RecordPopAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("position");
				// The isHide guard lets the callback fire at most once per popup, because the
				// field is null after the first dismissal.
				if(!isHide(recordPopupWindow)){
					recordPopupWindow.dismiss();
					recordPopupWindow=null;
					back.callback(list.get(position));
				}
			}
		});
		
		
		// wide==1 means a height that wraps the content; any other value is used as the height in
		// pixels, so 1 can't be requested as a literal height.
		if(wide==1)
			recordPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);	
		else
			recordPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, wide);
		recordPopupWindow.setAnimationStyle(R.style.pop_style);
		recordPopupWindow.setFocusable(true); 
		recordPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (recordPopupWindow != null && recordPopupWindow.isShowing()) {
					recordPopupWindow.dismiss();
					recordPopupWindow = null;
				}
				return false;
			}
		});
		
		
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (recordPopupWindow != null && recordPopupWindow.isShowing()) {
						recordPopupWindow.dismiss();
						recordPopupWindow = null;
					}
				
				}
				return false;
			}
		});
	}
	public static int getSlotMin(Context context){
		// Reads the saved reminder interval: "30分钟" gives 30 and "2小时" gives 120; text with
		// neither unit, including the empty string, defaults to 120. A non-numeric prefix throws,
		// which checkTime's catch turns into false.
		String str = SaveApplicationParam.getClockTimeSlotTime(context);
		int min =0;
		if(str.contains("分钟")){
			min =Integer.parseInt(str.substring(0,str.indexOf("分钟")).trim());
		}else if(str.contains("小时")){
			min =Integer.parseInt(str.substring(0,str.indexOf("小时")).trim())*60;
		}else
			min =120;	
		return min;
	}
	
	/**
	 * 判断开始和结束时间之间的时长是否大于提醒间隔
	 */	
	public static boolean checkTime(final Context context,String startTime,String endTime){
		try{
			// An empty start or end defaults to 9:00 or 22:00; with both defaults and the
			// 120-minute default slot, the span is 13*60 = 780, so the result is true. Any parse
			// failure, such as a missing colon, returns false.
			if(startTime.length()==0)
			startTime = "9:00";
		if(endTime.length()==0)
			endTime = "22:00";
		int sIndex = startTime.indexOf(":");
		int eIndex =endTime.indexOf(":");
		int sHour =Integer.parseInt(startTime.substring(0, sIndex));
		int sMin =Integer.parseInt(startTime.substring(sIndex+1));
		int eHour =Integer.parseInt(endTime.substring(0, eIndex));
		int eMin =Integer.parseInt(endTime.substring(eIndex+1));
		// The span is counted in minutes. With a 120-minute slot, 9:00 to 11:59 gives
		// 2*60+59 = 179, which is greater, so the result is true.
		int diff =eHour-sHour;
		if(diff*60+eMin-sMin>getSlotMin(context))
			return true;
		// In the same hour the span is the minutes alone. An end time before the start time always
		// yields false.
		if(diff==0){
			if( (eMin-sMin)>getSlotMin(context))
				return true;
			else
				return false;
		}
		}catch (Exception e) {
			return false;
		}
		
		return false;
	}

	/**
	 * 
	 * @param obj 对象
	 * @return 判断是否是邮箱
	 */
	public static boolean checkEmail(Object obj){
		String str = getString(obj);
		String pattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 
	 * @param str 昵称
	 * @return 判断是否只含字母、数字和汉字
	 */
	public static boolean checkNickName(String str){
		// Accepts one or more ASCII letters, digits or characters in the CJK range 4E00 to 9FA5;
		// the empty string, spaces and punctuation fail.
		String pattern = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	public static boolean checkPassword(String str){
		// Accepts 6 to 16 letters, digits or underscores: "abc12" fails with five characters, and
		// "abc_123" passes.
		String pattern = "^[a-zA-Z0-9_]{6,16}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	public static int getType(){
		return 0;
	}
	
	/**
	 * 根据内容过滤掉协议的条款 类型  
	 * 
	 * @param paraGraph
	 *            每条：协议的内容
	 * @return
	 */
	public static String dealContent(String paraGraph) {
		// Each paragraph boundary, meaning a closing p or heading tag followed directly by an
		// opening p, becomes a blank line plus a seven-space indent. The remaining tags are then
		// removed, and the same indent is added at the front. The boundary pairs must be replaced
		// first, because removing the single tags would leave them unfindable. Example:
		// "<h1>T</h1><p>A</p><p>B</p>" becomes "       T\n \n       A\n \n       B". Other tags
		// are left in place.
		String content;
		content=paraGraph.replace("</p><p>", "\n \n       ");
		content=content.replace("</h4><p>", "\n \n       ");
		content=content.replace("</h3><p>", "\n \n       ");
		content=content.replace("</h2><p>", "\n \n       ");
		content=content.replace("</h1><p>", "\n \n       ");
		
		content=content.replace("</p>", "");
		content=content.replace("<p>", "");
		content=content.replace("</h4>", "");
		content=content.replace("</h3>", "");
		content=content.replace("</h2>", "");
		content=content.replace("</h1>", "");
		content=content.replace("<h4>", "");
		content=content.replace("<h3>", "");
		content=content.replace("<h2>", "");
		content=content.replace("<h1>", "");
		content="       "+content;
		return content;
	}
	
}
