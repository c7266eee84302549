/*
 * Frees an activity's MediaPlayer once playback completes. Kind 0 treats the activity as a
 * SpeedSettingsActivity and clears its mediaPlayer field. Any other kind treats it as a
 * SpeedMeterActivity and clears its alert player, so the kind must match the activity type or the
 * cast fails.
 */
package app.listeners;

import android.media.MediaPlayer;

import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final BaseLocationActivity activity;

    public PlayerCompletionListener(BaseLocationActivity baseLocationActivity, int i) {
        this.kind = i;
        this.activity = baseLocationActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                SpeedSettingsActivity speedSettingsActivity = (SpeedSettingsActivity) this.activity;
                MediaPlayer mediaPlayer2 = speedSettingsActivity.mediaPlayer;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.release();
                }
                // The field is set to null after release so later code finds no player rather than
                // a released one, which throws IllegalStateException on most calls.
                speedSettingsActivity.mediaPlayer = null;
                break;
            default:
                SpeedMeterActivity speedMeterActivity = (SpeedMeterActivity) this.activity;
                MediaPlayer mediaPlayer3 = speedMeterActivity.getAlertPlayer();
                if (mediaPlayer3 != null) {
                    mediaPlayer3.release();
                }
                speedMeterActivity.setAlertPlayer(null);
                break;
        }
    }
}
