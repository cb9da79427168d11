/*
 * Runs a pjsua2 SIP stack inside an Android Service and exposes registration, calls, DTMF, audio
 * routing and voice and video media control to the rest of the app. Almost every public entry
 * point only queues a matching *Runnable method on a LooperExecutor, so pjsip and media engine
 * work happens on that one thread, and returns at once, usually with true. onCreate builds the
 * executor and the network receiver. onStart queues stack loading (loadStack, then sipStart) and a
 * registration refresh, and onDestroy queues the stack teardown. The shared state is
 * current_account and current_call: callback methods such as onIncomingCall, OnCallConnected,
 * OnCallEnded and the registration callbacks update them and report to the registered Sip*Listener
 * objects, and a static instance reference lets other code reach the running service.
 */
package com.garvitor.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.RemoteViews;

import com.garvitor.mediaengine.Engine;
import com.garvitor.mediaengine.MediaEngine;
import com.garvitor.mediaengine.VideoFrameInfo;
import com.garvitor.mediaengine.VideoStreamObserver;
import com.garvitor.sipsdk.SipAddStreamListener;
import com.garvitor.sipsdk.SipApCallPeer;
import com.garvitor.sipsdk.SipCallConnectedListener;
import com.garvitor.sipsdk.SipCallDisConnectListener;
import com.garvitor.sipsdk.SipIncomingListener;
import com.garvitor.sipsdk.SipOutgoingListener;
import com.garvitor.sipsdk.SipRegisterListener;
import com.garvitor.util.Debug;
import com.garvitor.util.Direction;
import com.garvitor.util.RegState;
import com.garvitor.util.RegistrationErrorCode;
import com.garvitor.util.RegistrationState;
import com.garvitor.util.UIUtils;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pj_turn_tp_type;
import org.pjsip.pjsua2.pjsip_cred_data_type;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsip_transport_type_e;

public class PjSipService extends Service implements Handler.Callback,VideoStreamObserver{
	private final String TAG = PjSipService.class.getSimpleName();
	private static final String THIS_FILE = "PjSipService";
	
	/**
	 * Port 0 is passed for the UDP and TCP transports, which lets the stack bind any free port;
	 * the TLS transport gets its own fixed port in sipStart.
	 */
	private final int SIP_PORT = 0;
	/**
	 * Used as both the file log level and the console log level of the pjsip endpoint.
	 */
	private final int LOG_LEVEL = 2;
	
	/**
	 * Created in sipStart and deleted in destroyPjStack; refreshRegistrationRunnable and
	 * MakeCallRunnable treat a null ep as no running stack.
	 */
	private Endpoint ep = null;
	private EpConfig epConfig = null;
	private TransportConfig sipTpConfig = null;
	/**
	 * At most one account is held. RegisterSipAccountRunnable replaces it and
	 * UnRegisterSipAccountRunnable deletes it.
	 */
	private PjSipAccount current_account = null;
	public  AccountConfig accCfg = null;
	/**
	 * The single current call. While it is set, new outgoing calls are ignored and new incoming
	 * calls are refused as busy. OnCallEnded, OnCallFailed or a failed makeCall clears it.
	 */
	private PjSipCall current_call = null;
	
	private MediaEngine mMediaEngine = null;
	
	private MediaPlayer waitMedia = null;
	
	private int _maxVolume = 0;
	/**
	 * Rescaled against the stream maximum in onCreate and sipStart; the worked numbers are given
	 * there.
	 */
	private int _volumeLevel = 200;
	
	/**
	 * Set by loadConfig. When true, the next account built in RegisterSipAccountRunnable gets ICE
	 * and TURN enabled with the turn_* values.
	 */
	private boolean useIce_ = false;
	
	private String stun_server_;
	private String turn_server_;
	private String turn_user_;
	private String turn_password_;
	private String video_codecs_;
	private String audio_codecs_;
	
	private Engine mEngine;
	
	/**
	 * Compared without case against udp, tcp and tls to pick the suffix that is appended to every
	 * SIP URI built here.
	 */
	private String transport_type_ = "udp";
	
	//for register
	private String phoneNumber;
	/**
	 * Together with phoneNumber and sip_server, these are saved by RegisterSipAccountRunnable and
	 * reused by refreshRegistrationRunnable and the network receiver to register again.
	 */
	private String password;
	private String sip_server;
	
	/**
	 * Empty for udp, ";transport=tcp" or ";transport=tls" otherwise; appended to the account,
	 * registrar and dialed URIs.
	 */
	private String transport_data = null;
	
	public String maudio_codecs = "opus,isac,g729,pcma,pcmu";
	public String mvideo_codecs = "vp8,vp9,h264,red,ulpfec,rtx";
	
	private SipRegisterListener   mSipRegisterListener = null;
	private SipAddStreamListener  mSipAddStreamListener = null;
	private SipCallConnectedListener mSipCallConnectedListener = null;
	private SipIncomingListener   mSipIncomingListener = null;
	private SipOutgoingListener  mSipOutgoingListener = null;
	private SipCallDisConnectListener mSipCallDisconnectListener = null;
	
	/**
	 * Built with this service as its callback, but handleMessage returns false for every message.
	 */
	private final Handler handler = new Handler(this);
	
	/**
	 * Static, so the last registration outcome lasts as long as the process, across service
	 * instances; LastRegistrationState and LastRegistrationErrorCode read it.
	 */
	private static RegistrationState reg_state = RegistrationState.None;
	private static RegistrationErrorCode reg_error_code = RegistrationErrorCode.None;
	
	/**
	 * Set in onCreate and cleared in onDestroy; instance() throws while it is null.
	 */
	private static PjSipService the_service_instance_ = null;
	private SurfaceView local_renderer_ = null;
	private SurfaceView remote_renderer_ = null;
	public final static int TALKINGNOTIFICATION_ID = 30;
	private MediaPlayer mediaPlayer;
	private Vibrator vib;
	/**
	 * True between a successful sipStart and destroyPjStack. RegisterSipAccountRunnable and
	 * UnRegisterSipAccountRunnable return early while it is false.
	 */
	private boolean created = false;
	/**
	 * hasSipStack becomes true once the native library has loaded. sipStackIsCorrupted is set
	 * after a link error and stops loadStack from trying again.
	 */
	private boolean hasSipStack = false;
	private boolean sipStackIsCorrupted = false;
	/**
	 * The single worker thread that every queued *Runnable runs on; it is created and started in
	 * onCreate and asked to stop in onDestroy.
	 */
	private LooperExecutor executor = null;
	private NetWorkBroadCast mNetWorkBroadCast;
	
	
	/**
	 * Transport IDs returned by ep.transportCreate; each one stays -1 if its creation throws.
	 */
	private int transport_id_udp = -1;
	private int transport_id_tcp = -1;
	private int transport_id_tls = -1;
	private int transport_id_udp6 = -1;
	
