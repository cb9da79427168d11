// Stand-in for the WebRTC video engine's renderer factory (a native renderer): gives a plain
// SurfaceView that the project's video code can place and hand on.
package org.webrtc.videoengine

import android.content.Context
import android.view.SurfaceView

object ViERenderer {
    /**
     * useOpenGLES2 is ignored: always a plain SurfaceView, never WebRTC's OpenGL view.
     */
    @JvmStatic
    fun CreateRenderer(context: Context?, useOpenGLES2: Boolean): SurfaceView = SurfaceView(context)
}
