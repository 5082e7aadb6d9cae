/*
 * Runs a background Android service that reads sensor records from a TCP receiver at
 * StringClass.IPADDRESS and StringClass.PORT, or plays a scripted demo sequence while no receiver
 * has answered, and turns each record into alarm rows in a local SQLite database. Polling, demo
 * playback and the one-time registration upload share one HandlerThread. A main-thread handler
 * counts open alarms every few seconds and keeps a single status-bar notification in step with
 * that count. Every message passes through data(), which cuts the '#'-separated text into
 * 11-character records, and then resolvemsg(), which updates per-wheel state, opens or resolves
 * alarms, and stores a re-encoded snapshot that a later start can replay. Thresholds, counters and
 * flags are kept in the "Setting_Data" preferences, which are written from onStart, after every
 * processed message and from onDestroy.
 */
package com.valvavan.motor.tirehawk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.valvavan.motor.other.StringClass;
import com.valvavan.motor.other.httpTool;
import com.valvavan.motor.sql.TireHawkCreateDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("DefaultLocale")
public class TireHawkService extends Service{

	/**
	 * Fetched only inside Notification(), so it stays null until the first notification has been
	 * posted; the cancelAll calls elsewhere each sit in their own try block for that reason.
	 */
	private NotificationManager notificationManager ;
	/**
	 * Rebuilt on each Notification() call and posted under id 0, so each post replaces the
	 * previous one instead of adding another.
	 */
	private Notification notification ;
	
	/**
	 * Compared with StringClass.TIMES in resolvemsg to detect a wheel that stops updating. Reset
	 * to 0 when the receiver socket fails to connect and when SensorErrRemoveAlarm runs, and
	 * carried across restarts through the intent extras and the preferences.
	 */
	private int LFtimes=0 , RFtimes=0 , LRtimes=0 , RRtimes=0 ;  // 未更新次數
	
	/**
	 * Capped at 3 by resolvemsg. At 3 the wheel counts as lost: its battery, Pre and Tem alarms
	 * are no longer opened or resolved, and only the update digit decides between
	 * SensorErrCreateAlarm and SensorErrRemoveAlarm.
	 */
	private int LFerrcounter=0 , RFerrcounter=0 , LRerrcounter=0 , RRerrcounter=0 ;  //訊號異常次數
	
	/**
	 * Power digit (record character 8) last seen for each wheel, copied into the matching *Power
	 * field that savestatus encodes.
	 */
	int LFPowerOnOff = 0 ;
	int RFPowerOnOff = 0 ;
	int LRPowerOnOff = 0 ;
	int RRPowerOnOff = 0 ;
	
	/**
	 * Per-wheel state that savestatus re-encodes into a record string. Bat is 0 or 1, Pre is the
	 * integer part of a value below 60.5, Pre_Dec is 0 or 5 for the half step, Tem is a decoded
	 * value below 131, and Up and Power are single hex digits from 0 to 15.
	 */
	private int LFBat , LFUp , LFPre , LFPre_Dec , LFTem , LFPower ;  // LF資料庫狀態
	private int RFBat , RFUp , RFPre , RFPre_Dec , RFTem , RFPower ;  // RF資料庫狀態
	private int LRBat , LRUp , LRPre , LRPre_Dec , LRTem , LRPower ;  // LR資料庫狀態
	private int RRBat , RRUp , RRPre , RRPre_Dec , RRTem , RRPower ;  // RR資料庫狀態
	/**
	 * Update digit from record character 2. In resolvemsg, 0 counts toward sensor loss, 1 clears
	 * it through SensorErrRemoveAlarm, and any other digit does neither.
	 */
	private int LFUpdate , RFUpdate , LRUpdate , RRUpdate ;
	
	/**
	 * Per-wheel flags for an open Pre, Tem or battery alarm. SensorErrRemoveAlarm resolves every
	 * open row of a wheel only when all three of that wheel's flags are false.
	 */
	private boolean LF_Pre_isErr=false , RF_Pre_isErr=false , LR_Pre_isErr=false , RR_Pre_isErr=false ;
	private boolean LF_Tem_isErr=false , RF_Tem_isErr=false , LR_Tem_isErr=false , RR_Tem_isErr=false ;
	private boolean LF_Bat_isErr=false , RF_Bat_isErr=false , LR_Bat_isErr=false , RR_Bat_isErr=false ;
	
	/**
	 * Formats First_time and Second_time in MCAlarmTable and the timestamps written to the log.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss") ;
	/**
	 * Scratch timestamp that is overwritten before each alarm-table write and passed straight to
	 * the History* methods.
	 */
	private Date date ;
	
	/**
	 * Both flags are saved by WriteSetting and restored by ReadSetting; registeridsendisOK becomes
	 * true after the one registration pass in SendData.
	 */
	private boolean registeridacceptisOK = false ;
	private boolean registeridsendisOK = false ;
	
	/**
	 * One-shot guard for SendData. It becomes true after the first pass that finds internet
	 * available, whether or not the upload succeeded, so later runs of the timer do nothing.
	 */
	private boolean insertisOK = false ;
	
	/**
	 * Mask string returned by httpTool.QuerySendFiled. Each character '0' blanks the matching user
	 * field before the upload.
	 */
	private String sendfiled = "" ;
	/**
	 * True once SendDataTimer has been armed. It keeps SocketWifi from queuing a second timer on
	 * every failed connect, and is cleared only when SendData throws.
	 */
	private boolean isStartsendtimer = false ;
	
	private SharedPreferences sp ;
	/**
	 * Record text handed over in the start intent and replayed through data() in onStart.
	 */
	private String msgtmp = "" ;
	/**
	 * Number of open alarms counted by the last notification_run pass.
	 */
	private int alarmcounter = 0 ;
	
	/**
	 * Alarm limits, used as they are only until onStart or ReadSetting overwrites them. A Pre
	 * value above floPreHeight or below floPreLow, or a Tem value above intTem, opens an alarm.
	 */
	private float floPreHeight = 45  ;
	private float floPreLow = 26 ;
	private int intTem = 70 ;
	
	/**
	 * Reassigned from helper by every query method; onDestroy closes whichever handle was obtained
	 * last.
	 */
	private SQLiteDatabase db ; 
	private TireHawkCreateDB helper ;
	
	/**
	 * Because socketHandler, demoHandler and senddataHandler share one looper, a poll, a demo step
	 * and an upload never run at the same time. notificationHandler is bound to the thread that
	 * ran onCreate instead.
	 */
	private Handler socketHandler, demoHandler, notificationHandler, senddataHandler ;
	/**
	 * Set after the receiver accepts a connection and persisted. Once true, Init keeps retrying
	 * the socket instead of starting the demo, and a failed connect in SocketWifi may arm the
	 * upload timer.
	 */
	private boolean isconnected ;
	/**
	 * realisconnecting turns true after a successful socket read and makes the notification use
	 * Notification.DEFAULT_ALL. demoisconnecting is set by each demo step and cleared by each real
	 * read; while it is true, Notification posts nothing.
	 */
	private boolean realisconnecting=false, demoisconnecting=false;
	
	/**
	 * Persisted stop flag. onDestroy writes true, and any start that carries or restores true
	 * calls stopSelf.
	 */
	private boolean isOnOff=false;
	
	/**
	 * The service is used only in started mode; returning null refuses every bind.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Runs once per service instance before the first onStart. Any exception here is swallowed, so
	 * the fields it sets may stay null.
	 */
	@Override
    public void onCreate() {
        super.onCreate();
        try{
        	// The receiver's socket, the demo and the upload run on their own thread, off the UI thread
        	HandlerThread socketThread = new HandlerThread("SocketWifi") ;
        	socketThread.start() ;
        	socketHandler = new Handler(socketThread.getLooper());
        	demoHandler = new Handler(socketThread.getLooper());
        	// Created on the thread that runs onCreate, so notification_run and Notification
        	// execute on that thread's looper and not on the socket thread.
        	notificationHandler = new Handler();
        	senddataHandler = new Handler(socketThread.getLooper()) ;
        	// Database helper; every query method below opens a readable or writable handle from
        	// it on demand.
        	helper = new TireHawkCreateDB(this) ;
        }catch(Throwable ex){}
	}
	