	/**
	 * Fetched lazily by MuteMic and SetLoudspeakerStatus.
	 */
	private AudioManager audioManager = null;
	/**
	 * Filled by the VideoStreamObserver callbacks with the received frame size and with the rates
	 * in both directions; GetVideoFrameInfo hands it out.
	 */
	VideoFrameInfo frame_info = new VideoFrameInfo();
	PendingIntent contentIntent;
	RemoteViews remoteViews;
	
	public static boolean isSystemCalling = false;
	private boolean mIsIOSPush =false;


	//静态方法，返回PjSipService
	public static PjSipService instance()
	{
		// This throws rather than returning null, so code that may run before onCreate or after
		// onDestroy should call isready first.
		if (the_service_instance_==null)
			throw new RuntimeException("the_service_instance_ not instanciated yet");
		return the_service_instance_;
	}
	//静态方法，检测PjSipService确定是否为空
	public static boolean isready()
	{
		return the_service_instance_!=null;
	}
	//加载sip协议栈，由startSipStack调用
	private boolean loadStack()
	{
		// Once the library has loaded, later calls return at once, so repeated onStart calls do
		// not reload it.
		if (hasSipStack)return true;
		
		// After a link error the flag stays set, and every later call returns false without
		// retrying.
		if (!sipStackIsCorrupted) 
		{
			try 
			{	            	
				// The media Engine is created and registered with this service before the native
				// pjsua2 library is loaded.
				mEngine = new Engine();
				mEngine.register(this);
				System.loadLibrary("pjsua2");
				hasSipStack = true;
				return true;
			}
			catch (UnsatisfiedLinkError e) 
			{
				// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch to
				// be handled here.
				Log.e(THIS_FILE, "We have a problem with the current stack.... NOT YET Implemented", e);
				hasSipStack = false;
				sipStackIsCorrupted = true;
				return false;
			}
			catch (Exception e) 
			{
				Log.e(THIS_FILE, "We have a problem with the current stack....", e);	
				return false;
			}
		}
		return false;
	}
	//上面loadStack之后调用这个方法，开启相关sip服务
	private boolean sipStart()
	{
		// Requires loadStack to have succeeded, because every pjsua2 object below depends on the
		// native library.
		if (!hasSipStack) 
		{
			Log.e(THIS_FILE, "We have no sip stack, we can't start");
			return false;
		}
		// When the stack already exists, the method returns false without touching it, so a second
		// start does nothing.
		if (!created)
		{
			//==================配置初始化===============
			ep = new Endpoint();//各个类的初始化
			epConfig = new EpConfig();
			sipTpConfig = new TransportConfig();
			sipTpConfig.setPort(SIP_PORT);//端口设置
			//Создание конфига ядра
			// Override log level setting
			epConfig.getLogConfig().setLevel(LOG_LEVEL);
			epConfig.getLogConfig().setConsoleLevel(LOG_LEVEL);
			// 配置日志写入器
			LogConfig log_cfg = epConfig.getLogConfig();
			logWriter = new VLogWriter();
			log_cfg.setWriter(logWriter);
			// 移除和关闭日志装饰
	        long decor = log_cfg.getDecor();
	        // Clears the carriage-return and newline flags from the decoration mask, so messages
	        // reach VLogWriter without their own line break before println adds one.
	        decor &= ~(pj_log_decoration.PJ_LOG_HAS_CR.swigValue() | pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue());
	        log_cfg.setDecor(decor);
	        // 配置媒体端点
	        try 
	        {
				// Exceptions from libCreate are ignored. Only failures of libInit or libStart end
				// the start with false.
				ep.libCreate();
			}
	        catch (Exception e) 
	        {
			}			
	        //由EndpointConfig派生的 UaConfig 此配置结构用于API pjsua_init()来配置pjsua应用程序
			UaConfig ua_cfg = epConfig.getUaConfig();
			ua_cfg.setUserAgent("garvitor");//设置useragent
			// A null or empty stun_server_ leaves the list empty, so no STUN server is configured.
			StringVector stun_servers = new StringVector();
			if( !TextUtils.isEmpty(stun_server_) )
			{
				stun_servers.add(stun_server_);
			}
			ua_cfg.setStunServer(stun_servers);
			try
	        {
	            // If init throws, created stays false and the method reports failure.
	            ep.libInit(epConfig);
	        } catch (Exception e) {return false;}
	        //Создание транспортных конфигов
	        sipTpConfig.setPort(SIP_PORT);
	        // Each transport is created in its own try block, so one failure only leaves its ID at
	        // -1 and does not stop the others. UDP and TCP reuse SIP_PORT, while TLS is switched
	        // to 8897.
	        try
	        {
		        // UDP Trasnport
		        transport_id_udp = ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, sipTpConfig);			        
	        } catch (Exception e) {}
	        sipTpConfig.setPort(SIP_PORT);
	        try
	        {	            	
	            // TCP Transport
	            transport_id_tcp = ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, sipTpConfig);
	        } catch (Exception e) {} 
	        sipTpConfig.setPort(8897);
	        try
	        {
           	    // TLS Transport
           	    transport_id_tls = ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, sipTpConfig);
	        } catch (Exception e) {}
	        // Started after the transports have been created; if it throws, created stays false.
	        try
	        {
	        	//Создание самого ядра SIP
	            ep.libStart();	            
	        } 
	        catch (Exception e) 
	        {return false;}
	        //Создание медиа движка
	        if(mMediaEngine == null)
	        	mMediaEngine = new MediaEngine();
			 // 配置音频管理器
			AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
			// With _volumeLevel 200 and a maximum of 5, 200*5/255 is 3 in integer math, and
			// 3*255/5 gives 153; a second pass keeps 153. The call stream itself is then set to
			// its maximum.
			_maxVolume =  audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			// A zero maximum skips the scaling, which also avoids dividing by zero.
			if (_maxVolume<=0) 
			{
				Debug.i(TAG, "Could not get max volume!");
			}
			else
			{ 			
				_volumeLevel = _volumeLevel*_maxVolume/255*255/_maxVolume;
				// 通话音量设为最大值
				audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, _maxVolume, 0);
			}
			created = true;
			return true;
        }
		return false;
	}
	//停止sip协议栈
	private boolean stopSipStack()
	{
		Log.d(THIS_FILE, ">> SIP STOP <<");
		// Only a created stack is torn down, and the method returns true in every case.
		if (created) 
		{
			destroyPjStack();
		}
		return true;
	}
	//销毁pjsip端点
	private void destroyPjStack()
	{
		System.gc();		
        try 
        {
			// Errors from libDestroy are ignored. The wrapper is still deleted and created is
			// cleared, so a later sipStart can build a new stack.
			ep.libDestroy();
		}
        catch (Exception e) 
        {
		}        
        ep.delete();
		ep = null;	
		created = false;
	}
	//启动服务
	public static void startService(Context ctxt)
	{
		// If the service is already running, this only delivers another onStart, which queues
		// another stack start and registration refresh.
		Intent it = new Intent(ctxt, PjSipService.class);
		ctxt.startService(it);
	}
	//加载并启动sip协议栈
	private void startSipStack()
	{
		Log.d(THIS_FILE, "Start was asked and we should actually start now");
		if (!loadStack()) 
		{
			Log.e(THIS_FILE, "Unable to load SIP stack !! ");
			return;
		}
		// If we can start, just start
		Log.d(THIS_FILE, "Ask pjservice to start itself");
		// A failed sipStart is not reported further; the service keeps running without a usable
		// stack.
		if( !sipStart() )
		{
			
		}
		
	}
	private void startCallingSound(boolean vibrate)
	{
		// Creates the wait sound once through UIUtils.phoneWaitSound; while one exists, a further
		// call does nothing.
		if( waitMedia == null )
		{
			waitMedia = UIUtils.phoneWaitSound( getApplicationContext() );
		}
	}
	 private void stopCallingSound()
		{
			// Does nothing when no wait sound exists, so every call-end path can call it.
			if (waitMedia != null) 
			{
				waitMedia.stop();
				waitMedia.release();
				waitMedia = null;
			}
		}
	 @Override
		public void onCreate()
		{
			super.onCreate();
			// This receiver re-enables or disables registration when connectivity changes;
			// onDestroy unregisters it.
			mNetWorkBroadCast = new NetWorkBroadCast();
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mNetWorkBroadCast, mIntentFilter);
			AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Same scaling as in sipStart. Running it here first and again in sipStart leaves the
			// value unchanged: 200 becomes 153 with a maximum of 5.
			_maxVolume =  audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			if (_maxVolume>0) 
			{ 			
				_volumeLevel = _volumeLevel*_maxVolume/255*255/_maxVolume;
				// 通话音量设为最大值
				audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, _maxVolume, 0);
			}
			// Call audio starts on the earpiece; SetLoudspeakerStatus switches it later.
			audio.setSpeakerphoneOn(false);
			// From here until onDestroy, instance() returns this service.
			the_service_instance_ = this;
			
			// The executor has to exist before onStart, which queues the stack start on it.
			executor = new LooperExecutor();
			executor.requestStart();
		}
		@Override
		public void onDestroy()
		{	
			super.onDestroy();
			System.out.println("=======================onDestroy==============");
			
			// Undoes the Engine registration made in loadStack.
			if(mEngine != null)
			{
				mEngine.unRegister();
				mEngine = null;
			}
			// Cleared before the teardown, so instance() throws from here on, even while the
			// queued stop is still pending.
			the_service_instance_ = null;
			if(mNetWorkBroadCast != null) 
			{
				unregisterReceiver(mNetWorkBroadCast);
			}
			// The stack is stopped on the executor thread where it was created. This task is
			// queued before requestStop is called.
			executor.execute(new Runnable()       //在executor中执行Runnable方法
			{
				@Override
				public void run()
				{
					if (!stopSipStack()) 
					{
						Log.e(THIS_FILE, "Somebody has stopped the service while there is an ongoing call !!!");
					}
					Log.i(THIS_FILE, "--- SIP SERVICE DESTROYED ---");
				}
			});
			if( executor != null ){
				executor.requestStop();
			}			
		}
		//方法重写了超类Service的onStart方法
	@Override
	public void onStart(Intent intent, int startId)
	{
		// Each start queues the stack start and then refreshRegistration. refreshRegistration
		// queues one more task, so the refresh runs after the stack is up.
		super.onStart(intent, startId);
		Debug.i(TAG, "phone service onStart");
		System.out.println("===============PjSipService========onStart==============");
		executor.execute(new Runnable(){
			public void run()
			{
				startSipStack();
				refreshRegistration();
			}
		});	
	}
	/**
	 * Binding is not supported; clients use startService and the static instance() instead.
	 */
	@Override
	 public IBinder onBind(Intent intent)
	{
		//回调方法，因为startService并不能在Service和Activity之间建立起直接的通信渠道
		return null;
	}
	//通过RegisterSipAccount方法进来的，这里把值赋给相关参数并创建账户
	private void RegisterSipAccountRunnable(String UserName, String UserPassword, String SipServer, String transport_type)
	{
		System.out.println("=====================RegisterSipAccountRunnable==================1");
		// Calls that arrive before the stack is created are dropped without storing the
		// credentials, so a later refresh has nothing to retry.
		if (!created) return;	
		System.out.println("=====================RegisterSipAccountRunnable==================2");
		transport_type_ = transport_type;
		phoneNumber = UserName;
		password = UserPassword;
		sip_server = SipServer;
		
		// A new account is built only when none exists or the current one is not registered, which
		// is deleted first; otherwise the stored credentials change but the live account keeps its
		// old configuration.
		if( current_account == null || !current_account.GetIsRegistered() )
    	{
			if( current_account != null )
			{
				current_account.delete();
			}
			//创建账户配置并将其UA配置属性设置为合理的默认值。
			accCfg = new AccountConfig();			
			accCfg.getSipConfig();
			// ICE and TURN over UDP use the values stored by loadConfig with a plain-text
			// password; when useIce_ is false, the NAT settings keep their defaults.
			if( useIce_ )
			{
				accCfg.getNatConfig().setIceEnabled(true);
			    accCfg.getNatConfig().setTurnEnabled(true);
				accCfg.getNatConfig().setTurnPasswordType
					(pjsip_cred_data_type.PJSIP_CRED_DATA_PLAIN_PASSWD.swigValue());
				accCfg.getNatConfig().setTurnConnType(pj_turn_tp_type.PJ_TURN_TP_UDP);
				accCfg.getNatConfig().setTurnServer(turn_server_);
				accCfg.getNatConfig().setTurnUserName(turn_user_);
				accCfg.getNatConfig().setTurnPassword(turn_password_);
			}
			// The account is constructed with accCfg before the URIs and credentials are filled
			// in; the create(accCfg) call at the end passes the completed config.
			current_account = new PjSipAccount(accCfg);
			current_account.initService(this);//将自己赋给service
			// For user 1001 on host over tcp, this gives the ID sip:1001@host;transport=tcp and
			// the registrar sip:host;transport=tcp. udp adds no suffix, and any other value keeps
			// the previous transport_data.
			if( transport_type_.equalsIgnoreCase("udp") )
			{
				transport_data = "";
			}
			else if( transport_type_.equalsIgnoreCase("tcp"))
			{
				transport_data = ";transport=tcp";
			}
			else if( transport_type_.equalsIgnoreCase("tls"))
			{
				transport_data = ";transport=tls";
			}
			//setIdUri是账户ID值，这里拼接三个相关信息
			accCfg.setIdUri("sip:" + phoneNumber +"@"+sip_server+transport_data);
			accCfg.getRegConfig().setRegistrarUri("sip:" + sip_server+transport_data);
			//getAuthCreds是获取该帐户的SIP身份验证信息
			AuthCredInfoVector creds = accCfg.getSipConfig().getAuthCreds();
			// The list is cleared so that only the current user's entry is used. Realm * answers a
			// challenge from any realm, and an empty user name adds no credential at all.
			creds.clear();
			if( phoneNumber.length() != 0 )
			{
				creds.add( new AuthCredInfo("Digest", "*", phoneNumber, 0, password) );
			}
			//清空代理节点
			StringVector proxy = accCfg.getSipConfig().getProxies();
			proxy.clear();
			try 
			{
				// pjsip requires threads it did not create to be registered before they call into
				// the library, so the executor thread registers itself here under the name
				// garvitor if needed.
				if (!current_account.libIsThreadRegistered()) 
	    		{
					current_account.libRegisterThread("garvitor");
				}
				System.out.println("=====================RegisterSipAccountRunnable==================3");
				// Errors from create are ignored, and current_account stays assigned to the new
				// object.
				current_account.create(accCfg);				
			} 
			catch (Exception e) 
			{
				
			}
        }
	}
	public void refreshRegistration()
	{	
		executor.execute(new Runnable(){
			public void run(){
				refreshRegistrationRunnable();
			}
		});	
	}
	//已注册则刷新注册，否则用保存的账户信息重新注册
	public void refreshRegistrationRunnable()
	{	
		// Without a stack or an account there is nothing to refresh, so a service started before
		// any RegisterSipAccount call does nothing here.
		if ( ep == null || current_account == null )
		{
			return;
		}
		System.out.println("=====refreshRegistration=====1==:"+IsRegistered());
		// A registered account only re-sends its registration. Otherwise the account is rebuilt
		// from the saved credentials, which requires all three to be non-empty.
		if( IsRegistered() )
		{
			System.out.println("=====refreshRegistration=====2");
			try 
			{	
				current_account.setRegistration(true);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		} 
		else 
		{
			if( !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(sip_server))
			{
				RegisterSipAccountRunnable( phoneNumber, password, sip_server, transport_type_ );
			}
		}
	}
	//网络恢复到连接
	public void SetRegisterSipAccountTrue()
	{		
		// Runs the pjsip call on the executor thread and does nothing when no account exists.
		executor.execute(new Runnable(){			
			public void run()
			{			
				if(current_account!=null)
				{
					try 
					{
						current_account.setRegistration(true);
					}
					catch (Exception e)
					{
				    	e.printStackTrace();
					}
					
				}
			}
		});
	}
	//网络断开是断开
	public void SetRegisterSipAccountFalse()
	{		
		// Turns registration off but keeps the account object, so SetRegisterSipAccountTrue can
		// re-register it when the network returns.
		executor.execute(new Runnable(){			
			public void run()
			{			
				if(current_account!=null)
				{	
					try 
					{
						current_account.setRegistration(false);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}			    		
				}
			}
		});
	}
	//注册入口
	public void RegisterSipAccount( final String username, final String password, final String server, final String transport_type)
	{
		// Returns before registration begins; the outcome arrives later through the registration
		// callbacks.
		executor.execute(new Runnable(){			
			public void run()
			{
				RegisterSipAccountRunnable( username, password, server, transport_type );
			}
		});
	}
	//通知注销并删除当前账户
	private void UnRegisterSipAccountRunnable( )
	{
		if (!created) return;	
		if( mSipRegisterListener != null && current_account != null )
		{
			// The listener is told about the clearing while the account still exists, so its ID
			// can still be read.
			mSipRegisterListener.OnRegistrationCleared( current_account.GetAcc_id() );
		}
    	if( current_account != null )
    	{
    		try 
    		{
    			if (!current_account.libIsThreadRegistered()) 
    			{
					current_account.libRegisterThread("garvitor");
				}
    			// Deleting and nulling the account makes the next register call build a fresh one;
    			// an exception leaves current_account unchanged.
    			current_account.delete();
    			current_account = null;
			} 
    		catch (Exception e) 
    		{
			}
    	}
	}
	//入口
	public void UnRegisterSipAccount( )
	{
		executor.execute(new Runnable(){			
			public void run()
			{
				UnRegisterSipAccountRunnable();
			}
		});
	}
	//loadConfig加载配置
	public void loadConfig( boolean use_ice, String stun, String turn_server, String turn_user, String turn_password, String video_codecs, String audio_codecs  )
	{
		// Only stores the values. STUN takes effect the next time sipStart creates the stack, and
		// ICE/TURN the next time RegisterSipAccountRunnable builds an account.
		useIce_ = use_ice;
		stun_server_ = stun;
		turn_server_ = turn_server;
		turn_user_ = turn_user;
		turn_password_ = turn_password;
		video_codecs_ = video_codecs;
		audio_codecs_ = audio_codecs;
	}
	//pjsip日志输出到控制台
	 class VLogWriter extends LogWriter 
	{
	        /**
	         * Receives each log entry that pjsip passes at the configured level and prints its
	         * message to standard output.
	         */
	        @Override
	        public void write(LogEntry entry) 
	        {
	        	System.out.println(entry.getMsg());
	        }
	 }
	/**
	 * Held in a field, so the writer object stays referenced for as long as the service holds it.
	 */
	private VLogWriter logWriter;
	 //入口 makecall
	public boolean MakeCall( final String peernumber, final boolean video_call )
	{
		// Always returns true because the call is only queued. A failed dial shows up only as the
		// absence of an outgoing notification.
		executor.execute(new Runnable(){			
			public void run()
			{
				MakeCallRunnable( peernumber, video_call );
			}
		});
		return true;
	}
	
	//这个是发起呼叫（已经注册成功了只是发起呼叫）
	private boolean MakeCallRunnable( String peernumber, boolean video_call )
    {
		System.out.println("===========MakeCallRunnable=====1===");
		// Only one call at a time: while current_call is set, the request is ignored and false is
		// returned.
		if (current_call != null) 
		{
			System.out.println("===========MakeCallRunnable=====2===");
			return false;
		}
		if( (ep != null) && (current_account != null))
		{
			// -1 is passed as the call ID because no pjsip call exists yet; CallOpParam(true)
			// fills in the library's default call settings.
			PjSipCall call = new PjSipCall(current_account,  -1);
        	CallOpParam prm = new CallOpParam(true);
			// current_call is set before makeCall, so OnNewCall finds the call when it runs right
			// after the dial.
			current_call = call;
        	current_call.SetDirection(Direction.Outgoing);
        	current_call.SetPjSipService( this );
	        try 
	        {
	        	if (!current_call.libIsThreadRegistered()) 
	        	{
					current_call.libRegisterThread("call");
				}	
	            // Dialing 1002 with server host over tls yields sip:1002@host;transport=tls.
	            current_call.makeCall("sip:" + peernumber + "@" +sip_server + transport_data, prm);	
	            OnNewCall();
	        } 
	        catch (Exception e) 
	        {
	        	// On failure the wrapper is deleted and cleared, so the next MakeCall is not
	        	// blocked.
	        	current_call.delete();
	        	current_call = null;
	        	return false;
	        }
		}		
		return true;
    }
	//根据通话方向通知来电或去电监听
	private void OnNewCall()
	{
		// Only incoming calls get callUri filled in; the outgoing listener receives an empty peer
		// info.
		SipApCallPeer info = new SipApCallPeer();
		if (current_call != null)
		{
			if( current_call.GetDirection() == Direction.Incoming )
			{
				if( mSipIncomingListener != null )
				{
					try 
					{
						// 从远端URI中取出引号内的部分，没有引号时取sip:与@之间的号码
						String remote_uri = current_call.getInfo().getRemoteUri();
						// A remote URI of "1001" <sip:1001@host> gives 1001 from the first quoted
						// part; <sip:1002@host>, which has no quotes, gives 1002 through the
						// regex. A parse error is printed, and the listener still fires with
						// callUri unset.
						info.callUri = remote_uri.contains("\"") ? remote_uri.split(" ")[0].split("\"")[1]
								: remote_uri.replaceFirst("^.*?sips?:([^@;>]*).*$", "$1");
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					mSipIncomingListener.onCallIncoming(info);
				}
			}
			else if( current_call.GetDirection() == Direction.Outgoing )
			{
				if( mSipOutgoingListener != null )
				{
					mSipOutgoingListener.onCallOutgoing(info);
				}
			}
		}
	}
	//有来电：已有通话时回复忙，否则回复振铃
	public void onIncomingCall(PjSipAccount account, int call_id)
	{
		// While a call is in progress any new incoming call is refused with 486 Busy Here.
		if (current_call != null)
		{
			try 
			{
				// A throwaway wrapper is built around the new call ID only to answer it;
				// current_call is left untouched.
				CallOpParam prm = new CallOpParam();
				prm.setStatusCode(pjsip_status_code.PJSIP_SC_BUSY_HERE);
				new PjSipCall(account, call_id).answer(prm);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			// The new call becomes current and is answered with 180 Ringing at once; AnswerCall
			// later sends 200 OK.
			current_call = new PjSipCall(account, call_id);
			current_call.SetDirection(Direction.Incoming);
			if (current_call != null)
			{
				CallOpParam prm = new CallOpParam();
				prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
				try 
				{
					current_call.answer(prm);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			if (current_call != null)
			{
				current_call.SetPjSipService( this );
			}
			// The incoming listener is notified after ringing has been sent.
			OnNewCall();
		}
	}
	//通话接通回调
	public void OnCallConnected( String callUri )
	{
		SipApCallPeer info = new SipApCallPeer();
		//getting peer informations 
		info.callUri = callUri;
		// The status is fixed at 200 OK because this path only runs for a connected call.
		info.status = pjsip_status_code.PJSIP_SC_OK.swigValue();
		stopCallingSound();
		stopCallSound();		
		// The stream observer is registered on the executor thread; from then on the size and rate
		// callbacks fill frame_info for this call.
		executor.execute(new Runnable(){
			@Override
			public void run() 
			{
				if(mMediaEngine != null)
					mMediaEngine.GetVideoEngine().RegisterVideoStreamObserver(the_service_instance_);
			}
		});
		if (current_call != null)
		{
			if( mSipCallConnectedListener != null ) 
			{
				mSipCallConnectedListener.onCallConnected(current_call.getId(),info);
			}
		}
	}	
	//通话结束
		public void OnCallEnded(int status)
		{
			// Does the same ringing and vibration cleanup as stopCallSound, after stopping the
			// wait sound.
			stopCallingSound();
			if(mediaPlayer != null && mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = null;
			if(vib != null)
			{
				vib.cancel();
				vib = null;
			}
			// The listener is told before current_call is deleted, so it can still query the call
			// inside onCallDisConnect.
			if(mSipCallDisconnectListener != null)
			{
				mSipCallDisconnectListener.onCallDisConnect(status);
			}
			// Deleting and clearing the call frees the slot for a new MakeCall or incoming call.
			if (current_call != null) 
	        {
				current_call.delete();
	        	current_call = null;
			}			
		}
		//通话失败
		public void OnCallFailed(int status)
		{
			// Handled like OnCallEnded: the sounds stop, the disconnect listener gets the status,
			// and then the call is deleted.
			stopCallingSound();
			stopCallSound();
			if(mSipCallDisconnectListener != null)
			{
				mSipCallDisconnectListener.onCallDisConnect(status);
			}
			if (current_call != null) 
	        {
				current_call.delete();
	        	current_call = null;
			}			
		}
	public void OnRegisterationFailed(int acc_id, int code, String reason_text)
	{
		// Failed and Progress update the stored state before notifying, while Cleared and Success
		// notify first. A listener that reads LastRegistrationState inside OnRegistrationSuccess
		// therefore still sees the previous value.
		reg_error_code = new RegistrationErrorCode( reason_text, code );
		reg_state = RegistrationState.Failed;
		if(mSipRegisterListener != null)
		{
			mSipRegisterListener.OnRegisterationFailed(acc_id,code,reason_text);
		}
	}
	public void OnRegistrationCleared( int acc_id )
	{
		if(mSipRegisterListener != null)
		{
			mSipRegisterListener.OnRegistrationCleared(acc_id);
		}
		reg_error_code = RegistrationErrorCode.None;
		reg_state = RegistrationState.Cleared;
	}
	public void OnRegistrationProgress( int acc_id )
	{
		reg_error_code = RegistrationErrorCode.None;
		reg_state = RegistrationState.Progress;
		if(mSipRegisterListener != null)
		{
			mSipRegisterListener.OnRegistrationProgress(acc_id);
		}
	}
	/**
	 * 注册成功
	 *
	 * @param acc_id
	 */
	public void OnRegistrationSuccess( int acc_id )
	{
		if(mSipRegisterListener != null)
		{
			mSipRegisterListener.OnRegistrationSuccess(acc_id);
		}
		reg_error_code = RegistrationErrorCode.None;
		reg_state = RegistrationState.Sucess;
	}
	//视频帧信息
	public VideoFrameInfo GetVideoFrameInfo()
	{
		// Returns the field itself, so its values keep changing while the observer callbacks run.
		return frame_info;
	}
	//视频帧大小改变
	public void OnVideoFrameSizeChanged(final int video_channel, final int width, final int height)
	{
		Debug.i(TAG,"PhoneService::OnVideoFrameSizeChanged(video_channel="+video_channel+",width="+width+",height="+height+")");
		// Stores only the received size; the other frame_info fields keep their values.
		frame_info.rx_video_width = width;
		frame_info.rx_video_height = height;		
	}
	public void onCallDtmf()
	{}
	public boolean SetupVideoChannel(final int width, final int height, final int max_fps, final int min_bitrate)
	{
		executor.execute(new Runnable()
		{
			public void run()
			{
				SetupVideoChannelRunnable( width, height, max_fps, min_bitrate );
			}
		});
		return true;
	}
	private boolean SetupVideoChannelRunnable(final int width, final int height, final int max_fps, final int min_bitrate)
	{
		// Requires only that a call object exists, not that it is active, unlike the start and
		// stop runnables, which check InCalling.
		if( (current_call == null)||(mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVideoEngine().SetupVideoChannel(width, height, max_fps, min_bitrate);
		return true;
	}
	public boolean StartVideoChannel( final int cam_index, final int rotation_new, final SurfaceView local_renderer, final SurfaceView remote_renderer)
	{	
		// The renderers are stored first because the queued runnables read the fields, not the
		// arguments. Receiving is queued ahead of sending.
		local_renderer_ = local_renderer;
		remote_renderer_ = remote_renderer;
		StartVideoReceiving(remote_renderer_);
		StartVideoSending(cam_index,rotation_new,local_renderer_);
		
		return true;		
	}
	private boolean StartVideoChannelRunnable( final int cam_index, final int rotation_new)
	{
		// Handles both directions in one task and returns false unless a call is active and the
		// media engine exists.
		if( !InCalling() || (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVideoEngine().StartReceiving(remote_renderer_);
		mMediaEngine.GetVideoEngine().StartSending(cam_index, rotation_new, local_renderer_);
		return true;
	}
	public boolean StartVideoReceiving(SurfaceView remote_renderer)
	{
		// The field is replaced immediately, so a newer call made before this task runs makes it
		// use the newer renderer.
		remote_renderer_ = remote_renderer;
		executor.execute(new Runnable()
		{
			public void run()
			{
				StartVideoReceivingRunnable( );
			}
		});
		return true;
	}
	private boolean StartVideoReceivingRunnable()
	{
		// Outside an active call nothing is started, yet true is still returned.
		if( InCalling() && (mMediaEngine != null))
		{
			mMediaEngine.GetVideoEngine().StartReceiving(remote_renderer_);
		}
		return true;
	}	
	public boolean StartVideoSending( final int cam_index, final int rotation_new, final SurfaceView local_renderer)
	{	
		local_renderer_ = local_renderer;
		executor.execute(new Runnable()
		{
			public void run()
			{
				StartVideoSendingRunnable( cam_index, rotation_new );
			}
		});
		return true;		
	}
	private boolean StartVideoSendingRunnable( final int cam_index, final int rotation_new)
	{
		if( InCalling() && (mMediaEngine != null))
		{
			mMediaEngine.GetVideoEngine().StartSending(cam_index, rotation_new,local_renderer_);
		}
		return true;
	}		
	public boolean StopVideoChannel()
	{
		// Sending is queued before receiving, the reverse of the order in StartVideoChannel.
		StopVideoSending();
		StopVideoReceiving();
		return true;
	}	
	private boolean StopVideoChannelRunnable()
	{
		if( !InCalling() || (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVideoEngine().StopReceiving();
		mMediaEngine.GetVideoEngine().StopSending();
		return true;
	}
	public boolean StopVideoReceiving()
	{	
		executor.execute(new Runnable()
		{
			public void run()
			{
				StopVideoReceivingRunnable( );
			}
		});
		return true;
	}
	private boolean StopVideoReceivingRunnable()
	{	
		if( InCalling() && (mMediaEngine != null))
		{
			mMediaEngine.GetVideoEngine().StopReceiving();
		}
		return true;		
	}
	public boolean StopVideoSending()
	{	
		executor.execute(new Runnable()
		{
			public void run()
			{
				StopVideoSendingRunnable( );
			}
		});
		return true;
	}
	private boolean StopVideoSendingRunnable()
	{
		if( InCalling() && (mMediaEngine != null))
		{
			mMediaEngine.GetVideoEngine().StopSending();
		}
		return true;				
	}
	/**
	 * Runs synchronously on the caller's thread rather than through the executor.
	 */
	public void ResetVideoChannelRunnable()
	{
		StopVideoChannelRunnable();
	}
	public boolean StartVoiceChannel()
	{
		// Queues receiving and sending as separate tasks; each one checks InCalling when it runs.
		StartVoiceReceiving();
		StartVoiceSending();
		return true;
	}
	private boolean StartVoiceChannelRunnable()
	{
		if( !InCalling() ||  (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVoiceEngine().StartReceiving();
		mMediaEngine.GetVoiceEngine().StartSending();
		return true;
	}
	public boolean StartVoiceReceiving()
	{	
		executor.execute(new Runnable()
		{
			public void run()
			{
				StartVoiceReceivingRunnable( );
			}
		});
		return true;
	}
	private boolean StartVoiceReceivingRunnable()
	{	
		if( !InCalling() ||  (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVoiceEngine().StartReceiving();
		return true;		
	}
	public boolean StartVoiceSending()
	{	
		executor.execute(new Runnable()
		{
			public void run()
			{
				StartVoiceSendingRunnable( );
			}
		});
		return true;
	}
	private boolean StartVoiceSendingRunnable()
	{
		if( !InCalling() ||  (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVoiceEngine().StartSending();
		return true;				
	}
	public boolean StopVoiceChannel()
	{
		StopVoiceSending();
		StopVoiceReceiving();
		return true;
	}	
	private boolean StopVoiceChannelRunnable()
	{
		if( !InCalling() ||  (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVoiceEngine().StopReceiving();
		mMediaEngine.GetVoiceEngine().StopSending();
		return true;
	}
	public boolean StopVoiceReceiving()
	{	
		executor.execute(new Runnable()
		{
			public void run()
			{
				StopVoiceReceivingRunnable( );
			}
		});
		return true;
	}
	private boolean StopVoiceReceivingRunnable()
	{	
		if( !InCalling() ||  (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVoiceEngine().StopReceiving();
		return true;		
	}
	public boolean StopVoiceSending()
	{	
		executor.execute(new Runnable()
		{
			public void run()
			{
				StopVoiceSendingRunnable( );
			}
		});
		return true;
	}
	private boolean StopVoiceSendingRunnable()
	{
		if( !InCalling() ||  (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVoiceEngine().StopSending();
		return true;				
	}
	public boolean UpdateCallRunnable( boolean video_call )
	{
		return false;
	}
	public void OnCallReceivedUpdateRequest( boolean video_call )
	{
		
	}
	
	
	public boolean HoldCallRunnable(boolean hold_status)
	{
		return false;
	}
	public void StartAudioManager()
	{
	}
	
	//停止音频管理
	public void StopAudioManager()
	{
		Log.d(TAG, "stoping the audio manager...");
	}
	
	
	public boolean SetCameraOutputRotation( final int fixed_rotation_new )
	{
		// Changes the capture rotation only during an active call; the true that is returned only
		// means the task was queued.
		executor.execute(new Runnable()
		{
			public void run()
			{
				SetCameraOutputRotationRunnable( fixed_rotation_new);
			}
		});
		return true;
	}
	
	private boolean SetCameraOutputRotationRunnable( final int fixed_rotation_new)
	{
		if( !InCalling() || (mMediaEngine == null))
		{
			return false;
		}
		mMediaEngine.GetVideoEngine().ChangeCaptureRotation(fixed_rotation_new);
		return true;
	}
	
	
	
    /**
	 * 判断是否正在通话
	 */
	public boolean InCalling()
	{
		// Active means the wrapped pjsip call reports isActive. A call that is set but not, or no
		// longer, active does not count.
		if (current_call != null && current_call.isActive()) 
			return true;
		return false;
	}
	
	
	/**
	 * 正在通话开始
	 * 
	 * @param local_uri
	 *            本地URI
	 */
	public void OnNewOutgoingCall(String local_uri)
	{	
	}
	
	/**
	 * 有来电通知到达
	 * 
	 * @param talking_uri
	 *            对方的URI
	 */
	public void OnNewIncomingCall(String talking_uri)
	{	
	}
	
	/**
	 * 挂断
	 * 
	 */
	public boolean Hangup()
	{
		// The sounds stop right away on the caller's thread, while the hangup itself is queued.
		stopCallingSound();
		//停止铃声和振动
		stopCallSound();
		
		executor.execute(new Runnable(){
			public void run()
			{
				HangupRunnable();
			}
		});
		return true;
	}
	//挂断，如果current_call不为空的情况下
	private boolean HangupRunnable()
	{
		if (current_call != null)
	    {
			CallOpParam prm = new CallOpParam();
			// 603 Decline is the status given to pjsip for the hangup.
			prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
	        try 
	        {
	        	if (!current_call.libIsThreadRegistered()) 
	        	{
					current_call.libRegisterThread("call");
				}
	            // current_call is not cleared here; that happens when OnCallEnded or OnCallFailed
	            // runs.
	            current_call.hangup(prm);
	        } 
	        catch (Exception e) 
	        {
				System.out.println(e);
	        }
		}	
		return true;
	}
	
	/**
	 * 接听电话
	 * 
	 * @return true
	 */
	public boolean AnswerCall(boolean is_video)
	{		
		executor.execute(new Runnable(){
			public void run()
			{
				AnswerCallRunnable(is_video);
			}
		});
		return true;
	}
	private boolean AnswerCallRunnable(boolean is_video )
	{	
		if (current_call != null)
	    {
			CallOpParam prm = new CallOpParam();
			// Answers the current call with 200 OK, which completes the 180 Ringing sent in
			// onIncomingCall.
			prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
	        try 
	        {
	        	if (!current_call.libIsThreadRegistered()) {
					current_call.libRegisterThread("call");
				}
				current_call.answer(prm);
			} 
	        catch (Exception e) 
	        {
				e.printStackTrace();
	        }
	    }
		return true;
	}
	
	public void MuteMic(boolean ismuted)
	{
		// Gets the AudioManager on first use and keeps it for later mute and loudspeaker calls.
		if( audioManager == null )
		{
			audioManager =  (AudioManager)getSystemService(AUDIO_SERVICE);
			audioManager.setMicrophoneMute(ismuted); 
		}	
		else
		{
			audioManager.setMicrophoneMute(ismuted);
		}
	}
	
	public void playCallSound(boolean speack, boolean vibrator_status)
	{
		// Does nothing while a player exists, so repeated rings do not overlap; vibration is
		// started only on this path as well.
		if( mediaPlayer == null )
		{
			if(speack)
			{
				mediaPlayer = UIUtils.phoneSound(this.getApplicationContext());
				
				if( mediaPlayer != null )
				{				//若正在播放，重置
					if(mediaPlayer.isPlaying())
		        	{
			    		mediaPlayer.stop();
			    		mediaPlayer.reset();
		            }
					mediaPlayer.start();
		        }
			}
			if(vibrator_status)
			{
				vib = UIUtils.Vibrate(this, true);
			}
		}
	}
	public void stopCallSound()
	{
		// The player is stopped and released only while it is playing, the reference is dropped in
		// either case, and vibration is cancelled.
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		mediaPlayer = null;
		if(vib != null)
		{
			vib.cancel();
			vib = null;
		}
	}

	/**
	 * Each setter fills a single listener slot. Passing null turns that notification off, because
	 * every notifier checks for null first.
	 */
	public void setAddStreamListener(SipAddStreamListener mSipAddStreamListener)
	{
		this.mSipAddStreamListener = mSipAddStreamListener;
	}

	public void setSipCallConnectedListener(SipCallConnectedListener mSipCallConnectedListener)
	{
		this.mSipCallConnectedListener = mSipCallConnectedListener;
	}

	public void setSipCallDisConnectListener(SipCallDisConnectListener mSipCallDisconnectListener)
	{
		this.mSipCallDisconnectListener = mSipCallDisconnectListener;
	}

	public void setSipIncomingListener(SipIncomingListener mSipIncomingListener)
	{
		this.mSipIncomingListener = mSipIncomingListener;
	}

	public void setSipOutgoingListener(SipOutgoingListener mSipOutgoingListener)
	{
		this.mSipOutgoingListener = mSipOutgoingListener;
	}

	public void setSipRegisterListener(SipRegisterListener mSipRegisterListener)
	{
		this.mSipRegisterListener = mSipRegisterListener;
	}
	
	//网络监听广播
	class NetWorkBroadCast extends BroadcastReceiver 
    {
    	public void onReceive(Context context, Intent intent)
    	{
			Debug.d(TAG, "网络状态改变");
			//ConnectivityManager (api的)可以处理各种网络连接的查询
			ConnectivityManager   connectivityManager  = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			//NetworkInfo获取当前激活的具体网络状态
			NetworkInfo    networkInfo = connectivityManager.getActiveNetworkInfo();
			try 
			{		
			
				// Any available active network counts as up. With a stack running, an existing
				// account is re-enabled; without an account, one is registered from the saved
				// credentials.
				if(networkInfo != null && networkInfo.isAvailable()) 
				{
					Debug.d(TAG, "网络状态[UP]!");
					// Without a stack nothing happens on network up; the onStart path handles
					// registration in that case.
					if( ep != null )
					{	
						if(current_account != null )
						{
							SetRegisterSipAccountTrue();
						}
						else
						{
							if( !TextUtils.isEmpty( phoneNumber) && !TextUtils.isEmpty( password ) && !TextUtils.isEmpty( sip_server ) )
							{
								RegisterSipAccount( phoneNumber, password, sip_server, transport_type_ );
							}
						}	
					}
				}else
				{	
					// Network down only disables registration of an existing account; the account
					// is not deleted.
					Debug.e(TAG, "网络状态[DOWN]!");	
					if(current_account != null )
					{
						SetRegisterSipAccountFalse();
					}
				}				
			}
			catch (Exception e) 
			{
				// Any exception during the check is handled as a lost network.
				e.printStackTrace();				
				Debug.e(TAG, "网络状态[DOWN]!");				
				if(current_account != null )
				{
					SetRegisterSipAccountFalse();
				}
			}	   
    	}    	
    }

	public int GetUDPPort() {
		// Returns 0 regardless of the transports created in sipStart; the TCP and TLS getters
		// below do the same.
		return 0;
	}

	public int GetTCPPort() {
		return 0;
	}

	public int GetTLSPort() {
		return 0;
	}

	public void OnIncomingRate(int video_channel, int framerate, int bitrate) 
	{
		// The bitrate is logged divided by 1024 but stored unscaled.
		Debug.i(TAG,"PjSipService::OnIncomingRate(framerate="+framerate+",bitrate="+(bitrate/1024)+")");
		frame_info.rx_bitrate = bitrate;
		frame_info.rx_framerate = framerate;		
	}

	public void OnOutgoingRate(int video_channel, int framerate, int bitrate) 
	{
		Debug.i(TAG,"PjSipService::OnOutgoingRate(framerate="+framerate+",bitrate="+(bitrate/1024)+")");
		frame_info.tx_bitrate = bitrate;
		frame_info.tx_framerate = framerate;	
	}

	public Direction GetCallDirection() 
	{
		// Returns null when no call is active, so callers must handle a missing direction.
		if( InCalling() )
		{
			return current_call.GetDirection();
		}
		return null;
	}

	/**
	 * Switches call audio between loudspeaker and earpiece and always returns true.
	 */
	public boolean SetLoudspeakerStatus(boolean enable_loudspeaker) 
	{
		//1.获取audiomanager
		if( audioManager == null )
		{
			audioManager =  (AudioManager)getSystemService(AUDIO_SERVICE);
			//2.是否设置外放状态
			audioManager.setSpeakerphoneOn(enable_loudspeaker);
		}	
		else
		{
			audioManager.setSpeakerphoneOn(enable_loudspeaker);
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Returns false, so every message is reported as unhandled.
		return false;
	}

	public void unlock()
	{
		// Sends the * DTMF tone on the active call through the executor.
		SendDtmf("*");
	}

	private boolean SendDtmf(final String tone)
	{	
		executor.execute(new Runnable()
		{
			public void run()
			{
				SendDtmfRunnable( tone );
			}
		});
		return true;
	}

	private boolean SendDtmfRunnable(  final String tone)
	{
		// Needs an active call; otherwise false is returned and nothing is sent. Dial errors are
		// printed, and true is still returned.
		if (current_call != null && current_call.isActive()) 
		{
			try 
			{
				current_call.dialDtmf(tone);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			} 
		}
		else
		{
			return false;
		}		
		return true;
	}

	public boolean SwapCamera( final int cam_index, final int rotation_new, final SurfaceView local_renderer)
	{
		executor.execute(new Runnable()
		{
			public void run()
			{
				SwapCameraRunnable( cam_index, rotation_new, local_renderer);
			}
		});
		
		return true;
	}
	
	private boolean SwapCameraRunnable( final int cam_index, final int rotation_new, final SurfaceView local_renderer)
	{
		if( !InCalling() || (mMediaEngine == null))
		{
			return false;
		}
		// A camera swap stops capture and starts it again with the new index and rotation on the
		// given renderer; local_renderer_ is not updated.
		mMediaEngine.GetVideoEngine().StopSending();//关闭设备
		mMediaEngine.GetVideoEngine().StartSending(cam_index, rotation_new, local_renderer);//重新打开设备
		return true;
	}

	public void SetHwEncoderAcceleration()
	{
		// Passes 1 to the video engine's hardware encoder setting on the executor; the decoder
		// variant below works the same way.
		executor.execute(new Runnable()
		{
			public void run()
			{
				SetHwEncoderAccelerationRunnable();
			}
		});
	}

	/**
	 * Does nothing before the stack starts, while mMediaEngine is null.
	 */
	private void SetHwEncoderAccelerationRunnable()
	{
		if( mMediaEngine != null )
		{
			mMediaEngine.GetVideoEngine().SetVideoCodecHwEncoderAcceleration(1);
		}
	}

	public void SetHwDecoderAcceleration()
	{
		executor.execute(new Runnable()
		{
			public void run()
			{
				SetHwDecoderAccelerationRunnable();
			}
		});
	}

	private void SetHwDecoderAccelerationRunnable()
	{
		if( mMediaEngine != null )
		{
			mMediaEngine.GetVideoEngine().SetVideoCodecHwDecoderAcceleration(1);
		}
	}

	public int GetCameraOrientation(final int cam_index)
	{
		executor.execute(new Runnable()
		{
			public void run()
			{
				GetCameraOrientationRunnable(cam_index);
			}
		});
		// Returns 90 at once; the orientation looked up on the executor is not passed back.
		return 90;
	}
	
	

	private int GetCameraOrientationRunnable( final int cam_index)
	{
		// Stays -1 when no media engine exists.
		int device_orientation = -1;
		if( mMediaEngine != null )
		{
			device_orientation = mMediaEngine.GetVideoEngine().GetCameraOrientation(cam_index);
		}
		return device_orientation;
	}

	public RegState GetRegisteredState()
	{
		// Returns null when no account exists.
		if(current_account!=null)
		{
			return current_account.GetRegistrationState();
		}
		return null;
	}

	public boolean IsRegistered()
	{
		// False without an account; otherwise whatever the account reports.
		if((current_account!=null)&&(current_account.GetIsRegistered()))
		{
			return true;
		}
		return false;
	}

	public RegistrationState LastRegistrationState()
	{
		return reg_state;
	}

	public RegistrationErrorCode LastRegistrationErrorCode()
	{
		return reg_error_code;
	}
}
