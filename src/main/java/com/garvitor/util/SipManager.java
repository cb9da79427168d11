/*
 * Holds only constants shared across the SDK: broadcast action names, Android SIP permission
 * names, extra key strings, URI scheme names, call-log field names and a presence enum, with no
 * state or methods.
 */
package com.garvitor.util;

public final class SipManager{
	 /**
	  * Action strings share one prefix, and intent actions match exactly, so each value must stay
	  * unique and unchanged.
	  */
	 public static final String 	ACTION_SIP_CALL_STATUSNEW = "com.garvitor.service.CALL_STATUSNEW";		
	 public static final String 	ACTION_SIP_CALL_DISCONNECT = "com.garvitor.service.CALL_DISCONNECT"; 
	    /**
	     * These are the platform's standard SIP permission names, not SDK-defined ones.
	     */
	    public static final String 	PERMISSION_USE_SIP ="android.permission.USE_SIP";    
	    public static final String 	PERMISSION_CONFIGURE_SIP ="android.permission.CONFIGURE_SIP"; 
	    public static final String 	ACTION_SIP_REGISTRATION_CHANGED ="com.garvitor.service.REGISTRATION_CHANGED";   
	    /**
	     * Key values differ from their constant names (UACODE is "userstatus"), so search by value
	     * when tracing them.
	     */
	    public static final String 	CALL_DIRECTION ="direction";  
	    public static final String 	UACODE ="userstatus"; 
	    public static final String 	UAREASON ="userreason";  
	    public static final String 	CALL_MEDIA ="call_media"; 
	    /**
	     * Standard SIP URI schemes; sips is the TLS-secured form.
	     */
	    public static final String 	PROTOCOL_SIP = "sip";
	    public static final String 	PROTOCOL_SIPS = "sips";
	    public static final String 	PROTOCOL_CSIP = "pjsip"; 
	    public static final String 	CALLLOG_PROFILE_ID_FIELD = "account_id";
	    public static final String 	CALLLOG_STATUS_CODE_FIELD = "status_code";
	    
    	public static final String	INTENT_SIP_SERVICE_COMPLETE = "com.garvitor.service.SipService.complete";

	    /**
	     * Broadcasted when one media changed state.
	     */
	    public static final String 	ACTION_SIP_MEDIA_CHANGED = "com.garvitor.service.MEDIA_CHANGED";
	    
	    /**
	     * Broadcasted when audio media/ route state changed. 
	     */
	    public static final String 	ACTION_SIP_AUDIO_CHANGED = "com.garvitor.service.AUDIO_CHANGED";
	    
	    /**
	     * Broadcasted when video media/ route state changed. 
	     */
	    public static final String 	ACTION_SIP_VIDEO_CHANGED = "com.garvitor.service.VIDEO_CHANGED";

	    
	    /**
	     * Presence status of an account or a buddy.
	     */
	    public static enum PresenceStatus {
	        /**
	         * Declaration order fixes each ordinal, so reordering changes any stored ordinal
	         * values.
	         */
	        UNKNOWN, 
	        ONLINE,
	        OFFLINE,
	        BUSY,
	        AWAY
	    }
}
