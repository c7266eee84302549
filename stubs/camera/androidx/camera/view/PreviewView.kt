// Stand-in for CameraX's PreviewView (camera-view is not served and no camera device runs here):
// the plain frame a layout places where the camera preview would show.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
