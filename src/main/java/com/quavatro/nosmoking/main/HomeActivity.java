/*
 * Home screen of a quit-smoking tracker. It reads the saved user and quit record, then shows the
 * time elapsed since the quit start and figures derived from it: cigarettes not smoked,
 * health-recovery percentages, life regained, money saved, stage progress and a rotating hint. A
 * background thread computes the elapsed seconds once a second and posts them to the handler,
 * which redraws every view on the main thread. When the reminder setting is on, the handler also
 * opens an overlay with a ringtone at fixed intervals inside a daily time window. SHOWCLOCK,
 * CLOSESTATE and MUSICSTATE are shared by the handler, the overlay's close button and two timer
 * threads, and together decide when another reminder may appear. Relapse and share popups report
 * back through CallBack, which rereads the record and posts it to the server when the user has an
 * account id and a network.
 */
package com.quavatro.nosmoking.main;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.base.BaseActivity;
import com.quavatro.nosmoking.base.PopCallBack;
import com.quavatro.nosmoking.base.TaskCallBack;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.http.Http;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.task.PostAsyncTask;
import com.quavatro.nosmoking.util.MyApplication;
import com.quavatro.nosmoking.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 主页 */
public class HomeActivity extends BaseActivity {

	private View headView;   //主页头布局
	private View home_layout;   //主页界面
	Register register;     //注册用户信息
	/**
	 * Read by the tick thread on every pass and replaced in onResume and CallBack, so a changed
	 * start date takes effect on the next tick.
	 */
	RecordValue recordValue;      //记录的信息
	
	private TextView nickName;   //用户昵称
	private TextView day;  //记录天
	private TextView hour;  //记录小时
	private TextView min;  //记录分钟
	private TextView sec;  //记录秒
	private TextView date;  //开始或者重生日期
	private TextView noSmokingHint;  //戒烟提示语
	private TextView smokNum;   //戒烟后的抽烟数
	private ImageView userPic;  //用户头像
	private TextView FEIAI;  //肺癌点数
	private TextView FEIQIZHONG;  //肺气肿点数
	private TextView CHIDAI;  //痴呆点数
	private TextView HOUR;    //增加的时间
	private Button fail;//复发
	private TextView DAY;  //增加的天
	private TextView MONEY;    //增加的钱
	private TextView MONTH;  //转到的月
	private ImageView image_left;  //左边的阶梯图
	private ImageView image_right;  //右边的阶梯图
	private ProgressBar progressBar;  //阶段进度
	
	private ImageView image;  //图片相关  戒段时显示相关图片

	/*****************************************************************************************************************/
	
	private String[] start = {"选择了戒烟,就是选择了健康！","身理戒断期,顶住戒断反应！","生命不息！戒烟不止！","永远不抽下一根烟！",
			"吸一支也是吸,戒就一支都不吸！","扔掉打火机，扔掉烟灰缸！","暂时不与吸烟的朋友聚会！","暂时不喝酒，酒精上头前功尽弃！",
			"快拿到幼稚园的毕业证了,坚持哦！"," 多喝水,加快身体残留尼古丁排出！","想抽了就深呼吸几下！抽自己耳光！",
			"烟瘾2分钟后就消失,坚持！"};

	/**
	 * Hint pools, one per stage; getHintText picks the pool from the day count and steps through
	 * it with HINTNUM.
	 */
	private String[] yzy = {"进入戒烟幼稚园!你值得大家敬佩！","度过了最困难的时期,别放松警惕！","生理上的依赖已经消失!"," 呼吸系统已经得到很大的改变！",
			"身体机能全方位开始恢复！","牛B的人才能坚持到现在！","生命不息！戒烟不止！","诱惑你抽烟的人都是耍流氓！",
			" 吸烟是最幼稚的行为！"," 永远不抽下一根烟！","不与吸烟的人独处！"};

	private String[] xx = {"上戒烟小学啦！超人的毅力！","压力大不是吸烟的理由！","心情不好,不是吸烟的理由！"," 吸烟的原因是因为染上了尼古丁毒瘾!",
			"生命不息！戒烟不止！","走过南闯过北,戒烟路上打过鬼！","科学证明,吸烟是无法缓解疲劳的!","戒烟了,家人为你骄傲!",
			" 家人不再生活在充满毒品的空气中！"," 再也不用经受尼古丁的奴役!","出门再也不担心忘记带打火机！","真正强大的心才能坚持到现在!"};

