/*
 * Holds the app's shared constants: database, table and column names, the SharedPreferences file
 * name and its keys, alarm type and status codes, network settings, device model strings, delays
 * and web addresses. Everything is static, and IPADDRESS and PORT are the only fields that are not
 * final.
 */
package com.valvavan.motor.other;

public class StringClass {
	/**
	 * Names for one database and three tables: the alarm table, the message table and the
	 * register-id table. All three tables use the same column name sn for their serial column.
	 */
	public interface DBSchema{
		public static final String DATABASE_NAME = "MCAlarmDB";
		public static final String TABLE_NAME = "MCAlarmTable";
		public static final String WHEEL_ID = "Wheel_ID";
		public static final String ALARM_TYPE = "Alarm_type";
		public static final String ALARM_MSG = "Alarm_msg";
		public static final String FIRST_TIME = "First_time";
		public static final String SECOND_TIME = "Second_time";
		public static final String ALARM_SN = "sn";
		public static final String ISOK = "isok";
		public static final String ISSEND = "isSend";
		public static final String TABLE_NAME2 = "MCMsgTmpTable";
		public static final String MsgTmp_SN = "sn";
		public static final String MsgTmp = "msgTmp";
		public static final String TABLE_NAME3 = "MCRegisterIdTable";
		public static final String REGISTERID_SN = "sn";
		public static final String REGISTERID = "RegisterId";
		public static final String USEREMAIL = "UserEmail";
		public static final String USERPHONEModel = "UserPhoneModel";
		public static final String USERPHONENUMBER = "UserPhoneNumber";
		public static final String VERSIONNAME = "VersionName";
	}
	/**
	 * TireHawkIndex opens the preferences file with this name in MODE_PRIVATE. The keys below are
	 * stored in that file.
	 */
	public static final String PREF = "Setting_Data";
	public static final String SETTING_SPNTEMUNIT = "Setting_spnTemUnit";
	public static final String SETTING_SPNPREUNIT = "Setting_spnPreUnit";
	public static final String SETTING_SBLOWPRE = "Setting_sbLowPre";
	public static final String SETTING_SBHEIGHTPRE = "Setting_sbHeightPre";
	public static final String SETTING_SBHEIGHTTEM = "Setting_sbHeightTem";
	public static final String SETTING_TBTNSOUND = "Setting_tbtnSound";
	public static final String SETTING_SPNALARMSOUNDSELECTION = "Setting_spnAlarmSoundSelection";
	public static final String SETTING_TBTNVIBR = "Setting_tbtnVibr";
	public static final String SETTING_BOOLEANISRUN = "Setting_isRun";
	public static final String SETTING_BOOLEANISONOFF = "Setting_isOnOff";
	public static final String SETTING_BOOLEANISCONNECTED = "Setting_isConnected";
	public static final String SETTING_BOOLEANISCONNECTEDSEND = "Setting_isConnectedSend";
	public static final String SETTING_STRMSGTMP = "Setting_strmsgtmp";
	public static final String SETTING_SPNBG = "Setting_spnBg";
	/**
	 * Each status key is repeated for the four wheel prefixes LF, RF, LR and RR, so code handling
	 * one wheel has three matching copies.
	 */
	public static final String STATUS_LFTEM = "Status_LFTem";
	public static final String STATUS_LFPRE = "Status_LFPre";
	public static final String STATUS_LFBAT = "Status_LFBat";
	public static final String STATUS_RFTEM = "Status_RFTem";
	public static final String STATUS_RFPRE = "Status_RFPre";
	public static final String STATUS_RFBAT = "Status_RFBat";
	public static final String STATUS_LRTEM = "Status_LRTem";
	public static final String STATUS_LRPRE = "Status_LRPre";
	public static final String STATUS_LRBAT = "Status_LRBat";
	public static final String STATUS_RRTEM = "Status_RRTem";
	public static final String STATUS_RRPRE = "Status_RRPre";
	public static final String STATUS_RRBAT = "Status_RRBat";
	public static final String STATUS_LFPRE_DEC = "Status_LFPre_Dec";
	public static final String STATUS_LFUPDATE = "Status_LFUpdate";
	public static final String STATUS_RFPRE_DEC = "Status_RFPre_Dec";
	public static final String STATUS_RFUPDATE = "Status_RFUpdate";
	public static final String STATUS_LRPRE_DEC = "Status_LRPre_Dec";
	public static final String STATUS_LRUPDATE = "Status_LRUpdate";
	public static final String STATUS_RRPRE_DEC = "Status_RRPre_Dec";
	public static final String STATUS_RRUPDATE = "Status_RRUpdate";
	public static final String SETTING_INTLOG = "Setting_intLog";
	public static final String SETTING_SBLOG = "Setting_sbLog";
	public static final String LRERRCOUNTER = "Save_LRerrcounter";
	public static final String RRERRCOUNTER = "Save_RRerrcounter";
	public static final String LFTIMES = "LFTimes";
	public static final String RFTIMES = "RFTimes";
	public static final String LRTIMES = "LRTimes";
	public static final String RRTIMES = "RRTimes";
	public static final String LFERRCOUNTER = "Save_LFerrcounter";
	public static final String RFERRCOUNTER = "Save_RFerrcounter";
	public static final String REGISTERIDACCEPTISOK = "RegisterIdAcceptisOK";
	public static final String REGISTERIDSENDIDOK = "RegisterIdSendisOK";
	
