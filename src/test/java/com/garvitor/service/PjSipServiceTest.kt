package com.garvitor.service

import com.garvitor.sipsdk.SipApCallPeer
import com.garvitor.sipsdk.SipRegisterListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// The service's package is instrumented so that Robolectric turns System.loadLibrary("pjsua2") into
// a no-op; the stack itself is the stand-in in stubs/.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["com.garvitor.service"])
class PjSipServiceTest {
    private lateinit var controller: ServiceController<PjSipService>
    private lateinit var service: PjSipService
    private val registered = CountDownLatch(1)

    @Before
    fun startAndRegister() {
        controller = Robolectric.buildService(PjSipService::class.java).create().startCommand(0, 1)
        service = controller.get()
        // The start's own refreshRegistration runs first, as it does in the app before it registers.
        ShadowLooper.getAllLoopers().filter { it.thread.name == "LooperExecutor" && it.thread.isAlive }
            .forEach { shadowOf(it).idle() }
        service.setSipRegisterListener(object : SipRegisterListener {
            override fun OnRegistrationSuccess(accId: Int) = registered.countDown()
            override fun OnRegisterationFailed(accId: Int, statusCode: Int, statusText: String?) {}
            override fun OnRegistrationProgress(accId: Int) {}
            override fun OnRegistrationCleared(accId: Int) {}
        })
        service.RegisterSipAccount("1001", "secret", "sip.test", "udp")
        assertTrue(registered.await(5, TimeUnit.SECONDS))
    }

    @After
    fun stop() {
        controller.destroy()
    }

    @Test
    fun registersTheAccount() {
        assertTrue(PjSipService.isready())
        assertTrue(service.IsRegistered())
        assertEquals(1, service.LastRegistrationState().IntgerValue())
    }

    @Test
    fun placesAndHangsUpACall() {
        val outgoing = CountDownLatch(1)
        val connected = CountDownLatch(1)
        val ended = CountDownLatch(1)
        var endCode = 0
        service.setSipOutgoingListener { outgoing.countDown() }
        service.setSipCallConnectedListener { _, _ -> connected.countDown() }
        service.setSipCallDisConnectListener { code -> endCode = code; ended.countDown() }

        service.MakeCall("8001", true)
        assertTrue(outgoing.await(5, TimeUnit.SECONDS))
        assertTrue(connected.await(5, TimeUnit.SECONDS))
        assertTrue(service.InCalling())
        service.Hangup()
        assertTrue(ended.await(5, TimeUnit.SECONDS))
        assertEquals(603, endCode)
        assertFalse(service.InCalling())
    }

    @Test
    fun answersAnIncomingCall() {
        val incoming = CountDownLatch(1)
        val connected = CountDownLatch(1)
        var peer: SipApCallPeer? = null
        service.setSipIncomingListener { p -> peer = p; incoming.countDown() }
        service.setSipCallConnectedListener { _, _ -> connected.countDown() }

        Endpoint.instance().incomingCall("\"8001\" <sip:8001@sip.test>")
        assertTrue(incoming.await(5, TimeUnit.SECONDS))
        assertEquals("8001", peer!!.callUri)
        service.AnswerCall(true)
        assertTrue(connected.await(5, TimeUnit.SECONDS))
        assertTrue(service.InCalling())
    }
}