	private String[] cz = {"上初中啦!全中国都为你骄傲!","不能大意,还没有完全摆脱尼古丁!","一支都不吸，不再吸一支!",
			"俺是文化人,吸烟害人,俺不干!","告诉吸烟的朋友,抽烟已经落伍了!","生命不息,戒烟不止!",
			"为了世界和平,我选择戒烟!","身体恢复如初,精力旺盛!"," 吸烟没有半点毛的好处!","只有傻瓜才吸烟祸害自己的身体!"};

	private String[] gz = {"上高中啦！全世界都为你骄傲!","警惕!心瘾还没完全治愈,莫放松!","别抱侥幸心理,永不吸下一支!","生命不息,戒烟不止!",
			"为宇宙和平!我选择戒烟!","与尼古丁斗,其乐无穷!","牙齿开始变白了!","肺部开始了新生!"," 文化人儿,哪有不戒烟的!","记忆力开始恢复!",
			"省下的钱够做很多善事啦!","离成功越来越近啦!"};

	private String[] dx = {"上大学啦!火星人都在为你骄傲!","切莫大意,心瘾尚存!","偶尔还会记起吸烟的感觉,警惕!","这年头,谁还抽烟,无知!",
			"生命不息！戒烟不止！","感觉到注意力比以前明显集中!","胸闷,咳嗽,一去不复返!","永远不吸下一根!"," 生命诚可贵,吸烟毁一生!",
			"别让努力白费,坚持!"};

	private String[] ss = {"上研究生啦!全宇宙都在为你骄傲!","切莫大意,心瘾尚存!","文化人啦,谁还抽烟呢!","了不起的成就,继续坚持!",
			"生命不息！戒烟不止！","黎明的曙光就在眼前!","永远不吸下一根,害人害己!","帮家人戒烟,帮朋友戒烟!","戒烟是为了宇宙和平!",
			"坚持来报道,不能松懈！"};

	private String[] bs = {"我是戒烟博士!感觉好孤独!","即将成功,一步是天堂!","还有半丝烟瘾,藏在心灵深处!","莫要大意,莫要窃喜!",
			"生命不息！戒烟不止！","全世界都知道你即将戒烟成功!","几十代烟民,毒害社会毒害人!","永远不吸下一根!"};

	private String[] bsh = {"我是博士后！我好冷!","我戒掉了,没带走一丝云彩！","朋友们戒烟如此简单!"," 我即将破茧成蝶!","我的天空从此晴朗!","我的世界从此清新!"};

	private int TIMEFLAG = 20;  //每20秒更新一次提示语
	
	/**
	 * Only the handler increments it; getHintText wraps it back to 0 once it passes the end of the
	 * current pool, which also covers moving to a stage with a shorter pool.
	 */
	private int HINTNUM;   //提示语录
	
	/**************************************************************************************************************/
	WindowManager wm=null;//WindowManager管理器
	WindowManager.LayoutParams wmParams=null;
	View floatView;
	
	private boolean SHOWCLOCK;  //是否显示了闹钟提示
	private boolean CLOSESTATE;  //关闭闹钟的状态 关闭则为true
	private boolean MUSICSTATE;  //是否执行闹钟的状态
	/**
	 * Shared by the close button and the 10-second stopper thread; whichever releases it first
	 * sets it to null so the other one skips it.
	 */
	MediaPlayer mMediaPlayer;
	
	/**************************************************************************************************************/
	
