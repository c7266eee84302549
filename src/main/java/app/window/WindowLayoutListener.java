/*
 * Contract for receiving window layout changes and for attaching a layout consumer to a Context.
 */
package app.window;

import android.content.Context;

import androidx.window.layout.s_2;

public interface WindowLayoutListener {

  void onLayoutChanged(s_2 layout);

  void attachLayoutCallback(
      Context context, androidx.media3.exoplayer.offline.a_2 exec, s_2 consumer);
}
