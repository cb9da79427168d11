/*
 * Declares no members of its own; it only subclasses JPush's JCommonService.
 */
package com.dalvalin.service

import cn.jpush.android.service.JCommonService

class JPushService () : JCommonService()