	/**
	 * Alarm types are stored as the strings "0" to "5", not as ints, so comparisons must use
	 * equals.
	 */
	public static final String ALARMTYPE_HEIGHTPRE = "0";
	public static final String ALARMTYPE_LOWPRE = "1";
	public static final String ALARMTYPE_HEIGHTTEM = "2";
	public static final String ALARMTYPE_SENSORERR = "3";
	public static final String ALARMTYPE_PRENOCHANGE = "4";
	public static final String ALARMTYPE_LOWBATTERY = "5";
	
	/**
	 * TireHawkAdapter compares its status array against these two codes: "0" paints a row white
	 * and "1" paints it in the alarmsolve colour. The value "0" is also ALARMTYPE_HEIGHTPRE, so a
	 * code only has meaning together with the field it came from.
	 */
	public static final String ALARMISUNRESOLVED = "0";
	public static final String ALARMISSOLVE = "1";
	/**
	 * IPADDRESS and PORT are mutable static state, so any assignment is seen by every class that
	 * reads them for the rest of the process.
	 */
	public static String IPADDRESS = "";

	public static int PORT = 5000;
	public static final int TIMES = 300;
	public static final int TIMESSTOP = 301;
	
	/**
	 * CR followed by LF.
	 */
	public static final String WRAP = "\r\n";
	
	//device model names
	public static final String NEXUS7 = "Nexus 7";
	public static final String SAMSUNGNOTE = "GT-N7000";
	public static final String GALAXYTAB3G = "GT-P5100";
	public static final String SAMSUNS2 = "GT-I9100";
	public static final String HTCONES = "HTC One S";
	public static final String HTCONEV = "HTC One V";
	
	public static final String SAMSUNGNOTE2 = "GT-N7100";
	public static final String SAMSUNS3 = "GT-I9300";
	public static final String GALAXYTAB2 = "GT-P5110";
	public static final String ASUSTransformer = "ASUS Transformer Pad TF300T";
	public static final String HTCONEX = "HTC One X";
	
	public static final String HTCONEXPLUS = "HTC One X+";
	public static final String GALAXYTAB2_7 = "GT-P3100";
	public static final String HTCSENSATION = "HTC Sensation Z710e";
	
	public static final String ACCOUNTTYPEGOOGLE = "com.google";
	//android sdk version
	public static final int ANDROIDVERSION = 4;
	
	//delay time
	public static final int DELAYTIME = 2*60*1000;
	/**
	 * DELAYTIME just above evaluates to 2*60*1000 = 120000.
	 */
	public static final int DELAYSECOND = 1500;
	
	public static final String TOGGLEBTNV = "ToggleBtnV";
	public static final String TOGGLEBTNM = "ToggleBtnM";
	/**
	 * Fixed web addresses that the code that uses them receives verbatim.
	 */
	public static final String URLTEST = "http://www.google.com.tw/";
	public static final String URLSETTING = "http://www.vendor.example/500net/getSetting.php";
	public static final String URLUSERDATA = "http://www.vendor.example/500net/insertUserData_mc.php";
	public static final String GETID = "$GETID#";
}