	/**
	 * Restores state from the start intent and replays the record it carries. It then either stops
	 * or persists the settings, and (re)starts the connection probe and the notification loop. A
	 * missing intent or extras bundle throws inside the first try, and that path falls back to the
	 * preferences and the snapshot row in MCMsgTmpTable. If the fallback also throws, the start is
	 * abandoned before anything is posted.
	 */
	@Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId); 
    	try {
    		// For absent keys the Bundle getters return false, 0 or null, so a partial bundle
    		// still overwrites every field. A null Setting_strmsgtmp makes data() throw, which
    		// sends this start down the fallback path.
    		isconnected = intent.getExtras().getBoolean("Setting_isConnectedSend") ;
    		Log.e("rowan","this is in background isconnected " +String.valueOf(isconnected));
	    	isOnOff = intent.getExtras().getBoolean("Setting_isOnOff") ;
			floPreHeight = intent.getExtras().getFloat("Setting_sbHeightPre") ;
			floPreLow = intent.getExtras().getFloat("Setting_sbLowPre") ;
			intTem = intent.getExtras().getInt("Setting_sbHeightTem") ;
			msgtmp = intent.getExtras().getString("Setting_strmsgtmp") ;
			LFtimes = intent.getExtras().getInt("LFTimes") ;
			RFtimes = intent.getExtras().getInt("RFTimes") ;
			LRtimes = intent.getExtras().getInt("LRTimes") ;
			RRtimes = intent.getExtras().getInt("RRTimes") ;
			LFerrcounter = intent.getExtras().getInt("Save_LFerrcounter") ;
			RFerrcounter = intent.getExtras().getInt("Save_RFerrcounter") ;
			LRerrcounter = intent.getExtras().getInt("Save_LRerrcounter") ;
			RRerrcounter = intent.getExtras().getInt("Save_RRerrcounter") ;
			// Replays the carried record so that the state fields and alarm rows reflect it before
			// polling begins.
			data(msgtmp) ;
    	}catch (Throwable ex){
    		
    		try{
    			// ReadSetting keeps the current value of any field whose key is absent. The
    			// snapshot stored by savestatus is then replayed in place of the intent's record.
    			ReadSetting() ;
    			data(MsgTmpString()) ;
    		}catch(Throwable e){
    			return ;
    		}
    	}
    	
    	try {
    		// stopSelf only requests the stop. Execution continues, and the Init post and the
    		// notification restart below are still made.
    		if (isOnOff)
    			stopSelf();
    		else
    			WriteSetting();

    		// Init opens a blocking socket with a 1.5 s timeout, so it is posted to the socket
    		// thread rather than run here.
    		socketHandler.post(new Runnable() {
    			public void run() {
    				Init();
    			}
    		});
			// Removing the callback first keeps a repeated onStart from running two notification
			// loops. The first pass comes 2.5 s after the start and later passes every 3 s.
			notificationHandler.removeCallbacks(notification_run);
			notificationHandler.postDelayed(notification_run,2500);
			
    	}catch(Throwable ex){}
	}
	
    /**
     * Persists isOnOff = true, so a later start that takes its settings from the preferences stops
     * at once. It then removes every pending runnable, clears notifications, closes the database
     * and quits the socket looper. Each step has its own try so that one failure does not skip the
     * rest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
		isOnOff = true ;
		WriteSetting();
		
		try{
			demoHandler.removeCallbacks(Demo);
		}catch(Exception ex){}
		try{
			socketHandler.removeCallbacks(SocketWifi);
		}catch(Exception ex){}

		try{
			senddataHandler.removeCallbacks(SendDataTimer) ;
		}catch(Throwable ex){}
		try{
			notificationHandler.removeCallbacks(notification_run);
		}catch(Exception ex){}
		try{
			notificationManager.cancelAll();
		}catch(Exception ex){}
		try{
			db.close() ;
		}
		catch(Exception ex){} 
		try{
			// The looper is quit last, after its callbacks were removed; a runnable that is
			// already executing still finishes its current pass.
			socketHandler.getLooper().quit();
		}catch(Exception ex){}
    }
	
    /**
     * Saves the thresholds, the flags and all four wheels' counters to the private "Setting_Data"
     * preferences with a synchronous commit. It runs on whichever thread calls it, including the
     * socket thread through savestatus after every processed message. isconnected is stored under
     * both Setting_isConnectedSend and Setting_isConnected.
     */
    private void WriteSetting(){ 
        try {
        	Log.e("save shard",String.valueOf(isconnected));
			sp = getSharedPreferences("Setting_Data", MODE_PRIVATE) ;
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("Setting_isOnOff", isOnOff)
			.putBoolean("RegisterIdAcceptisOK", registeridacceptisOK)
			.putBoolean("RegisterIdSendisOK", registeridsendisOK)
			.putBoolean("Setting_isConnectedSend", isconnected)
			.putBoolean("Setting_isConnected", isconnected)
			.putFloat("Setting_sbHeightPre", floPreHeight)
			.putFloat("Setting_sbLowPre", floPreLow) 
			.putInt("Setting_sbHeightTem", intTem)
			.putInt("Save_LFerrcounter", LFerrcounter)
			.putInt("Save_RFerrcounter", RFerrcounter)
			.putInt("Save_LRerrcounter", LRerrcounter)
			.putInt("Save_RRerrcounter", RRerrcounter)
			.putInt("LFTimes", LFtimes)
			.putInt("RFTimes", RFtimes)
			.putInt("LRTimes", LRtimes)
			.putInt("RRTimes", RRtimes) 
			.putInt("LF_BatteryErrMsgCount", LF_BatteryErrMsgCount)
			.putInt("RF_BatteryErrMsgCount", RF_BatteryErrMsgCount)
			.putInt("LR_BatteryErrMsgCount", LR_BatteryErrMsgCount)
			.putInt("RR_BatteryErrMsgCount", RR_BatteryErrMsgCount) ;
			editor.commit();
		}catch(Throwable ex){}
    }
    
    /**
     * Loads the keys that WriteSetting saves, using each field's current value as the default, so
     * a key absent from the file leaves its field unchanged. msgtmp is not read here because the
     * fallback replays the snapshot from MCMsgTmpTable instead.
     */
    private void ReadSetting(){
    	try {
			sp = getSharedPreferences("Setting_Data", MODE_PRIVATE) ;
			isOnOff = sp.getBoolean("Setting_isOnOff", isOnOff) ;
			registeridacceptisOK = sp.getBoolean("RegisterIdAcceptisOK", registeridacceptisOK) ;
			registeridsendisOK = sp.getBoolean("RegisterIdSendisOK", registeridsendisOK) ;
			isconnected = sp.getBoolean("Setting_isConnectedSend", isconnected) ;
			Log.e("shard isconnect",String.valueOf(sp.getBoolean("Setting_isConnectedSend", isconnected)));
			floPreHeight = sp.getFloat("Setting_sbHeightPre", floPreHeight) ;
			floPreLow = sp.getFloat("Setting_sbLowPre", floPreLow) ;
			intTem = sp.getInt("Setting_sbHeightTem", intTem) ;
			LFerrcounter = sp.getInt("Save_LFerrcounter", LFerrcounter) ;
			RFerrcounter = sp.getInt("Save_RFerrcounter", RFerrcounter) ;
			LRerrcounter = sp.getInt("Save_LRerrcounter", LRerrcounter) ;
			RRerrcounter = sp.getInt("Save_RRerrcounter", RRerrcounter) ;
			LFtimes = sp.getInt("LFTimes", LFtimes) ;
			RFtimes = sp.getInt("RFTimes", RFtimes) ;
			LRtimes = sp.getInt("LRTimes", LRtimes) ;
			RRtimes = sp.getInt("RRTimes", RRtimes) ;
			LF_BatteryErrMsgCount = sp.getInt("LF_BatteryErrMsgCount", LF_BatteryErrMsgCount) ;
			RF_BatteryErrMsgCount = sp.getInt("RF_BatteryErrMsgCount", RF_BatteryErrMsgCount) ;
			LR_BatteryErrMsgCount = sp.getInt("LR_BatteryErrMsgCount", LR_BatteryErrMsgCount) ;
			RR_BatteryErrMsgCount = sp.getInt("RR_BatteryErrMsgCount", RR_BatteryErrMsgCount) ;
		}catch(Throwable ex){}
    }
    
	/**
	 * Chooses between live polling and demo playback with one connection probe. On success it sets
	 * isconnected and schedules SocketWifi after 1 s. On IOException, isconnected decides the
	 * path: false starts the demo after 1 s, while true (from this run, the intent or the
	 * preferences) keeps retrying SocketWifi, so a receiver that drops out does not switch the
	 * service to the demo.
	 */
	private void Init(){
		// A repeated start restarts the polling or the demo instead of adding a second chain
		socketHandler.removeCallbacks(SocketWifi);
		demoHandler.removeCallbacks(Demo);
		try {
			Socket socket = new Socket() ;
			socket.connect(new InetSocketAddress(StringClass.IPADDRESS, StringClass.PORT), 1500) ;
			// The probe socket is closed straight away; SocketWifi opens its own connection for
			// every read.
			socket.close() ;
			isconnected = true;
			socketHandler.postDelayed(SocketWifi, 1000);
		}catch (IOException ex1){
			if(!isconnected){
				demoHandler.postDelayed(Demo, 1000);
			}else {
				Log.v("Service Init catch", "Service Init catch");
				try{
				socketHandler.removeCallbacks(SocketWifi);
				}catch(Throwable ex){}
				try{
				socketHandler.postDelayed(SocketWifi, 1000);
				}catch(Throwable ex){}
			}
		}		
	}



/**
 * Main-thread loop that runs every 3 s. It counts open alarms and shows a notification with that
 * count, or cancels all notifications when the count is 0. If Notification throws, the outer catch
 * skips the repost and the loop stays stopped until the next onStart.
 */
private final Runnable notification_run = new Runnable() {
	
	public void run() {
		try {
 			alarmcounter = HistoryUnresolveNumber() ;
			if (alarmcounter != 0)
				Notification(alarmcounter) ;
			else if (alarmcounter == 0)
				try{
				// notificationManager is null until Notification has run once. This inner try
				// absorbs that exception without skipping the repost below.
				notificationManager.cancelAll();
				}catch(Throwable ex){}
			notificationHandler.postDelayed(notification_run,3000);
		}catch(Throwable ex){}
    }
};

/**
 * One live polling step on the socket thread. It connects with a 1.5 s timeout, makes one read of
 * at most 512 characters, upper-cases them for resolvechar, passes them to data(), cancels any
 * demo step and polls again after 1 s. A failed connect resets the four update counters, arms the
 * one-time upload timer if isconnected is true, and retries after 3 s.
 */
private final Runnable SocketWifi = new Runnable() {
	public void run() {
		Socket socket;
		String msg = "";
		try {
			socket = new Socket() ;
			socket.connect(new InetSocketAddress(StringClass.IPADDRESS, StringClass.PORT), 1500) ;
			
			try {
				BufferedReader inputStream = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				
				char buffer[] = new char[512];
				int length = inputStream.read(buffer, 0, 512);
				// read returns -1 at end of stream, and msg then stays empty.
				if (length != -1) {
					msg += new String(buffer, 0, length).toUpperCase();
				}
				realisconnecting=true;
				}catch (Throwable e) {
					
				}
			
			// Reached even when the read throws. msg is then empty and data("") finds no segments,
			// so only the snapshot row and the preferences are rewritten.
			isconnected = true;
			data(msg);
			realisconnecting = true;
			demoisconnecting = false;
			try{
			// A successful read cancels any pending demo step so that live and demo records do not
			// interleave.
			demoHandler.removeCallbacks(Demo);
			}catch(Throwable ex){}
			socket.close();
			socketHandler.postDelayed(this, 1000);
		}catch(IOException ex){
			realisconnecting = false;
			// Losing the connection restarts the TIMES count for every wheel.
			LFtimes = 0;
			RFtimes = 0;
			LRtimes = 0;
			RRtimes = 0;
			// Arms SendDataTimer at most once. isStartsendtimer stays true afterwards unless
			// SendData throws, so failed connects every 3 s do not queue more uploads. The delay
			// is StringClass.DELAYTIME milliseconds.
			if(isconnected == true && isStartsendtimer == false){
				Log.i("Service wait", "Service wait 5 minute(for test)");
				Calendar cal = Calendar.getInstance() ;
				Date date = cal.getTime() ;
				String time = simpleDateFormat.format(date) ;
				Log.v("time", time) ;
				senddataHandler.postDelayed(SendDataTimer, StringClass.DELAYTIME) ;  
				isStartsendtimer = true ;
			}
			try{
			socketHandler.removeCallbacks(SocketWifi);
			}catch(Throwable ex1){}
			// Slower 3 s retry while the receiver cannot be reached.
			socketHandler.postDelayed(this, 3000);
		}
	}
};

/**
 * One-shot runnable on the socket thread. After a normal return isStartsendtimer stays true and
 * the timer is not armed again. On any throw the flag is cleared, so the next failed connect in
 * SocketWifi schedules it again.
 */