	public static boolean FLAG = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		// Both are loaded before initMainView because its elapsed-time math and nickname depend on
		// them.
		register = SaveApplicationParam.getRegister(this);
		recordValue = SaveApplicationParam.getRecord(this);
		initMainView();
		
	}
	
	/** 初始化主页面*/
	private void initMainView() {
		headView = findViewById(R.id.view);
		HeadViewRightEvent(headView, "戒烟帮", new CallBack());
		// Elapsed whole seconds from the stored start text to now. The current time is formatted
		// and parsed back, so both sides are cut to whole seconds the same way.
		long createTime = getTime(recordValue.getDate());  
		long currentTime = getTime(getTime());
		long time = (currentTime - createTime)/1000;
		home_layout = findViewById(R.id.home_layout);
		nickName = (TextView) home_layout.findViewById(R.id.user_nick);
		String nick = register.getNickName();
		if(Logic.getString(nick).length() == 0){
			nick = "我";
		}
		nickName.setText(nick);  //设置昵称
		userPic = (ImageView)home_layout.findViewById(R.id.userIcon);
		
	    image = (ImageView) home_layout.findViewById(R.id.image);
	    
		day = (TextView) home_layout.findViewById(R.id.day);
		hour = (TextView) home_layout.findViewById(R.id.hour);
		min = (TextView) home_layout.findViewById(R.id.min);
		sec = (TextView) home_layout.findViewById(R.id.second);
		date = (TextView) home_layout.findViewById(R.id.date);
		date.setText(getStartDate());
		noSmokingHint = (TextView) home_layout.findViewById(R.id.noSmokingHint);
		noSmokingHint.setText("刚开始戒烟会引起身体不适！坚持！");
		smokNum = (TextView) home_layout.findViewById(R.id.smoking_num);
		FEIAI = (TextView) home_layout.findViewById(R.id.point2);
		FEIQIZHONG = (TextView) home_layout.findViewById(R.id.point3);
		CHIDAI = (TextView) home_layout.findViewById(R.id.point4);
		HOUR = (TextView) home_layout.findViewById(R.id.hourNum);
		DAY = (TextView) home_layout.findViewById(R.id.dayNum);
		MONEY = (TextView) home_layout.findViewById(R.id.money);
		MONTH = (TextView) home_layout.findViewById(R.id.month_num);
		image_left = (ImageView) home_layout.findViewById(R.id.image_left);
		image_right = (ImageView) home_layout.findViewById(R.id.image_right);
		progressBar = (ProgressBar) home_layout.findViewById(R.id.progtessBer);
		// The first paint uses the same formulas as the handler, so the screen is filled before
		// the first tick arrives.
		day.setText(getDay(time));
    	hour.setText(getHour(time));
    	min.setText(getMin(time));
    	sec.setText(getSec(time));
    	smokNum.setText(getNum(getDay(time), getHour(time), getMin(time)));
        FEIAI.setText(getFeiAiPoint(getDay(time)));
        FEIQIZHONG.setText(getFeiQiZhongPoint(getDay(time)));
        CHIDAI.setText(getChiDaiPoint(getDay(time)));
        HOUR.setText(getLifeHour(getDay(time)));
        DAY.setText(getLifeDay(getDay(time)));
        MONEY.setText(getMoney(getDay(time)));
        MONTH.setText(getMonthNum(getDay(time)));
    	setProgress(getDay(time));
    	// Started only after every view field is assigned, because the handler dereferences them
    	// on its first message.
    	startThread();
    	
    	if(Logic.getDrawable() != null && register.getUserIcon().length() > 0){   //加载用户头像
    		userPic.setImageBitmap(Logic.getDrawable());
    	}
    	
    	fail = (Button) home_layout.findViewById(R.id.fail);  //复发按钮
    	fail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The relapse popup reports back through CallBack, so the changed record is reread
				// and synced afterwards.
				Logic.showMainPopWindow(HomeActivity.this, headView, new CallBack());
			}
		});
 }

	/** 开启显示任务线程*/
	private void startThread() {
		
	// Posts the elapsed seconds to the handler once per second until the screen is destroyed.
	// TIMEFLAG starts at 20, so it resets on the first pass. After that, every 20th tick marks the
	// message with what = 5.
	final Thread	thread = new Thread(new Runnable(){   //在初始化界面时,开启一个线程,实时计算时间
			public void run() {
				// isDestroyed only ends the loop after the activity is destroyed; while it is
				// paused, the thread keeps posting once a second.
				while(!isDestroyed()){
					long createTime = getTime(recordValue.getDate());
			        long currentTime = getTime(getTime());
			        long time = (currentTime - createTime)/1000;
			        Message msg = new Message();
		    	   	 msg.obj = time;
		    	   	 TIMEFLAG++;
		    	   	 if(TIMEFLAG >= 20){
		    	   		 TIMEFLAG = 0;
		    	   		 msg.what = 5;
		    	   	 }
		    	   	 // Hands the value to the main-thread handler, because views may only be
		    	   	 // changed on that thread.
		    	   	 handler.sendMessage(msg);
		    	   	 SystemClock.sleep(1000);
		         }
		
			}
		});
		thread.start();
	}
	
	/**
	 * Created as a field with the no-argument constructor while the activity is constructed, so it
	 * is bound to the main thread's looper.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// msg.obj is the boxed long from startThread, and every text below is derived from it.
			long time = (Long)msg.obj;
			day.setText(getDay(time));
			hour.setText(getHour(time));
			min.setText(getMin(time));
			sec.setText(getSec(time));
			smokNum.setText(getNum(getDay(time), getHour(time), getMin(time)));
			FEIAI.setText(getFeiAiPoint(getDay(time)));
			FEIQIZHONG.setText(getFeiQiZhongPoint(getDay(time)));
			CHIDAI.setText(getChiDaiPoint(getDay(time)));
			HOUR.setText(getLifeHour(getDay(time)));
			DAY.setText(getLifeDay(getDay(time)));
			MONEY.setText(getMoney(getDay(time)));
			MONTH.setText(getMonthNum(getDay(time)));
			// Only marked ticks advance the hint, so each hint stays on screen for about 20
			// seconds.
			if(msg.what == 5){
				noSmokingHint.setText(getHintText(getDay(time)));
				HINTNUM ++;
			}
			setProgress(getDay(time));
			
			if(SaveApplicationParam.getClockState(HomeActivity.this)){
				try {
					String startTime = SaveApplicationParam.getClockStartTime(HomeActivity.this);
					// An empty stored setting falls back to a 9:00 to 22:00 window.
					if(startTime.length() == 0){
						startTime = "9:00";
					}
					
					String endTime = SaveApplicationParam.getClockEndTime(HomeActivity.this);
					if(endTime.length() == 0){
						endTime = "22:00";
					}
					
					// Times are in H:MM form and are turned into minutes since midnight, e.g. 9:00
					// becomes 540 and 22:00 becomes 1320.
					int sIndex = startTime.indexOf(":");
					int eIndex = endTime.indexOf(":");
					
					int sHour = Integer.parseInt(startTime.substring(0, sIndex));
					int sMin = Integer.parseInt(startTime.substring(sIndex+1));
					int startMin = sHour*60 + sMin;
					
					int eHour = Integer.parseInt(endTime.substring(0, eIndex));
					int eMin = Integer.parseInt(endTime.substring(eIndex+1));
					int endMin = eHour*60 + eMin;
					
					String timeStr = getTime();
					int dIndex = timeStr.indexOf("日");
					int hIndex = timeStr.indexOf("时");
					
					// The current hour and minute are cut from the getTime() text, between 日 and 时
					// and between 时 and 分.
					int hour = Integer.parseInt(timeStr.substring(dIndex+1, hIndex).trim());    //获取当前小时
					
					int minIndex = timeStr.indexOf("分");
					
					int min = Integer.parseInt(timeStr.substring(hIndex+1, minIndex).trim());   //获取当前分钟
					
					int currentMin = hour*60 + min;
					
					int slot = Logic.getSlotMin(HomeActivity.this);
					
					int passedMin = currentMin - startMin;
					
					//只在开始时间与结束时间之间 按间隔提示
					if((currentMin < endMin && passedMin >= 0) && ((passedMin%slot == 0) || passedMin == 0)){
						if(!SHOWCLOCK){  //如果没显示闹钟
							showFloatView();  //显示闹钟
							 // Keeps SHOWCLOCK true for about 99 seconds, which is longer than the
							 // matching minute, so the same interval cannot fire twice. It clears
							 // SHOWCLOCK itself only if close was already pressed; otherwise the
							 // close button clears it later.
							 new Thread(){
								public void run() {
									super.run();
									for(int i=1; i<=100; i++){
										SystemClock.sleep(1000);
										if(i == 99){   //闹钟开启99秒后结束闹钟状态
											MUSICSTATE = false;
											if(CLOSESTATE){  //如果关闭键已被点击
												SHOWCLOCK = false;   //移除显示(SHOWCLOCK)
											}
											break;     //中断循环
										}
									}
								};
							}.start();
						}
					}
				} catch (Exception e) {
					// A parse failure in the stored or current times skips the reminder for this
					// tick; the views above have already been updated by then.
					e.printStackTrace();
				}
			}
		};
	};

	/** 返回键弹出退出提示 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, returns false, and super.onKeyDown is never called; back only
		// opens the exit popup.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Logic.showExitPopWindow(this, headView);
		}
		return false;
	}
	

	/**显示浮点  系统提示窗口*/
	private void showFloatView(){
        // Setting SHOWCLOCK first makes a second call do nothing while a reminder is active.
        if (!SHOWCLOCK){
        	SHOWCLOCK = true;
        	CLOSESTATE = false;
	    wm=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    // The layout params object comes from the application object and is changed in place here.
	    wmParams = ((MyApplication)getApplication()).getMywmParams();
	    // TYPE_PHONE makes the overlay a system-level window drawn above other apps' windows.
	    wmParams.type=WindowManager.LayoutParams.TYPE_PHONE;           
	    // Not focusable, so key input keeps going to the window underneath.
	    wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	    wmParams.gravity= Gravity.CENTER;  
	    wmParams.x = 0;
	    wmParams.y = 0;
	    wmParams.width=WindowManager.LayoutParams.WRAP_CONTENT;       
	    wmParams.height=WindowManager.LayoutParams.WRAP_CONTENT;     
	    floatView=LinearLayout.inflate(this, R.layout.dialog_win, null);                                      //弹出的窗口布局
	    wm.addView(floatView, wmParams);
        		Button close= (Button) floatView.findViewById(R.id.touxiang);
	    close.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
			    wm.removeView(floatView);
			    CLOSESTATE = true;
			    // While MUSICSTATE is still true, the handler's 99-second thread will see
			    // CLOSESTATE and clear SHOWCLOCK later.
			    if(!MUSICSTATE){
			    	SHOWCLOCK = false;
			    }
				try {
					// The stopper thread may already have released the player and set it to null.
					if(mMediaPlayer != null){
						mMediaPlayer.stop();
			    		mMediaPlayer.release();
						mMediaPlayer = null;
					}
				} catch (Exception e) {
					
				}
			}
	    });
	    try {
		    // Plays the default ringtone on the ring stream with looping, so it sounds until the
		    // close button or the stopper thread stops it.
		    Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	    	mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(this, alert);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// Set only after playback has started; if setup throws, the flag keeps its previous
			// value.
			MUSICSTATE = true;
			 new Thread(){
				public void run() {
					super.run();
					// Stops playback after ten one-second sleeps. If the close button has already
					// set the player to null, the loop just sleeps on until it ends.
					for(int i=0; i<=100; i++){
						try {
							if(i == 10){   //铃声响10秒后停止
								if(mMediaPlayer != null){
					    		mMediaPlayer.stop();
					    		mMediaPlayer.release();
								mMediaPlayer = null;
								return;
								}
							}
						} catch (Exception e) {
						}
						SystemClock.sleep(1000);
					}
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
        }
	}
	
	/** 头布局 右边的分享按钮 调用方法 */
	public void HeadViewRightEvent(View view, String title, final PopCallBack callBack) {   //头布局
		ImageButton share = (ImageButton) view.findViewById(R.id.headShare);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each click runs this method again on headView, which rebinds both listeners with
				// a fresh CallBack and resets the title, then opens the share popup.
				HeadViewRightEvent(headView, "戒烟帮", new CallBack());
				Logic.showSharePopWindow(HomeActivity.this, view, callBack);
			}
		});
		
		TextView shareText = (TextView) view.findViewById(R.id.headShareText);
		shareText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HeadViewRightEvent(headView, "戒烟帮", new CallBack());
				Logic.showSharePopWindow(HomeActivity.this, view, callBack);
			}
		});
		TextView headText = (TextView) view.findViewById(R.id.headText);
		headText.setText(title);

	}
	
	
	/** 弹窗回调 回到主页面 更新相关信息*/
	class CallBack implements PopCallBack {

		@Override
		public void callback(String str) {
			//重新读取记录 然后同步到服务器
			recordValue = SaveApplicationParam.getRecord(HomeActivity.this);
			// Only users with a non-empty account id and an active network are synced; otherwise
			// the reread record stays local.
			if(Logic.getString(register.getAid()).length() > 0){ //如果用户已经注册 则更新用户信息  并同步到服务器上
				if(NetUtil.checkNet(HomeActivity.this)){      //如果有网络连接就同步服务器上
					// startLoading is paired with stopMainProgressBar in PostCallBack, which runs
					// on both success and error.
					startLoading();
					PostAsyncTask task = new PostAsyncTask(HomeActivity.this, Http.postUserInfo(register.getAid(), register.getUid()), recordValue, new PostCallBack());
					task.execute();					
				}
			}
		}
	}
	
	class PostCallBack implements TaskCallBack{

		@Override
		public void onCreate(String result) {
			stopMainProgressBar();    //停止更新数据
			// The record state is set to false only after a successful post, so an error leaves it
			// unchanged.
			SaveApplicationParam.SaveRecordState(HomeActivity.this, false);
		}

		@Override
		public void onError(String errorMsg) {
			stopMainProgressBar();
		}
	}
	
	/**获取戒烟提示语*/
	private String getHintText(String day){
		// Stage bounds in days: 0–29 start, 30–89 yzy, 90–179 xx, 180–269 cz, 270–359 gz, 360–539
		// dx, 540–779 ss, 780–1079 bs, and 1080 or more bsh. For example, day 45 gives position 1,
		// which picks yzy. The day must be whole-number text, or parseInt throws.
		int dayNum = Integer.parseInt(day);
		int position = dayNum/30;   //按30天一段找出所在阶段
		
		String s = null;
		
		/** 戒烟起步*/
		if(position < 1){
			// For example, a HINTNUM of 12 is past the last index of start (11), so it wraps to 0.
			if(HINTNUM > start.length -1){  
				HINTNUM = 0;
			}
			s = start[HINTNUM];
		}
		/** 戒烟幼稚园*/
		else if(position >= 1 && position < 3){
			if(HINTNUM > yzy.length -1){  
				HINTNUM = 0;
			}
			s = yzy[HINTNUM];
		}
		/** 戒烟小学*/
		else if(position >= 3 && position < 6){
			if(HINTNUM > xx.length -1){  
				HINTNUM = 0;
			}
			s = xx[HINTNUM];
		}
		/** 戒烟初中*/
		else if(position >= 6 && position < 9){
			if(HINTNUM > cz.length -1){  
				HINTNUM = 0;
			} 
			s = cz[HINTNUM];
		}
		/** 戒烟高中*/
		else if(position >= 9 && position < 12){
			if(HINTNUM > gz.length -1){  
				HINTNUM = 0;
			}
			s = gz[HINTNUM];
		}
		/** 戒烟大学*/
		else if(position >= 12 && position < 18){
			if(HINTNUM > dx.length -1){  
				HINTNUM = 0;
			}
			s = dx[HINTNUM];
		}
		/** 戒烟研究生*/
		else if(position >= 18 && position < 26){
			if(HINTNUM > ss.length -1){  
				HINTNUM = 0;
			}
			 s = ss[HINTNUM];
		}
		/** 戒烟博士*/
		else if(position >= 26 && position < 36){
			if(HINTNUM > bs.length -1){  
				HINTNUM = 0;
			}
			 s = bs[HINTNUM];
		}
		/** 戒烟博士后*/
		else {
			if(HINTNUM > bsh.length -1){  
				HINTNUM = 0;
			}
			s = bsh[HINTNUM];
		}
		return s;
	}
	
	/** 设置升级 和分级图片*/
	private void setProgress(String day){
		// Uses the same stage bounds as getHintText. Progress is the share of the current stage on
		// a 0–1000 scale with integer math: day 45 in yzy gives (45−30)*1000/60 = 250, and day 10
		// in start gives 333.
		int dayNum = Integer.parseInt(day);
		int position = dayNum/30;   //按30天一段找出所在阶段
		
		/** 戒烟起步*/
		if(position < 1){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_start_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_yzy));
			
			progressBar.setProgress(dayNum * 1000 / 30);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.seal_start));  //设置图片相关
		}
		/** 戒烟幼稚园*/
		else if(position >= 1 && position < 3){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_yzy_finished));   
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_xx));
			
			progressBar.setProgress((dayNum-30)*1000/60);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.yzy));  //设置图片相关
		}
		/** 戒烟小学*/
		else if(position >= 3 && position < 6){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_xx_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_cz));
			
			progressBar.setProgress((dayNum-90)*1000/90);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.xx));  //设置图片相关
		}
		/** 戒烟初中*/
		else if(position >= 6 && position < 9){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_cz_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_gz));
			
			progressBar.setProgress((dayNum-180)*1000/90);  //设置进度
			
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.zx));  //设置图片相关
		}
		/** 戒烟高中*/
		else if(position >= 9 && position < 12){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_gz_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_dx));
			
			progressBar.setProgress((dayNum-270)*1000/90);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.gz));  //设置图片相关
		}
		/** 戒烟大学*/
		else if(position >= 12 && position < 18){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_dx_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_ss));
			progressBar.setProgress((dayNum-360)*1000/180);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.dx));  //设置图片相关
		}
		/** 戒烟研究生*/
		else if(position >= 18 && position < 26){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_ss_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_bs));
			
			progressBar.setProgress((dayNum-540)*1000/240);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ss));  //设置图片相关
		}
		/** 戒烟博士*/
		else if(position >= 26 && position < 36){
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_bs_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_bsh));
			
			progressBar.setProgress((dayNum-780)*1000/300);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bs));//设置图片相关
		}
		/** 戒烟博士后*/
		else {
			// From day 1080 on, both icons show as finished and the bar stays full.
			image_left.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_bs_finished));
			image_right.setImageDrawable(getResources().getDrawable(R.drawable.schoolicon_bsh_finished));
			
			progressBar.setProgress(1000);  //设置进度
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bsh));//设置图片相关
		}
	}
	
	/** 获取烟支数 */
	private int getSmkingNum(){
		// Reads the leading integer before 根 in the saved count. If 根 is missing or the text is
		// not a number, the exception is absorbed and 0 is returned, which zeroes every figure
		// built on this value.
		int num = 0;
		try{
		    int index = recordValue.getSmokingNum().indexOf("根");
		    String value = recordValue.getSmokingNum().substring(0, index);
		    num = Integer.parseInt(value.trim());
		}catch(Exception e){
		}
		return num;
	}
	
	/** 戒烟后不抽的烟数  需要加上天数 */
	private String getNum(String day, String hour, String min){
		int preDaySmoking = getSmkingNum();
		double hourNum = Double.parseDouble(hour);
		double minNum = Double.parseDouble(min);
		int daynum = Integer.parseInt(day);
		// Fractional days: 1 day, 12 hours and 0 minutes gives 1.5, and at 20 per day floor(30.0)
		// = 30.
		double dayN = daynum+(hourNum/24) + (minNum/(24*60));
		
		int num = (int) Math.floor(preDaySmoking * dayN);
		return num+"";
	}
	
	
	/** 肺癌功能的点数 */
	private String getFeiAiPoint(String day){
		String s = "0%";
		try{
			// Day 100 gives floor(100/1.095) = 91, shown as 9.1%. Zero days yields a plain 0
			// without %, and the cap of 1000 (100%) is reached around day 1095.
			double num = Math.floor(Integer.parseInt(day)/1.095);
			if(num == 0){
				s = "0";
			}else{
				if(num > 1000){
					num = 1000;
				}
				s = (getTimeValue(num/10))+"%";
			}
		}catch(Exception e){
		}
		return s;
	}
	
	
	/** 肺气肿功能的点数 */
	private String getFeiQiZhongPoint(String day){
		String s = "0%";
		try{
			// Same scale with a divisor of 0.73, so 100% is reached around day 730.
			double num = Math.floor(Integer.parseInt(day)/0.73);
			if(num == 0){
				s = "0";
			}else{
				if(num > 1000){
					num = 1000; 
				}
				s = (getTimeValue(num/10))+"%";
			}
		}catch(Exception e){
		}
		return s;
	}
	
	/** 痴呆症功能的点数 */
	private String getChiDaiPoint(String day){
		String s = "0%";
		try{
			// Same scale with a divisor of 0.365, so 100% is reached around day 365.
			double num = Math.floor(Integer.parseInt(day)/0.365);
			if(num == 0){
				s = "0";
			}else{
				if(num > 1000){
					num = 1000;
				}
				s = (getTimeValue(num/10))+"%";
			}
		}catch(Exception e){
		}
		return s;
	}

	
	/** 戒烟天数乘以每天支数  通过获取这个值 计算相关值*/	
	private int getLiftTime(String day){
		int num = getSmkingNum();
		int day1 = Integer.parseInt(day);
		return day1*num;
	}
	
	/** 戒烟后增加的天数*/
	private String getLifeDay(String day){
		// Each cigarette counts as 10 minutes, so 144 make a day. For example, 20 per day for 30
		// days gives 600, and 600/144 = 4 days; the integer division happens before Math.floor.
		return getTimeValue(Math.floor(getLiftTime(day)/(24*6)));
	}
	
	/** 戒烟后增加的小时时间 */
	private String getLifeHour(String day){
		int smokNum = getLiftTime(day);
		// Hours left over after whole days: 600/6 = 100 hours, and 100 % 24 = 4.
		return getTimeValue(Math.floor(smokNum/6) % 24);
	}
	
	/** 获取烟价 */
	private int getSmokPrice(){
		String money = recordValue.getSmokingPrice();
		// Unlike getSmkingNum, nothing is caught here: a price without 元, or one that is not a
		// number, throws out to the caller.
		int index = money.indexOf("元");
		return Integer.parseInt(money.substring(0, index).trim());
	}
	
	/** 省下的钱 */
	private String getMoney(String day){
		// The price is taken per 20 cigarettes. For example, 30 days × 20 per day × a price of 15
		// / 20 = 450, all in integer math.
		return getTimeValue(Math.floor((Integer.parseInt(day)*getSmkingNum()*getSmokPrice()/20)));
	}

	/** 相当于转了几个月 */
	private String getMonthNum(String day){
		// Half of the money figure, floored: 450 gives 225, and 451 also gives 225.
		return getTimeValue(Math.floor((Math.floor((Integer.parseInt(day)*getSmkingNum()*getSmokPrice()/20))/2)));
	}
	
	/** 获取时间定义时间*/
	private String getTimeValue(double time){
		// Whole doubles print as, for example, 4.0; removing .0 leaves 4, so day texts can feed
		// Integer.parseInt elsewhere, while 9.1 stays 9.1.
		String text = time+"";
		if(text.contains(".0")){
			text = text.replace(".0", "");
		}
		return text;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The tick thread reads recordValue on every pass, so reloading it here lets an edited
		// start count from the next tick.
		FLAG = true;
		register = SaveApplicationParam.getRegister(this);
		recordValue = SaveApplicationParam.getRecord(this);
		date.setText(getStartDate());
	}
	
	/** 获取记录时间*/
	private long getTime(String time){
		// Expects text in the form Y年M月D日 H时M分 with an optional S秒 part. The pieces are joined as
		// y-M-d H:m:s and parsed in the default time zone. Any failure prints the trace and
		// returns 0.
		long millis = 0;
		try {
			int yIndex = time.indexOf("年");
			int year = Integer.parseInt(time.substring(0, yIndex).trim());
			int mIndex = time.indexOf("月");
			int month = Integer.parseInt(time.substring(yIndex+1, mIndex).trim());
			int dIndex = time.indexOf("日");
			int day = Integer.parseInt(time.substring(mIndex+1, dIndex).trim());
			int hIndex = time.indexOf("时");
			int hour = Integer.parseInt(time.substring(dIndex+1, hIndex).trim());
			int minIndex = time.indexOf("分");
			int min = Integer.parseInt(time.substring(hIndex+1, minIndex).trim());
			
			int sec = 0;
			if(time.contains("秒")){
				int secIndex = time.indexOf("秒");
				 sec = Integer.parseInt(time.substring(minIndex+1, secIndex));
			}
	        // Numeric fields in SimpleDateFormat also parse values that have no leading zero.
	        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timeMin = dfs.parse(year+"-"+month+"-"+day+" "+hour+":"+min+":"+sec);
			millis = timeMin.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	/** 获取系统时间*/
	private String getTime(){
		// Produces the same marked layout that getTime(String) parses, including seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
		return sdf.format(System.currentTimeMillis());
	}
	
	/** 获取开始时间 */
	private String getStartDate(){
		String date = recordValue.getDate();
		int index = date.indexOf("日");
		// Keeps the text before the first 日 and turns 年 and 月 into hyphens, so Y年M月D日 becomes
		// Y-M-D. A date without 日 makes substring throw.
		String time = date.substring(0, index);
		time = time.replace("年", "-").replace("月", "-").replace("日", "");
		return "开始于  "+time;
	}
	
	//获取几时
	private String getHour(long time){
	    // Hours within the day after whole days are removed: 90061 s (1 day, 1 h, 1 min, 1 s)
	    // gives 90061 − 86400 = 3661, which is 1 hour.
	    double hour=Math.floor((time -Math.floor(time/(24*60*60))*24*60*60)/(60*60));
	    return getTimeValue(hour);
	}
	
	//获取多少天
	private String getDay(long time){
	    // time/(24*60*60) is already long division, so 90061 gives 1.
	    double day = Math.floor(time/(24*60*60));
	    return getTimeValue(day);
	}
	//获取多少分
	private String getMin(long time){
	    double hour=Math.floor(time/(60*60));
	    // Minutes within the hour, after total hours are removed: 90061 s gives 25 hours, and
	    // (90061 − 90000)/60 gives 1.
	    double min=Math.floor((time - hour*60*60)/60);
	    return getTimeValue(min);
	}
	
	//获取多少秒
	private String getSec(long time){
	    double hour=Math.floor(time/(60*60));
	    double min=Math.floor((time - hour*60*60)/60);
	    // Seconds left over: 90061 − (90000 + 60) = 1.
	    double sec=time - (hour*60*60 + min*60);
	    return getTimeValue(sec);
	}
}