private final Runnable SendDataTimer = new Runnable() {
	public void run() {
		try{
		SendData() ;
		senddataHandler.removeCallbacks(SendDataTimer) ;
		}catch(Throwable ex){
			isStartsendtimer = false ;
		}
	}
};
	
    /**
     * Uploads the stored registration row once per service instance, when internet is available
     * and no row is yet marked as sent. The server-supplied mask decides which fields go out: with
     * sendfiled "1101", settingdata becomes {"1","1","0","1"} and userdata[2] is blanked before
     * SendRegisterIdToServer. The row is marked sent only when that call returns true, but
     * insertisOK is set either way, so no retry follows in this instance.
     */
    public void SendData(){
    	
    	boolean ciisYN = httpTool.ConnectedInterntisYN() ;
    	if (insertisOK == false && ciisYN == true){
    		
    		boolean dataisSendYN = RegisterIdSearch() ;
    		
    			if (dataisSendYN == false){
    				sendfiled = httpTool.QuerySendFiled() ; 
    				String userdata[] = RegisterIdString() ;
    				String settingdata[] = new String[4] ;
    				
    				// Expects sendfiled to hold four characters, one per settingdata slot. Other
    				// lengths throw, and SendDataTimer's catch then clears isStartsendtimer.
    				for (int i=0 ; i<sendfiled.length() ; i++)
    					settingdata[i] = sendfiled.substring(i, i+1) ;
    				Log.d("data", sendfiled + " " + userdata + " " + settingdata) ;
    				
    				// Only userdata[0] to userdata[3] can be blanked here; userdata[4] is always
    				// sent as read.
    				for (int i=0 ; i<settingdata.length ; i++){
    					if (settingdata[i].equals("0") == true)
    							userdata[i] = "" ;
    				}
    				
    				if (httpTool.SendRegisterIdToServer(userdata))
    					RegisterIdUpdate() ;
    				
    				insertisOK = true ;
    				registeridsendisOK = true ;
    				Log.i("Service success", "Service registered success(for test)");
    				Calendar cal = Calendar.getInstance();
    				Date date = cal.getTime();
    				String time = simpleDateFormat.format(date);
    				Log.v("time", time);
    			}    	
    		// Set whether or not a sent row already existed, which ends further attempts in this
    		// service instance.
    		insertisOK = true ;
    	}
    }
    
	/**
	 * Scripted playback used while no receiver has answered. A counter steps through 121 frames (0
	 * to 120); each frame encodes wheel values with DemoMode and feeds them to data() as if they
	 * had been read. Frames run every 3 s, so one pass lasts 363 s before the counter wraps.
	 * counter and msgDemo are fields of this runnable, so removing and reposting it keeps the
	 * position reached.
	 */
	private final Runnable Demo = new Runnable() {
		String msgDemo="";
		int counter = 0;
		public void run() {
			
			switch (counter) {
			case 0:
				// Frame 0 encodes wheel 0 with Pre 34, Tem 18 and battery flag 0 as
				// "$0010223A199#". data() trims that to the 11 characters "0010223A199": 0x22 is
				// 34, and 0x3A is 58, which is 18 + 40.
				msgDemo = DemoMode(0, 34,   18, 0, 1, 30,   18, 0, 2, 33.5,   18, 0, 3, 32.5,   18, 0);
				data(msgDemo);
				break;
			case 1:
				msgDemo = DemoMode(0, 34,   18, 0, 1, 30,   18, 0, 2, 33.5,   18, 0, 3, 32.5,   18, 0);
				data(msgDemo);
				break;
			case 2:
				// 34.5 % 2 is 0.5, so DemoMode writes the half digit '5' before hex 22, and
				// resolvemsg decodes 34 + 0.5.
				msgDemo = DemoMode(0, 34.5, 18, 0, 1, 30,   18, 0, 2, 33.5,   18, 0, 3, 32.5,   18, 0);
				data(msgDemo);
				break;
			case 3:
				msgDemo = DemoMode(0, 34.5, 18, 0, 1, 30,   18, 0, 2, 33.5,   18, 0, 3, 32.5,   18, 0);
				data(msgDemo);
				break;
			case 4:
				msgDemo = DemoMode(0, 35,   18, 0, 1, 30.5, 20, 0, 2, 34,     18, 0, 3, 33,     18, 0);
				data(msgDemo);
				break;
			case 5:
				// Frames 5 to 8 set wheel 0's battery flag to 1. That makes four in a row, well
				// short of the 46 that resolvemsg needs before BatteryErrMsg runs, and frame 9
				// resets the count with flag 0.
				msgDemo = DemoMode(0, 35,   18, 1, 1, 30.5, 20, 0, 2, 34,     19, 0, 3, 33,     18, 0);
				data(msgDemo);
				break;
			case 6:
				msgDemo = DemoMode(0, 35.5, 18, 1, 1, 30.5, 23, 0, 2, 34,     19, 0, 3, 33,     18, 0);
				data(msgDemo);
				break;
			case 7:
				msgDemo = DemoMode(0, 35.5, 22, 1, 1, 31,   23, 0, 2, 34,     19, 0, 3, 33,     18, 0);
				data(msgDemo);
				break;
			case 8:
				msgDemo = DemoMode(0, 36,   22, 1, 1, 31,   23, 0, 2, 34,     19, 0, 3, 33,     20, 0);
				data(msgDemo);
				break;
			case 9:
				msgDemo = DemoMode(0, 36,   22, 0, 1, 31,   23, 0, 2, 34,     19, 0, 3, 33,     20, 0);
				data(msgDemo);
				break;
			case 10:
				msgDemo = DemoMode(0, 36.5, 22, 0, 1, 31,   25, 0, 2, 34,     21, 0, 3, 33.5,   20, 0);
				data(msgDemo);
				break;
			case 11:
				msgDemo = DemoMode(0, 36.5, 22, 0, 1, 31.5, 25, 0, 2, 34,     21, 0, 3, 33.5,   20, 0);
				data(msgDemo);
				break;
			case 12:
				msgDemo = DemoMode(0, 37,   22, 0, 1, 31.5, 25, 0, 2, 34.5,   21, 0, 3, 33.5,   20, 0);
				data(msgDemo);
				break;
			case 13:
				msgDemo = DemoMode(0, 37,   22, 0, 1, 31.5, 33, 0, 2, 34.5,   21, 0, 3, 33.5,   20, 0);
				data(msgDemo);
				break;
			case 14:
				msgDemo = DemoMode(0, 37.5, 26, 0, 1, 31.5, 33, 0, 2, 34.5,   21, 0, 3, 33.5,   20, 0);
				data(msgDemo);
				break;
			case 15:
				msgDemo = DemoMode(0, 37.5, 26, 0, 1, 32,   33, 0, 2, 34.5,   21, 0, 3, 33.5,   21, 0);
				data(msgDemo);
				break;
			case 16:
				msgDemo = DemoMode(0, 38,   26, 0, 1, 32,   37, 0, 2, 34.5,   24, 0, 3, 34,     21, 0);
				data(msgDemo);
				break;
			case 17:
				msgDemo = DemoMode(0, 38,   26, 0, 1, 32.5, 37, 0, 2, 34.5,   24, 0, 3, 34,     21, 0);
				data(msgDemo);
				break;
			case 18:
				msgDemo = DemoMode(0, 38.5, 26, 0, 1, 32.5, 43, 1, 2, 34.5,   24, 0, 3, 34,     23, 0);
				data(msgDemo);
				break;
			case 19:
				msgDemo = DemoMode(0, 38.5, 26, 0, 1, 32.5, 43, 1, 2, 34.5,   24, 0, 3, 34,     23, 0);
				data(msgDemo);
				break;
			case 20:
				msgDemo = DemoMode(0, 39,   29, 0, 1, 33,   43, 1, 2, 34.5,   24, 0, 3, 34,     23, 0);
				data(msgDemo);
				break;
			case 21:
				msgDemo = DemoMode(0, 39,   29, 0, 1, 33,   48, 1, 2, 35,     28, 0, 3, 34,     23, 0);
				data(msgDemo);
				break;
			case 22:
				msgDemo = DemoMode(0, 39.5, 29, 0, 1, 33.5, 48, 1, 2, 35,     28, 0, 3, 34,     25, 0);
				data(msgDemo);
				break;
			case 23:
				msgDemo = DemoMode(0, 39.5, 29, 0, 1, 33.5, 53, 1, 2, 35,     28, 0, 3, 34,     25, 0);
				data(msgDemo);
				break;
			case 24:
				msgDemo = DemoMode(0, 40,   29, 0, 1, 33.5, 53, 1, 2, 35,     28, 0, 3, 34,     25, 0);
				data(msgDemo);
				break;
			case 25:
				msgDemo = DemoMode(0, 40,   29, 0, 1, 34,   53, 1, 2, 35,     28, 0, 3, 34,     25, 0);
				data(msgDemo);
				break;
			case 26:
				msgDemo = DemoMode(0, 40.5, 29, 0, 1, 34,   59, 0, 2, 35,     28, 0, 3, 34.5,   25, 0);
				data(msgDemo);
				break;
			case 27:
				msgDemo = DemoMode(0, 40.5, 29, 0, 1, 34.5, 59, 0, 2, 35,     28, 0, 3, 34.5,   25, 0);
				data(msgDemo);
				break;
			case 28:
				msgDemo = DemoMode(0, 41,   29, 0, 1, 34.5, 59, 0, 2, 35,     28, 0, 3, 34.5,   25, 0);
				data(msgDemo);
				break;
			case 29:
				msgDemo = DemoMode(0, 41,   29, 0, 1, 35,   59, 0, 2, 35,     28, 0, 3, 34.5,   25, 0);
				data(msgDemo);
				break;
			case 30:
				msgDemo = DemoMode(0, 41.5, 33, 0, 1, 35,   63, 0, 2, 35,     33, 0, 3, 34.5,   25, 0);
				data(msgDemo);
				break;
			case 31:
				msgDemo = DemoMode(0, 41.5, 33, 0, 1, 35,   63, 0, 2, 35,     33, 0, 3, 34.5,   25, 0);
				data(msgDemo);
				break;
			case 32:
				msgDemo = DemoMode(0, 42,   33, 0, 1, 35,   63, 0, 2, 35,     33, 0, 3, 34.5,   27, 0);
				data(msgDemo);
				break;
			case 33:
				msgDemo = DemoMode(0, 42,   33, 0, 1, 35,   68, 0, 2, 35.5,   33, 0, 3, 34.5,   27, 0);
				data(msgDemo);
				break;
			case 34:
				msgDemo = DemoMode(0, 42.5, 33, 0, 1, 35,   68, 0, 2, 35.5,   33, 0, 3, 34.5,   27, 0);
				data(msgDemo);
				break;
			case 35:
				msgDemo = DemoMode(0, 42.5, 33, 0, 1, 35.5, 68, 0, 2, 35.5,   33, 0, 3, 34.5,   27, 0);
				data(msgDemo);
				break;
			case 36:
				// Wheel 1's Tem reaches 71, above the default intTem of 70, so resolvemsg opens a
				// type '2' alarm with message "71.0". The alarm resolves at frame 41, when the
				// value falls to 67.
				msgDemo = DemoMode(0, 43,   33, 0, 1, 35.5, 71, 0, 2, 35.5,   33, 0, 3, 34.5,   27, 0);
				data(msgDemo);
				break;
			case 37:
				msgDemo = DemoMode(0, 43,   33, 0, 1, 36,   71, 0, 2, 35.5,   33, 0, 3, 35,     27, 0);
				data(msgDemo);
				break;
			case 38:
				msgDemo = DemoMode(0, 43.5, 33, 0, 1, 36,   73, 0, 2, 35.5,   34, 0, 3, 35,     27, 0);
				data(msgDemo);
				break;
			case 39:
				msgDemo = DemoMode(0, 43.5, 33, 0, 1, 36,   73, 0, 2, 35.5,   34, 0, 3, 35,     27, 0);
				data(msgDemo);
				break;
			case 40:
				msgDemo = DemoMode(0, 44,   39, 0, 1, 35.5, 73, 0, 2, 35.5,   34, 0, 3, 35,     27, 0);
				data(msgDemo);
				break;
			case 41:
				msgDemo = DemoMode(0, 44,   39, 0, 1, 35.5, 67, 0, 2, 35.5,   34, 0, 3, 35,     29, 0);
				data(msgDemo);
				break;
			case 42:
				msgDemo = DemoMode(0, 44.5, 39, 0, 1, 35.5, 67, 0, 2, 36,     34, 0, 3, 35,     29, 0);
				data(msgDemo);
				break;
			case 43:
				msgDemo = DemoMode(0, 44.5, 39, 0, 1, 35,   67, 0, 2, 36,     34, 0, 3, 35,     29, 0);
				data(msgDemo);
				break;
			case 44:
				msgDemo = DemoMode(0, 45,   39, 0, 1, 35,   67, 0, 2, 36,     37, 0, 3, 35,     29, 0);
				data(msgDemo);
				break;
			case 45:
				msgDemo = DemoMode(0, 45,   39, 0, 1, 35,   67, 0, 2, 36,     37, 0, 3, 35,     33, 0);
				data(msgDemo);
				break;
			case 46:
				// Wheel 0's Pre reaches 45.5, above the default floPreHeight of 45, so a type '0'
				// alarm with message "45.5" opens. It is refreshed up to frame 52 and resolved at
				// frame 53, when the value is back at 45.
				msgDemo = DemoMode(0, 45.5, 39, 0, 1, 35,   67, 0, 2, 36,     37, 0, 3, 35,     33, 0);
				data(msgDemo);
				break;
			case 47:
				msgDemo = DemoMode(0, 45.5, 39, 0, 1, 34.5, 67, 0, 2, 36,     37, 0, 3, 35,     33, 0);
				data(msgDemo);
				break;
			case 48:
				msgDemo = DemoMode(0, 46,   42, 0, 1, 34.5, 62, 0, 2, 36,     37, 0, 3, 35,     33, 0);
				data(msgDemo);
				break;
			case 49:
				msgDemo = DemoMode(0, 46,   42, 0, 1, 34,   62, 0, 2, 36,     39, 0, 3, 35,     33, 0);
				data(msgDemo);
				break;
			case 50:
				msgDemo = DemoMode(0, 46.5, 42, 0, 1, 34,   62, 0, 2, 36,     39, 0, 3, 35,     33, 0);
				data(msgDemo);
				break;
			case 51:
				msgDemo = DemoMode(0, 46,   42, 0, 1, 34,   62, 0, 2, 36,     39, 0, 3, 35,     33, 0);
				data(msgDemo);
				break;
			case 52:
				msgDemo = DemoMode(0, 45.5, 42, 0, 1, 34,   62, 0, 2, 36,     39, 0, 3, 35,     36, 0);
				data(msgDemo);
				break;
			case 53:
				msgDemo = DemoMode(0, 45,   42, 0, 1, 34,   62, 0, 2, 36,     39, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 54:
				msgDemo = DemoMode(0, 45,   42, 0, 1, 34,   62, 0, 2, 36,     39, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 55:
				msgDemo = DemoMode(0, 45,   42, 0, 1, 34,   62, 0, 2, 36,     39, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 56:
				msgDemo = DemoMode(0, 44.5, 42, 0, 1, 33.5, 62, 0, 2, 36,     39, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 57:
				msgDemo = DemoMode(0, 44.5, 42, 0, 1, 33.5, 62, 0, 2, 36,     39, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 58:
				msgDemo = DemoMode(0, 44,   40, 0, 1, 33.5, 57, 0, 2, 36,     39, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 59:
				msgDemo = DemoMode(0, 44,   40, 0, 1, 33.5, 57, 0, 2, 36,     39, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 60:
				msgDemo = DemoMode(0, 43,   40, 0, 1, 33.5, 57, 0, 2, 36.5,   36, 0, 3, 35.5,   36, 0);
				data(msgDemo);

				break;
			case 61:
				msgDemo = DemoMode(0, 43,   40, 0, 1, 33.5, 57, 0, 2, 36.5,   36, 0, 3, 35.5,   36, 0);
				data(msgDemo);
				break;
			case 62:
				msgDemo = DemoMode(0, 42.5, 37, 0, 1, 33,   57, 0, 2, 36.5,   36, 0, 3, 36,     36, 0);
				data(msgDemo);

				break;
			case 63:
				msgDemo = DemoMode(0, 42.5, 37, 0, 1, 33,   57, 0, 2, 36.5,   36, 0, 3, 36,     36, 0);
				data(msgDemo);
				break;
			case 64:
				msgDemo = DemoMode(0, 42,   37, 0, 1, 33,   52, 0, 2, 36.5,   36, 0, 3, 36,     33, 0);
				data(msgDemo);

				break;
			case 65:
				msgDemo = DemoMode(0, 42,   37, 0, 1, 33,   52, 0, 2, 36.5,   36, 0, 3, 36,     33, 0);
				data(msgDemo);
				break;
			case 66:
				msgDemo = DemoMode(0, 41.5, 37, 0, 1, 32.5, 52, 0, 2, 36.5,   35, 0, 3, 36,     33, 0);
				data(msgDemo);

				break;
			case 67:
				msgDemo = DemoMode(0, 41.5, 37, 0, 1, 32.5, 52, 0, 2, 36.5,   35, 1, 3, 36,     33, 0);
				data(msgDemo);
				break;
			case 68:
				msgDemo = DemoMode(0, 41,   37, 0, 1, 32,   52, 0, 2, 36.5,   35, 1, 3, 36,     33, 0);
				data(msgDemo);

				break;
			case 69:
				msgDemo = DemoMode(0, 41,   37, 0, 1, 32,   52, 0, 2, 36.5,   35, 1, 3, 36,     33, 0);
				data(msgDemo);
				break;
			case 70:
				msgDemo = DemoMode(0, 41,   37, 0, 1, 32,   52, 0, 2, 36.5,   35, 1, 3, 36,     33, 0);
				data(msgDemo);
				break;
			case 71:
				msgDemo = DemoMode(0, 40.5, 34, 0, 1, 31.5, 47, 0, 2, 36.5,   35, 1, 3, 36,     33, 0);
				data(msgDemo);

				break;
			case 72:
				msgDemo = DemoMode(0, 40.5, 34, 0, 1, 31.5, 47, 0, 2, 36.5,   35, 1, 3, 36,     33, 0);
				data(msgDemo);
				break;
			case 73:
				msgDemo = DemoMode(0, 40,   34, 0, 1, 31.5, 47, 0, 2, 36.5,   35, 1, 3, 36,     33, 0);
				data(msgDemo);
				break;
			case 74:
				msgDemo = DemoMode(0, 40,   34, 0, 1, 31,   47, 0, 2, 36.5,   35, 1, 3, 36,     31, 0);
				data(msgDemo);

				break;
			case 75:
				msgDemo = DemoMode(0, 39,   34, 0, 1, 31,   47, 0, 2, 36.5,   33, 0, 3, 36,     31, 0);
				data(msgDemo);

				break;
			case 76:
				msgDemo = DemoMode(0, 38.5, 34, 0, 1, 31,   47, 0, 2, 37,     33, 0, 3, 36,     31, 0);
				data(msgDemo);

				break;
			case 77:
				msgDemo = DemoMode(0, 38.5, 34, 0, 1, 30.5, 43, 0, 2, 37,     33, 0, 3, 36,     31, 0);
				data(msgDemo);

				break;
			case 78:
				msgDemo = DemoMode(0, 37.5, 34, 0, 1, 30.5, 43, 0, 2, 37,     33, 0, 3, 36,     31, 0);
				data(msgDemo);

				break;
			case 79:
				msgDemo = DemoMode(0, 37.5, 31, 0, 1, 30,   43, 0, 2, 37,     33, 0, 3, 36.5,   31, 0);
				data(msgDemo);

				break;
			case 80:
				msgDemo = DemoMode(0, 37,   31, 0, 1, 30,   43, 0, 2, 37,     33, 0, 3, 36.5,   31, 0);
				data(msgDemo);

				break;
			case 81:
				msgDemo = DemoMode(0, 37,   31, 0, 1, 30,   37, 0, 2, 37,     31, 0, 3, 36.5,   31, 0);
				data(msgDemo);

				break;
			case 82:
				msgDemo = DemoMode(0, 36.5, 31, 0, 1, 30,   37, 0, 2, 37,     31, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 83:
				msgDemo = DemoMode(0, 36.5, 31, 0, 1, 29.5, 37, 0, 2, 37,     31, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 84:
				msgDemo = DemoMode(0, 36,   31, 0, 1, 29.5, 37, 0, 2, 37,     31, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 85:
				msgDemo = DemoMode(0, 36,   31, 0, 1, 28,   37, 0, 2, 37,     31, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 86:
				msgDemo = DemoMode(0, 35.5, 28, 0, 1, 28,   33, 0, 2, 37,     26, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 87:
				msgDemo = DemoMode(0, 35.5, 28, 0, 1, 28,   33, 0, 2, 37,     26, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 88:
				msgDemo = DemoMode(0, 35,   28, 1, 1, 27.5, 33, 0, 2, 37,     26, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 89:
				msgDemo = DemoMode(0, 35,   28, 1, 1, 27.5, 33, 0, 2, 37,     26, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 90:
				msgDemo = DemoMode(0, 34.5, 28, 1, 1, 27,   33, 0, 2, 37,     26, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 91:
				msgDemo = DemoMode(0, 34,   28, 1, 1, 27,   33, 0, 2, 37,     26, 0, 3, 36.5,   27, 0);
				data(msgDemo);

				break;
			case 92:
				msgDemo = DemoMode(0, 34,   28, 0, 1, 27,   33, 0, 2, 37,     26, 0, 3, 36.5,   25, 0);
				data(msgDemo);

				break;
			case 93:
				msgDemo = DemoMode(0, 33.5, 28, 0, 1, 26.5, 33, 0, 2, 37.5,   26, 0, 3, 36.5,   25, 0);
				data(msgDemo);

				break;
			case 94:
				msgDemo = DemoMode(0, 33.5, 25, 0, 1, 26.5, 33, 0, 2, 37.5,   23, 0, 3, 36.5,   25, 0);
				data(msgDemo);

				break;
			case 95:
				msgDemo = DemoMode(0, 33,   25, 0, 1, 26.5, 33, 0, 2, 37.5,   23, 0, 3, 36.5,   25, 0);
				data(msgDemo);

				break;
			case 96:
				msgDemo = DemoMode(0, 33,   25, 0, 1, 26,   33, 0, 2, 37.5,   23, 0, 3, 36.5,   25, 0);
				data(msgDemo);

				break;
			case 97:
				msgDemo = DemoMode(0, 32.5, 25, 0, 1, 26,   33, 0, 2, 37.5,   23, 0, 3, 36.5,   25, 0);
				data(msgDemo);
				break;
			case 98:
				msgDemo = DemoMode(0, 32,   25, 0, 1, 26,   33, 0, 2, 37.5,   23, 0, 3, 37,     25, 0);
				data(msgDemo);
				break;
			case 99:
				// Wheel 1's Pre falls to 25.5, below the default floPreLow of 26, so a type '1'
				// alarm with message "25.5" opens. It resolves at frame 110, when the value is
				// back at 26.
				msgDemo = DemoMode(0, 32,   25, 0, 1, 25.5, 28, 0, 2, 37.5,   23, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 100:
				msgDemo = DemoMode(0, 31.5, 25, 0, 1, 25.5, 28, 0, 2, 37.5,   23, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 101:
				msgDemo = DemoMode(0, 31,   25, 0, 1, 25,   28, 0, 2, 37.5,   23, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 102:
				msgDemo = DemoMode(0, 31,   22, 0, 1, 25,   28, 0, 2, 37.5,   21, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 103:
				msgDemo = DemoMode(0, 30.5, 22, 0, 1, 24.5, 28, 0, 2, 38,     21, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 104:
				msgDemo = DemoMode(0, 30.5, 22, 0, 1, 24.5, 28, 0, 2, 38,     21, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 105:
				msgDemo = DemoMode(0, 30,   22, 0, 1, 24,   28, 0, 2, 38,     21, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 106:
				msgDemo = DemoMode(0, 30,   22, 0, 1, 24,   28, 0, 2, 38,     21, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 107:
				msgDemo = DemoMode(0, 29.5, 22, 0, 1, 24.5, 26, 0, 2, 38,     21, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 108:
				msgDemo = DemoMode(0, 28,   20, 0, 1, 25,   26, 0, 2, 38,     21, 0, 3, 37,     23, 0);
				data(msgDemo);
				break;
			case 109:
				msgDemo = DemoMode(0, 27.5, 20, 0, 1, 25.5, 26, 0, 2, 38,     21, 0, 3, 37,     20, 0);
				data(msgDemo);
				break;
			case 110:
				msgDemo = DemoMode(0, 27,   20, 0, 1, 26,   26, 0, 2, 38,     21, 0, 3, 37,     20, 0);
				data(msgDemo);
				break;
			case 111:
				msgDemo = DemoMode(0, 26.5, 20, 0, 1, 26,   23, 0, 2, 38,     21, 0, 3, 37,     20, 0);
				data(msgDemo);
				break;
			case 112:
				msgDemo = DemoMode(0, 26,   18, 0, 1, 26,   23, 0, 2, 38,     21, 0, 3, 37.5,   20, 0);
				data(msgDemo);
				break;
			case 113:
				msgDemo = DemoMode(0, 26,   18, 0, 1, 26,   23, 0, 2, 38,     20, 0, 3, 37.5,   20, 0);
				data(msgDemo);
				break;
			case 114:
				msgDemo = DemoMode(0, 25.5, 18, 0, 1, 26.5, 23, 0, 2, 38,     20, 0, 3, 37.5,   20, 0);
				data(msgDemo);
				break;
			case 115:
				// 26.6 % 2 is about 0.6, so DemoMode writes the half digit '5' with hex 1A, and
				// data() decodes the value as 26.5.
				msgDemo = DemoMode(0, 25.5, 18, 0, 1, 26.6, 23, 0, 2, 38,     19, 1, 3, 37.5,   20, 0);
				data(msgDemo);
				break;
			case 116:
				msgDemo = DemoMode(0, 25,   18, 0, 1, 26.5, 23, 0, 2, 38,     19, 1, 3, 37.5,   20, 0);
				data(msgDemo);
				break;
			case 117:
				msgDemo = DemoMode(0, 25.5, 18, 0, 1, 26.5, 23, 0, 2, 38,     19, 1, 3, 37.5,   20, 0);
				data(msgDemo);
				break;
			case 118:
				msgDemo = DemoMode(0, 25.5, 17, 0, 1, 27,   23, 0, 2, 38,     19, 1, 3, 37.5,   19, 0);
				data(msgDemo);
				break;
			case 119:
				msgDemo = DemoMode(0, 26,   17, 0, 1, 27,   20, 0, 2, 38,     19, 0, 3, 37.5,   19, 0);
				data(msgDemo);
				break;
			case 120:
				msgDemo = DemoMode(0, 26.5, 17, 0, 1, 27,   20, 0, 2, 38,     18, 0, 3, 37.5,   19, 0);
				data(msgDemo);
				break;

			default:
				break;
			}
			// Setting demoisconnecting after each demo frame keeps Notification from posting while
			// demo records are being processed.
			msgDemo = null;
			demoisconnecting = true;
			counter++;
			// After frame 120 the sequence starts again at frame 0.
			if (counter > 120)
				counter = 0;
			demoHandler.postDelayed(this, 3000);
		}
	};

	/**
	 * Builds record text for the first two wheels in the layout data() expects: '$', wheel digit,
	 * battery digit, update digit '1', half digit, two hex digits of the integer Pre, two hex
	 * digits of Tem + 40, then "199#". The update digit '1' makes resolvemsg call
	 * SensorErrRemoveAlarm for each wheel on every frame.
	 */
	private String DemoMode(	int LFWheel, double LFPre, int LFTem,
								int LFBattery, int RFWheel, double RFPre,
								int RFTem, int RFBattery, int LRWheel,
								double LRPre, int LRTem, int LRBattery,
								int RRWheel, double RRPre, int RRTem,
								int RRBattery) {
		
		String demomsg = "" ;
		
		demomsg += "$" ;
		demomsg += LFWheel ;
		demomsg += LFBattery ;
		demomsg += "1" ;
		// A whole number gives 0 or 1 for % 2, so the half digit is '0'. Any fractional part gives
		// '5', which resolvemsg adds back as 0.5.
		if (LFPre%2 == 0 || LFPre%2 == 1)
			demomsg += "0" ;
		else
			demomsg += "5" ;
		// Only the integer part is encoded. Values from 16 to 255 give the two hex digits the
		// fixed 11-character layout needs.
		demomsg += Integer.toHexString((int) LFPre).toUpperCase() ;
		// Tem is offset by 40 so that values from -40 upward encode as non-negative hex;
		// resolvemsg subtracts the 40 again.
		demomsg += Integer.toHexString(LFTem+40).toUpperCase() ;
		demomsg += "199#" ;
		
		demomsg += "$" ;
		demomsg += RFWheel ;
		demomsg += RFBattery ;
		demomsg += "1" ;
		if (RFPre%2 == 0 || RFPre%2 == 1)
			demomsg += "0" ;
		else
			demomsg += "5" ;
		demomsg += Integer.toHexString((int) RFPre).toUpperCase() ;
		demomsg += Integer.toHexString(RFTem+40).toUpperCase() ;
		demomsg += "199#" ;
		
		return demomsg;
	}

	// Called from onStart on the UI thread and from the polling and demo thread, one call at a time
	private synchronized void data(String msg) {
		
		// Holds at most 512 segments; a message that splits into more pieces throws in the copy
		// loop below.
		String str[] = new String[512];
		// Placeholder rows. Each row that is used is replaced by the record's own char array
		// further down.
		char ch[][] = new char[512][11];
		int dataStrvalue = 0; // 資料長度
		int i;
			for (i = 0; i < str.length; i++)
				str[i] = "";

			// split drops trailing empty pieces, so "A#B#" yields two segments.
			String vElement[] = msg.split("#");
			for (i = 0; i < vElement.length; i++)
				str[i] = vElement[i];
			// Counting stops at the first empty segment, so for "A##B" only "A" is processed. An
			// empty msg gives a count of 0.
			for (i = 0; i < str.length; i++) { // 計算資料長度
				if (str[i].equals("")) {
					dataStrvalue = i;
					break;
				}
			}

			// Removes leading characters so that records of 16, 15 or 12 characters become 11. For
			// the demo segment "$0010223A199" (12 characters) only the '$' is removed.
			for (i = 0; i < dataStrvalue; i++) {
				switch (str[i].length()) {
				case 16: // 刪除前置碼
					str[i] = str[i].substring(5, str[i].length());
					break;
				case 15:
					str[i] = str[i].substring(4, str[i].length());
					break;
				case 12:
					str[i] = str[i].substring(1, str[i].length());
					break;
				case 11:
					str[i] = str[i].substring(1, str[i].length());
					break;
				default:
					break;
				}

			}
			// Drops every segment that is not 11 characters long by shifting the rest down one
			// place. i and the count step back together so the segment shifted into place is
			// tested as well.
			for (i = 0; i < dataStrvalue; i++) {
				if (str[i].length() != 11) { // 剔除其他長度資料
					System.arraycopy(str, i + 1, str, i, dataStrvalue - i - 1);
					dataStrvalue--;
					i--;
				}
			}
			for (i = 0; i < dataStrvalue; i++) // 將str字串變成char資料
				ch[i] = str[i].toCharArray();
			// Every row passed on has exactly 11 characters, and resolvemsg reads indexes 0 to 8
			// of each.
			resolvemsg(ch, dataStrvalue);
		}
	
	/**
	 * Records with battery flag 1 per wheel since the last record with flag 0, capped at 50 and
	 * persisted across restarts.
	 */
	private int LF_BatteryErrMsgCount = 0 ;
	private int RF_BatteryErrMsgCount = 0 ;
	private int LR_BatteryErrMsgCount = 0 ;
	private int RR_BatteryErrMsgCount = 0 ;
	
	/**
	 * Decodes each 11-character record and updates per-wheel state and MCAlarmTable. Character 0
	 * picks the wheel ('0' or '1' here), 1 is the battery flag, 2 the update digit, 3 the half
	 * digit, 4-5 hex Pre, 6-7 hex Tem + 40, and 8 the power digit. Battery, Pre and Tem alarms are
	 * opened or resolved only while the wheel's errcounter is below 3. Afterwards savestatus
	 * re-encodes the state into the single MCMsgTmpTable row.
	 */
	private void resolvemsg(char ch[][], int dataStrvalue) {
		double Prenum1 , Prenum2 , Temnum1 , Temnum2 ;
		double Temsum = 0 ;
		// Declared outside the loop, so a record whose half digit is neither '0' nor '5' keeps the
		// Pre value of the previous record, or 0 for the first record.
		float Presum = 0 ;
			
			for (int i = 0; i < dataStrvalue; i++) { // 實際接收資料

				switch (ch[i][0]) {
				case '0':
					
					switch (ch[i][1]) {
					case '0':
						LFBat = 0 ;
						LF_BatteryErrMsgCount = 0 ;
						// The open type '5' alarm is resolved only while errcounter is below 3.
						// The count above is reset in every case.
						if (LFerrcounter < 3){
							LF_Bat_isErr = false ;
							
							date = new Date() ;
							boolean isYN = HistorySearch("0", "5", "0") ;
							if (isYN == true)
								HistorySolve("0", "5", "1", date) ;
						}
						
						break;
					case '1':
						LFBat = 1 ;
						
						// Counts up to 50 and stops there. The check below needs more than 45, so
						// the 46th flag-1 record since the last flag-0 record opens type '5', and
						// each later one refreshes its Second_time.
						if (LF_BatteryErrMsgCount < 50)
							LF_BatteryErrMsgCount++ ;
						
						if (LFerrcounter < 3){
							if (LF_BatteryErrMsgCount > 45){
								LF_Bat_isErr = true ;
								BatteryErrMsg(ch[i][0]) ;
							}
						}
						break;
					}
					break;
				case '1':
					switch (ch[i][1]) {
					case '0':
						
						RFBat = 0 ;
						RF_BatteryErrMsgCount = 0 ;
						if (RFerrcounter < 3){
							RF_Bat_isErr = false ;
							
							date = new Date() ;
							boolean isYN = HistorySearch("1", "5", "0") ;
							if (isYN == true)
								HistorySolve("1", "5", "1", date) ;
						}
						break;
					case '1':
						RFBat = 1 ;
						
						if (RF_BatteryErrMsgCount < 50)
							RF_BatteryErrMsgCount++ ;
						
						if (RFerrcounter < 3){
							if (RF_BatteryErrMsgCount > 45){
								RF_Bat_isErr = true ;
								BatteryErrMsg(ch[i][0]) ;
							}
						}
						break;
					}
					
					break;
				}

				// Two hex digits give the integer part: '2','2' is 2*16 + 2 = 34, and half digit
				// '5' makes it 34.5.
				Prenum1 = resolvechar(ch[i][4]);
				Prenum2 = resolvechar(ch[i][5]);

				switch (ch[i][3]) {
				case '0':
					Presum = (float) (Prenum1 * 16 + Prenum2);
					break;
				case '5':
					Presum = (float) (Prenum1 * 16 + Prenum2 + 0.5);
					break;
				}

				switch (ch[i][0]) {
				case '0':
					// A value of 60.5 or more is ignored both for the stored state and for alarms,
					// so the last accepted value stays. 60 with half digit '0' is still accepted.
					if(Presum < 60.5){
						switch (ch[i][3]) {
						case '0':
							LFPre_Dec = 0;
							break;
						case '5':
							LFPre_Dec = 5;
							break;
						}
						// Stores the integer part only; the half step is kept in LFPre_Dec so that
						// savestatus can rebuild the same record.
						LFPre = (int) (Prenum1 * 16 + Prenum2);
					}
					break;
				case '1':
					if(Presum < 60.5){
						switch (ch[i][3]) {
						case '0':
							RFPre_Dec = 0;
							break;
						case '5':
							RFPre_Dec = 5;
							break;
						}
						RFPre = (int) (Prenum1 * 16 + Prenum2);
					}
					break;
				}

				if(Presum < 60.5){
					// With the defaults 45 and 26, readings of 45.5 or 25.5 raise an alarm, while
					// 45 and 26 do not.
					if (Presum > floPreHeight || Presum < floPreLow) {
						switch (ch[i][0]) {
						case '0':
							if (LFerrcounter < 3) {
								LF_Pre_isErr = true;
								// An all-zero Pre field (half digit '0', hex "00") is recorded as
								// alarm type '3' instead of a low-Pre alarm.
								if(ch[i][3] == '0' && ch[i][4] == '0' && ch[i][5] == '0')
									SensorpreErrMsg_Pre(ch[i][0]) ;
								else if(Presum < 60.5)
									PreErrMsg(ch[i][0], Presum);
							}
							break;
						case '1':
							if (RFerrcounter < 3) {
								RF_Pre_isErr = true;
								if(ch[i][3] == '0' && ch[i][4] == '0' && ch[i][5] == '0')
									SensorpreErrMsg_Pre(ch[i][0]) ;
								else if(Presum < 60.5)
									PreErrMsg(ch[i][0], Presum) ;
							}
							break;
						}
					} else {
						switch (ch[i][0]) {
						case '0':
							if (LFerrcounter < 3){
								LF_Pre_isErr = false ;
								
								// Back in range: open type '0' and '1' rows are resolved, and then
								// any open type '3' row.
								date = new Date() ;
								boolean isYNH = HistorySearch("0", "0", "0") ;
								boolean isYNL = HistorySearch("0", "1", "0") ;
								if (isYNH == true)
									 HistorySolve("0", "0", "1", date) ;
								if (isYNL == true)
									 HistorySolve("0", "1", "1", date) ;
									
								date = new Date() ;
								boolean isYN = HistorySearch("0", "3", "0") ;
								if (isYN == true)
									HistorySolve("0", "3", "1", date) ;
							}
							break;
						case '1':
							if (RFerrcounter < 3){
								RF_Pre_isErr = false ;
								
								date = new Date() ;
								boolean isYNH = HistorySearch("1", "0", "0") ;
								boolean isYNL = HistorySearch("1", "1", "0") ;
								if (isYNH == true)
									 HistorySolve("1", "0", "1", date) ;
								if (isYNL == true)
									 HistorySolve("1", "1", "1", date) ;
								
								date = new Date() ;
								boolean isYN = HistorySearch("1", "3", "0") ;
								if (isYN == true)
									HistorySolve("1", "3", "1", date) ;
							}
							break;
						}
					}
				}
					
				Temnum1 = resolvechar(ch[i][6]);
				Temnum2 = resolvechar(ch[i][7]);
				// Example: '3','A' gives 3*16 + 10 - 40 = 18. Two hex digits cover -40 to 215, and
				// only values below 131 are kept or checked.
				Temsum = (Temnum1 * 16) + (Temnum2 * 1) - 40;

				switch (ch[i][0]) {
				case '0':
					if((int) Temsum < 131)
						LFTem = (int) Temsum;
					break;
				case '1':
					if((int) Temsum < 131)
						RFTem = (int) Temsum;
					break;
				}
				
				if(Temsum < 131){
					// The comparison is strict: with intTem at 70, a reading of 70 resolves the
					// alarm and 71 opens type '2'.
					if (Temsum > intTem) {
						switch (ch[i][0]) {
						case '0':
							if (LFerrcounter < 3) {
								LF_Tem_isErr = true;
								if((int) Temsum < 131) 
									TemErrMsg(ch[i][0], Temsum);
							}
							break;
						case '1':
							if (RFerrcounter < 3) {
								RF_Tem_isErr = true;
								if((int) Temsum < 131) 
									TemErrMsg(ch[i][0], Temsum);
							}
							break;
						}
					}else {
						switch (ch[i][0]) {
						case '0':
							if (LFerrcounter < 3){
								LF_Tem_isErr = false ;
								
								date = new Date() ;
								boolean isYN = HistorySearch("0", "2", "0") ;
								if (isYN == true)
									HistorySolve("0", "2", "1", date) ;
							}
							break;
						case '1':
							if (RFerrcounter < 3){
								RF_Tem_isErr = false ;
								
								date = new Date() ;
								boolean isYN = HistorySearch("1", "2", "0") ;
								if (isYN == true)
									HistorySolve("1", "2", "1", date) ;
							}
							break;
						}
						
					}
				}
				
				
				switch (ch[i][0]) {
				case '0':
					// resolvechar maps any non-hex character to 0, so a stray character reads as
					// power 0.
					LFPowerOnOff = resolvechar(ch[i][8]) ;
					LFPower = LFPowerOnOff ;
					break;
				case '1':
					RFPowerOnOff = resolvechar(ch[i][8]) ;
					RFPower = RFPowerOnOff ;
					break;
				}

				switch (ch[i][0]) {
				case '0':
					// The update digit drives the loss logic below: 0 counts toward loss, 1 clears
					// it, and any other digit does neither.
					LFUpdate = resolvechar(ch[i][2]) ;
					LFUp = LFUpdate ;
					break;
				case '1':
					RFUpdate = resolvechar(ch[i][2]) ;
					RFUp = RFUpdate ;
					break;
				}
				
				switch (ch[i][0]) {
				case '0':
					// Loss detection. While errcounter is below 3, each update-0 record advances
					// LFtimes. The record that brings it to exactly StringClass.TIMES adds one to
					// errcounter, and when that makes 3 a type '4' alarm opens. Once LFtimes has
					// reached TIMES, the next update-0 record sets it to StringClass.TIMESSTOP. A
					// failed connect or an update-1 record resets LFtimes to 0.
					if (LFerrcounter < 3) {
						if (LFUpdate == 0) {
							if (LFtimes >= StringClass.TIMES)
								LFtimes = StringClass.TIMESSTOP;
							else
								LFtimes++;
							if (LFtimes == StringClass.TIMES) {
								if (LFerrcounter == 3)
									LFerrcounter = 3;
								else
									LFerrcounter++;
								
								if(LFerrcounter >= 3)
									SensorErrCreateAlarm(ch[i][0]);
							}
						} else if (LFUpdate == 1)
							SensorErrRemoveAlarm(ch[i][0]);
					}else if (LFerrcounter >= 3) {
						// Lost wheel: each update-0 record refreshes the open type '4' row's
						// Second_time, and the first update-1 record resolves it and resets both
						// counters.
						if (LFUpdate == 0)
							SensorErrCreateAlarm(ch[i][0]);
						else if (LFUpdate == 1)
							SensorErrRemoveAlarm(ch[i][0]);
					}
					break;
				case '1':
					if (RFerrcounter < 3) {
						if (RFUpdate == 0) {
							if (RFtimes >= StringClass.TIMES)
								RFtimes = StringClass.TIMESSTOP;
							else
								RFtimes++;
							if (RFtimes == StringClass.TIMES) {
								if (RFerrcounter == 3)
									RFerrcounter = 3;
								else
									RFerrcounter++;
								
								if(RFerrcounter >= 3)
									SensorErrCreateAlarm(ch[i][0]);
							}
						} else if (RFUpdate == 1)
							SensorErrRemoveAlarm(ch[i][0]);
					}else if (RFerrcounter >= 3) {
						if (RFUpdate == 0)
							SensorErrCreateAlarm(ch[i][0]);
						else if (RFUpdate == 1)
							SensorErrRemoveAlarm(ch[i][0]);
					}
					break;
				}
				
			}
			
			// MCMsgTmpTable keeps one snapshot row. It is inserted on the first processed message,
			// overwritten after that, and replayed by onStart's fallback path.
			boolean isYN = MsgTmpSearch() ;
			 if (isYN == false)
				 MsgTmpInsert(savestatus()) ;
			 else
				 MsgTmpUpdate(savestatus()) ;
				
	}

	/**
	 * Maps an upper-case hex digit to 0-15. Lower-case letters and any other character give 0;
	 * SocketWifi upper-cases the text it reads, and DemoMode and savestatus emit upper case.
	 */
	private int resolvechar(char ch) {
		int i = 0;
		switch (ch) {
		case '0':
			i = 0;
			break;
		case '1':
			i = 1;
			break;
		case '2':
			i = 2;
			break;
		case '3':
			i = 3;
			break;
		case '4':
			i = 4;
			break;
		case '5':
			i = 5;
			break;
		case '6':
			i = 6;
			break;
		case '7':
			i = 7;
			break;
		case '8':
			i = 8;
			break;
		case '9':
			i = 9;
			break;
		case 'A':
			i = 10;
			break;
		case 'B':
			i = 11;
			break;
		case 'C':
			i = 12;
			break;
		case 'D':
			i = 13;
			break;
		case 'E':
			i = 14;
			break;
		case 'F':
			i = 15;
			break;
		}
		return i;
	}

	/**
	 * Sends wheels '0' to '3' to SensorErrMsg, each inside its own try; any other character does
	 * nothing.
	 */
	private void SensorErrCreateAlarm(char lage){
		switch (lage) {
		case '0':
			try{
				SensorErrMsg('0') ;
			}catch (Throwable ex){}
			break;
		case '1':
			try{
				SensorErrMsg('1') ;
			}catch (Throwable ex){}
			break;
		case '2':
			try{
				SensorErrMsg('2') ;
			}catch (Throwable ex){}
			break;
		case '3':
			try{
				SensorErrMsg('3') ;
			}catch (Throwable ex){}
			break;
		}
	}
	
	/**
	 * Runs on every update-1 record for a wheel. It resets that wheel's TIMES count and
	 * errcounter. If an open type '4' alarm exists, it clears the wheel's three error flags and
	 * resolves that alarm. If all three flags are then false, it resolves every open row of the
	 * wheel with the same timestamp. With no type '4' row open, the rows stay open while any of
	 * the flags is still true.
	 */
	private void SensorErrRemoveAlarm(char lage){
		boolean isYN , isErr ;
		
		switch (lage) {
		case '0':
			try{
				LFtimes = 0;
				LFerrcounter = 0;
				
				date = new Date() ;
				isYN = HistorySearch("0", "4", "0") ;
				if (isYN == true){
					LF_Pre_isErr = false ;
					LF_Tem_isErr = false ;
					LF_Bat_isErr = false ;
					HistorySolve("0", "4", "1", date) ;
				}
				
				// This also resolves the wheel's battery, Pre and Tem rows, not only type '4',
				// once none of the flags says an alarm is active.
				if (LF_Pre_isErr==false && LF_Tem_isErr==false && LF_Bat_isErr==false){
					isErr = HistorySearchAllErr("0") ;
					if (isErr == true)
						HistoryUpdateAllErr("0", date) ;
				}
				
			}catch (Throwable ex){}
			break;
		case '1':
			try{
				RFtimes = 0;
				RFerrcounter = 0;
				
				date = new Date() ;
				isYN = HistorySearch("1", "4", "0") ;
				if (isYN == true){
					RF_Pre_isErr = false ;
					RF_Tem_isErr = false ;
					RF_Bat_isErr = false ;
					HistorySolve("1", "4", "1", date) ;
				}
				
				if (RF_Pre_isErr==false && RF_Tem_isErr==false && RF_Bat_isErr==false){
					isErr = HistorySearchAllErr("1") ;
					if (isErr == true)
						HistoryUpdateAllErr("1", date) ;
				}
			}catch (Throwable ex){}
			break;
		case '2':
			try{
				LRtimes = 0;
				LRerrcounter = 0;
				
				date = new Date() ;
				isYN = HistorySearch("2", "4", "0") ;
				if (isYN == true){
					LR_Pre_isErr = false ;
					LR_Tem_isErr = false ;
					LR_Bat_isErr = false ;
					HistorySolve("2", "4", "1", date) ;
				}
				
				if (LR_Pre_isErr==false && LR_Tem_isErr==false && LR_Bat_isErr==false){
					isErr = HistorySearchAllErr("2") ;
					if (isErr == true)
						HistoryUpdateAllErr("2", date) ;
				}
			}catch (Throwable ex){}
			break;
		case '3':
			try{
				RRtimes = 0;
				RRerrcounter = 0;
				
				date = new Date() ;
				isYN = HistorySearch("3", "4", "0") ;
				if (isYN == true){
					RR_Pre_isErr = false ;
					RR_Tem_isErr = false ;
					RR_Bat_isErr = false ;
					HistorySolve("3", "4", "1", date) ;
				}
				
				if (RR_Pre_isErr==false && RR_Tem_isErr==false && RR_Bat_isErr==false){
					isErr = HistorySearchAllErr("3") ;
					if (isErr == true)
						HistoryUpdateAllErr("3", date) ;
				}
			}catch (Throwable ex){}
			break;
		}
	}
	
	/**
	 * Upserts the wheel's open type '4' row with an empty message. The first call inserts it with
	 * First_time; later calls rewrite Second_time on the same open row instead of adding rows.
	 */
	private void SensorErrMsg(char lage){
		boolean isYN ;
		
		switch (lage) {
		case '0':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("0", "4", "0") ;
				
				if (isYN == false)
					 HistoryInsert("0", "4", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("0", "4", "", "0", date) ;
			
			}catch (Throwable ex){}
			break;
		case '1':
			try{

				date = new Date() ;
				isYN = HistorySearch("1", "4", "0") ;
				
				if (isYN == false)
					 HistoryInsert("1", "4", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("1", "4", "", "0", date) ;
			
			}catch (Throwable ex){}
			break;
		case '2':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("2", "4", "0") ;
				
				if (isYN == false)
					 HistoryInsert("2", "4", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("2", "4", "", "0", date) ;
				
			}catch (Throwable ex){}
			break;
		case '3':
			try{

				date = new Date() ;
				isYN = HistorySearch("3", "4", "0") ;
				
				if (isYN == false)
					 HistoryInsert("3", "4", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("3", "4", "", "0", date) ;
				
			}catch (Throwable ex){}
			break;
		}
	}
	
	/**
	 * Same upsert for type '3', the all-zero Pre reading, with an empty message.
	 */
	private void SensorpreErrMsg_Pre(char lage){
		boolean isYN ;
		
		switch (lage) {
		case '0':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("0", "3", "0") ;
				
				if (isYN == false)
					 HistoryInsert("0", "3", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("0", "3", "", "0", date) ;
				
			}catch(Throwable ex){}
			break;
		case '1':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("1", "3", "0") ;
				
				if (isYN == false)
					 HistoryInsert("1", "3", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("1", "3", "", "0", date) ;
				
			}catch(Throwable ex){}
			break;
		case '2':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("2", "3", "0") ;
				
				if (isYN == false)
					 HistoryInsert("2", "3", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("2", "3", "", "0", date) ;
				
			}catch(Throwable ex){}
			break;
		case '3':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("3", "3", "0") ;
				
				if (isYN == false)
					 HistoryInsert("3", "3", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("3", "3", "", "0", date) ;
				
			}catch (Throwable ex){}
			break;
		}
	}
	
	/**
	 * Same upsert for type '5', the battery alarm. HistoryUnresolveNumber excludes this type, so
	 * it never adds to the notification count.
	 */
	private void BatteryErrMsg(char lage){
		boolean isYN ;
		
		switch (lage) {
		case '0':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("0", "5", "0") ;
				
				if (isYN == false)
					 HistoryInsert("0", "5", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("0", "5", "", "0", date) ;
				
			}catch(Throwable ex){}
			break;
		case '1':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("1", "5", "0") ;
				
				if (isYN == false)
					 HistoryInsert("1", "5", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("1", "5", "", "0", date) ;
				
			}catch(Throwable ex){}
			break;
		case '2':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("2", "5", "0") ;
				
				if (isYN == false)
					 HistoryInsert("2", "5", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("2", "5", "", "0", date) ;
				
			}catch(Throwable ex){}
			break;
		case '3':
			try{
				
				date = new Date() ;
				isYN = HistorySearch("3", "5", "0") ;
				
				if (isYN == false)
					 HistoryInsert("3", "5", "", "0", date) ;
				else if (isYN == true)
					 HistoryUpdate("3", "5", "", "0", date) ;
				
			}catch(Throwable ex){}
			break;
		}
	}
	
	/**
	 * Upserts type '0' when the value is above floPreHeight, or type '1' when it is below
	 * floPreLow, with the value stored as text: 45.5 becomes "45.5" and 25.0 becomes "25.0". A
	 * value inside the range writes nothing.
	 */
	private void PreErrMsg(char lage, double Prevalue){
		boolean isYN ;
		
		switch (lage) {
		case '0':
			try{
				if (Prevalue > floPreHeight){
					
					date = new Date() ;
					isYN = HistorySearch("0", "0", "0") ;
					
					if (isYN == false)
						HistoryInsert("0", "0", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("0", "0", String.valueOf(Prevalue), "0", date) ;
					
				}else if (Prevalue < floPreLow){

					date = new Date() ;
					isYN = HistorySearch("0", "1", "0") ;
					
					if (isYN == false)
						 HistoryInsert("0", "1", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("0", "1", String.valueOf(Prevalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		case '1':
			try{
				if (Prevalue > floPreHeight){
					
					date = new Date() ;
					isYN = HistorySearch("1", "0", "0") ;
					
					if (isYN == false)
						 HistoryInsert("1", "0", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("1", "0", String.valueOf(Prevalue), "0", date) ;
					
				}else if (Prevalue < floPreLow){

					date = new Date() ;
					isYN = HistorySearch("1", "1", "0") ;
					
					if (isYN == false)
						 HistoryInsert("1", "1", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("1", "1", String.valueOf(Prevalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		case '2':
			try{
				if (Prevalue > floPreHeight){
					
					date = new Date() ;
					isYN = HistorySearch("2", "0", "0") ;
					
					if (isYN == false)
						 HistoryInsert("2", "0", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("2", "0", String.valueOf(Prevalue), "0", date) ;
					
				}else if (Prevalue < floPreLow){

					date = new Date() ;
					isYN = HistorySearch("2", "1", "0") ;
					
					if (isYN == false)
						 HistoryInsert("2", "1", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("2", "1", String.valueOf(Prevalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		case '3':
			try{
				if (Prevalue > floPreHeight){
					
					date = new Date() ;
					isYN = HistorySearch("3", "0", "0") ;
					
					if (isYN == false)
						 HistoryInsert("3", "0", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("3", "0", String.valueOf(Prevalue), "0", date) ;
					
				}else if (Prevalue < floPreLow){

					date = new Date() ;
					isYN = HistorySearch("3", "1", "0") ;
					
					if (isYN == false)
						 HistoryInsert("3", "1", String.valueOf(Prevalue), "0", date) ;
					else 
						 HistoryUpdate("3", "1", String.valueOf(Prevalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		}
	}
	
	/**
	 * Upserts type '2' with the value as text (71.0 becomes "71.0") when it exceeds intTem;
	 * otherwise nothing is written.
	 */
	private void TemErrMsg(char lage, double Temvalue){
		boolean isYN ;
		
		switch (lage) {
		case '0':
			try{
				if (Temvalue > intTem){
					
					date = new Date() ;
					isYN = HistorySearch("0", "2", "0") ;
					
					if (isYN == false)
						 HistoryInsert("0", "2", String.valueOf(Temvalue), "0", date) ;
					else 
						 HistoryUpdate("0", "2", String.valueOf(Temvalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		case '1':
			try{
				if (Temvalue > intTem){
					
					date = new Date() ;
					isYN = HistorySearch("1", "2", "0") ;
					
					if (isYN == false)
						 HistoryInsert("1", "2", String.valueOf(Temvalue), "0", date) ;
					else 
						 HistoryUpdate("1", "2", String.valueOf(Temvalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		case '2':
			try{
				if (Temvalue > intTem){
					
					date = new Date() ;
					isYN = HistorySearch("2", "2", "0") ;
					
					if (isYN == false)
						 HistoryInsert("2", "2", String.valueOf(Temvalue), "0", date) ;
					else 
						 HistoryUpdate("2", "2", String.valueOf(Temvalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		case '3':
			try{
				if (Temvalue > intTem){
					
					date = new Date() ;
					isYN = HistorySearch("3", "2", "0") ;
					
					if (isYN == false)
						 HistoryInsert("3", "2", String.valueOf(Temvalue), "0", date) ;
					else 
						 HistoryUpdate("3", "2", String.valueOf(Temvalue), "0", date) ;
					
				}
			}catch(Throwable ex){}
			break;
		}
	}
	
	
	
	
	/**
	 * True when at least one MCAlarmTable row matches the wheel, the alarm type and the isok
	 * status. Callers pass isok '0' to test for an open alarm before inserting or resolving one.
	 * Any failure returns false, which leads the *ErrMsg callers to insert rather than update.
	 */
	private boolean HistorySearch(String wheelid, String alarmtype, String isok) {
		boolean isYN = false ;
		String searchsql ;
		Cursor cursor ;
		
		try{
			db = helper.getReadableDatabase() ;
			searchsql = "SELECT * FROM MCAlarmTable WHERE Wheel_ID = '" + wheelid + "' AND Alarm_type = '" + alarmtype + "' AND isok = '" + isok + "'" ;
			cursor = db.rawQuery(searchsql, null) ;
			if (cursor.getCount() != 0){
				isYN = true ;
				cursor.close() ;
			}
			cursor.close() ;
			
		}catch(Throwable ex){}
			return isYN ;
	}
	
	/**
	 * Adds an open alarm row with First_time taken from date. SQL errors are ignored, so a failed
	 * insert simply leaves no row.
	 */
	private void HistoryInsert(String wheelid, String alarmtype, String alarmmsg, String isok, Date date) {
		String insertsql ;
		
		try{
			db = helper.getWritableDatabase() ;
			insertsql = "INSERT INTO MCAlarmTable ( Wheel_ID, Alarm_type, Alarm_msg, isok, First_time ) VALUES ('" + wheelid + "', '" + alarmtype + "', '" + alarmmsg + "', '" + isok + "', '" + simpleDateFormat.format(date) + "' )" ;
			try {
				db.execSQL(insertsql) ;
			} catch (SQLException ex) {}
			
		}catch(Throwable ex){}
	}
	
	/**
	 * Rewrites the message and Second_time of the open (isok '0') rows for the wheel and type.
	 * Callers pass isok '0', so those rows stay open, and First_time keeps the first sighting.
	 */
	private void HistoryUpdate(String wheelid, String alarmtype, String alarmmsg, String isok, Date date) {
		String updatesql ;
		
		try{
			db = helper.getWritableDatabase() ;
			updatesql = "UPDATE MCAlarmTable SET Alarm_msg = '" + alarmmsg + "', isok = '" + isok + "', Second_time = '" + simpleDateFormat.format(date) + "' WHERE Wheel_ID = '" + wheelid + "' AND Alarm_type = '" + alarmtype + "' AND isok = '0'" ;
			try {
				db.execSQL(updatesql) ;
			} catch (SQLException ex) {}
			
		}catch(Throwable ex){}
	}
	
	/**
	 * Resolves the open rows for a wheel and type by setting isok (callers pass '1') and
	 * Second_time. Rows that are already resolved are untouched because of the isok = '0' filter.
	 */
	private void HistorySolve(String wheelid, String alarmtype, String isok, Date date) {
		String updatesql ;
		
		try{
			db = helper.getWritableDatabase() ;
			updatesql = "UPDATE MCAlarmTable SET isok = '" + isok + "', Second_time = '" + simpleDateFormat.format(date) + "' WHERE Wheel_ID = '" + wheelid + "' AND Alarm_type = '" + alarmtype + "' AND isok = '0'" ;
			try {
				db.execSQL(updatesql) ;
			} catch (SQLException ex) {}
			
		}catch(Throwable ex){}
	}
	
	/**
	 * Counts open alarm rows for the notification, leaving out type '5' rows and rows whose
	 * message is "0.0". Rows with an empty message (types '3' and '4') are counted. Every returned
	 * row has isok '0', so the loop counts them all. Any failure returns 0, which makes
	 * notification_run cancel the notification.
	 */
	private int HistoryUnresolveNumber() {
		int counter = 0 ;
		String searchsql ;
		Cursor cursor ;
		
		try{
			db = helper.getReadableDatabase() ;
			searchsql = "SELECT * FROM MCAlarmTable WHERE Alarm_msg <> '0.0' And Alarm_type <> '5' And isok = '0'" ;
			cursor = db.rawQuery(searchsql, null) ;
			
			String isok[] = new String[cursor.getCount()] ;
			int cursorcounter = 0 ;
			counter = 0 ;
			
			if (cursor.getCount() > 0){
				int isokIndex = cursor.getColumnIndex("isok") ;
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), cursorcounter++)
					isok[cursorcounter] = cursor.getString(isokIndex) ;
			}

			for (int i=0 ; i<isok.length ; i++){
				if (isok[i].equals("0"))
					counter++ ;
			}
			
			cursor.close() ;
		}catch(Throwable ex){
			counter = 0 ;
		}
		return counter ;
	}
	
	/**
	 * Resolves every open alarm row of one wheel in a single statement, whatever its type.
	 */
	private void HistoryUpdateAllErr(String wheelid, Date date) {
		String updatesql ;
		
		try{
			db = helper.getWritableDatabase() ;
			updatesql = "UPDATE MCAlarmTable SET isok = '1', Second_time = '" + simpleDateFormat.format(date) + "' WHERE Wheel_ID = '" + wheelid + "' AND isok = '0'" ;
			try {
				db.execSQL(updatesql) ;
			} catch (SQLException ex) {}
			
		}catch(Throwable ex){}
	}
	
	/**
	 * True when the wheel has any open alarm row.
	 */
	private boolean HistorySearchAllErr(String wheelid) {
		boolean isYN = false ;
		String searchsql ;
		Cursor cursor ;
		
		try{
			db = helper.getReadableDatabase() ;
			searchsql = "SELECT * FROM MCAlarmTable WHERE Wheel_ID = '" + wheelid + "' AND isok = '0'" ;
			cursor = db.rawQuery(searchsql, null) ;
			if (cursor.getCount() != 0){
				isYN = true ;
				cursor.close() ;
			}
			cursor.close() ;
			
		}catch(Throwable ex){}
			return isYN ;
	}
	
	/**
	 * Returns the second column of the first MCMsgTmpTable row, which is the snapshot savestatus
	 * stored. An empty table or a failed query gives "", and data("") then processes no records.
	 */
	private String MsgTmpString(){
		String msg = "" ;
		String searchallsql ;
		Cursor cursor ;
		
		try{
			db = helper.getReadableDatabase() ;
			searchallsql = "SELECT * FROM MCMsgTmpTable" ;
			cursor = db.rawQuery(searchallsql, null) ;
			
			if (cursor.getCount() != 0){
				
				cursor.moveToFirst() ;
				msg = cursor.getString(1) ;

			}
			
			cursor.close() ;
		}catch(Throwable ex){
			msg = "" ;
		}
		return msg ;
	}
	
	/**
	 * True when the snapshot table has a row; resolvemsg uses it to choose between insert and
	 * update.
	 */
	private boolean MsgTmpSearch(){
		boolean isYN = false ;
		String searchsql ;
		Cursor cursor ;
		
		try{
			db = helper.getReadableDatabase() ;
			searchsql = "SELECT * FROM MCMsgTmpTable" ;
			cursor = db.rawQuery(searchsql, null) ;
			if (cursor.getCount() != 0){
				isYN = true ;
				cursor.close() ;
			}
			cursor.close() ;
		}catch(Throwable ex){}
			return isYN ;
	}
	
	/**
	 * Inserts the snapshot as a quoted SQL literal. savestatus output contains only '$', '#',
	 * digits and upper-case hex letters.
	 */
	private void MsgTmpInsert(String msgtmp){
		String insertsql ;
		
		try{
			db = helper.getWritableDatabase() ;
			insertsql = "INSERT INTO MCMsgTmpTable ( msgTmp ) VALUES ('" + msgtmp + "' )" ;
			try {
				db.execSQL(insertsql) ;
			} catch (SQLException ex) {}
			
		}catch(Throwable ex){}
	}
	
	/**
	 * There is no WHERE clause, so msgTmp is overwritten in every row. resolvemsg calls this only
	 * after MsgTmpSearch has found a row.
	 */
	private void MsgTmpUpdate(String msgtmp) {
		String updatesql ;
		
		try{
			db = helper.getWritableDatabase() ;
			updatesql = "UPDATE MCMsgTmpTable SET msgTmp = '" + msgtmp + "' " ;
			try {
				db.execSQL(updatesql) ;
			} catch (SQLException ex) {}
			
		}catch(Throwable ex){}
	}
	
	/**
	 * True when any registration row is already marked isSend = '1'; SendData uploads only when
	 * this is false.
	 */
	private boolean RegisterIdSearch() {
		boolean isYN = false ;
		String searchsql ;
		Cursor cursor ;
		
		try{
			db = helper.getReadableDatabase() ;
			searchsql = "SELECT * FROM MCRegisterIdTable WHERE isSend = '1'" ;
			cursor = db.rawQuery(searchsql, null) ;
			if (cursor.getCount() != 0){
				isYN = true ;
				cursor.close() ;
			}
			cursor.close() ;
		}catch(Throwable ex){}
			return isYN ;
	}
	
	/**
	 * Marks every unsent registration row as sent; SendData calls it only after the server
	 * accepted the upload.
	 */
	private void RegisterIdUpdate() {
		String updatesql ;
		
		try{
			db = helper.getWritableDatabase() ;
			updatesql = "UPDATE MCRegisterIdTable SET isSend = '1' WHERE isSend = '0'" ;
			try {
				db.execSQL(updatesql) ;
			} catch (SQLException ex) {}
			
		}catch(Throwable ex){}
	}
	
	/**
	 * Returns five strings from columns 1 to 5 of the first MCRegisterIdTable row, in the order
	 * that SendData's mask indexes them. An empty table gives five empty strings, and a failed
	 * query resets all five to empty.
	 */
	private String[] RegisterIdString(){
		String registerid = "" ;
		String phonenumber = "" ;
		String phonemodle = "" ;
		String useremail = "" ;
		String vername = "" ;
		
		String userdata[] = new String[5] ;
		Cursor cursor ;
		String searchallsql ;
		
		try{
			try{
				db = helper.getReadableDatabase() ;
				searchallsql = "SELECT * FROM MCRegisterIdTable" ;
				cursor = db.rawQuery(searchallsql, null) ;
				
				if (cursor.getCount() != 0){
					
					cursor.moveToFirst() ;
					registerid = cursor.getString(1) ;
					phonenumber = cursor.getString(2) ;
					phonemodle = cursor.getString(3) ;
					useremail = cursor.getString(4) ;
					vername = cursor.getString(5) ;
					
				}
				
				userdata[0] = registerid ;
				userdata[1] = phonenumber ;
				userdata[2] = phonemodle ;
				userdata[3] = useremail ;
				userdata[4] = vername ;
				
				cursor.close() ;
			}catch(Throwable ex){
				userdata[0] = "" ;
				userdata[1] = "" ;
				userdata[2] = "" ;
				userdata[3] = "" ;
				userdata[4] = "" ;
			}
		}catch(Throwable ex){
			userdata[0] = "" ;
			userdata[1] = "" ;
			userdata[2] = "" ;
			userdata[3] = "" ;
			userdata[4] = "" ;
		}
		return userdata ;
	}
	
	
	//通知欄位設定區
	@SuppressWarnings("deprecation")
	private void Notification(int unreslovenumber){
		// Posts or replaces notification id 0 with the open alarm count; tapping it opens
		// TireHawkActivity in a new task. Nothing is posted while demoisconnecting is true, so
		// alarms raised by the demo stay silent. When realisconnecting is true,
		// Notification.DEFAULT_ALL adds the default sound, vibration and lights.
		if(!demoisconnecting){
			notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE ) ;
			
			Intent notifyIntent = new Intent(this, TireHawkActivity.class);
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent appIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0) ;
			notification = new Notification();
			notification.icon = R.drawable.androidicon ;
			notification.tickerText = getString(R.string.notification_status_title) ;
			if(realisconnecting)
				notification.defaults = Notification.DEFAULT_ALL;
			// recoverBuilder starts from the icon, ticker text and defaults set above, then adds
			// the title, the count text and the tap intent.
			notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(getString(R.string.notification_title)).setContentText(String.valueOf(unreslovenumber) + "  " + getString(R.string.notification_word)).setContentIntent(appIntent).build() ;
			notificationManager.notify(0, notification) ;
		}
	}

	/**
	 * Re-encodes wheels 0 to 3 into four '$...#' segments of 12 characters each, in the layout
	 * that data() reads back: wheel, battery, update, half digit, two hex Pre digits, two hex
	 * digits of Tem + 40, power, then "99". For example, battery 0, update 1, Pre 34.5, Tem 18 and
	 * power 1 give "$0015223A199#". It also saves the settings each time it runs.
	 */
	private String savestatus(){
		String lfbat = "" ;
		String lfupdate = "" ;
		String lfpre_dec = "" ;
		String rfbat = "" ;
		String rfupdate = "" ;
		String rfpre_dec = "" ;
		String lrbat = "" ;
		String lrupdate = "" ;
		String lrpre_dec = "" ;
		String rrbat = "" ;
		String rrupdate = "" ;
		String rrpre_dec = "" ;

		lfbat += LFBat ;
		rfbat += RFBat ;
		lrbat += LRBat ;
		rrbat += RRBat ;

		lfupdate += LFUp ;
		rfupdate += RFUp ;
		lrupdate += LRUp ;
		rrupdate += RRUp ;
		
		lfpre_dec += LFPre_Dec ;
		rfpre_dec += RFPre_Dec ;
		lrpre_dec += LRPre_Dec ;
		rrpre_dec += RRPre_Dec ;

		String lfpre = Integer.toHexString(LFPre).toUpperCase() ;
		String rfpre = Integer.toHexString(RFPre).toUpperCase() ;
		String lrpre = Integer.toHexString(LRPre).toUpperCase() ;
		String rrpre = Integer.toHexString(RRPre).toUpperCase() ;

		// Single hex digits are left-padded ('A' becomes "0A") so that every segment stays 12
		// characters long and passes the length filter in data().
		if(lfpre.length()==1)
			lfpre=0+lfpre;
		if(rfpre.length()==1)
			rfpre=0+rfpre;
		if(lrpre.length()==1)
			lrpre=0+lrpre;
		if(rrpre.length()==1)
			rrpre=0+rrpre;

		// resolvemsg keeps only Tem values from -40 to 130, so Tem + 40 lies between 0 and 170 and
		// needs at most two hex digits.
		String lftem = Integer.toHexString(LFTem+40).toUpperCase() ;
		String rftem = Integer.toHexString(RFTem+40).toUpperCase() ;
		String lrtem = Integer.toHexString(LRTem+40).toUpperCase() ;
		String rrtem = Integer.toHexString(RRTem+40).toUpperCase() ;

		if(lftem.length()==1)
			lftem=0+lftem;
		if(rftem.length()==1)
			rftem=0+rftem;
		if(lrtem.length()==1)
			lrtem=0+lrtem;
		if(rrtem.length()==1)
			rrtem=0+rrtem;
		// Power holds one hex digit from 0 to 15 taken from resolvechar, so it needs no padding.
		String lfpower = Integer.toHexString(LFPower).toUpperCase() ;
		String rfpower = Integer.toHexString(RFPower).toUpperCase() ;
		String lrpower = Integer.toHexString(LRPower).toUpperCase() ;
		String rrpower = Integer.toHexString(RRPower).toUpperCase() ;

		String msg = 	"$" + "0" + lfbat + lfupdate + lfpre_dec + lfpre + lftem + lfpower + "99#" +
				"$" + "1" + rfbat + rfupdate + rfpre_dec + rfpre + rftem + rfpower + "99#" +
				"$" + "2" + lrbat + lrupdate + lrpre_dec + lrpre + lrtem + lrpower + "99#" +
				"$" + "3" + rrbat + rrupdate + rrpre_dec + rrpre + rrtem + rrpower + "99#" ;
		// Because this runs here, every processed message, including an empty read, also rewrites
		// the preferences.
		WriteSetting() ;
		
		return msg ;
	}
	
	
}
