/*
 * Countdown that writes the remaining time into a TextView through
 * FloatingTimerView.formatRemaining. It ticks every 500 ms, so the text refreshes about twice a
 * second.
 */
package app.paywall.state;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.banner.FloatingTimerViewModel;

public final class PlanCountdownTimer extends CountDownTimer {
    public final FloatingTimerView controller;
    public final String timerKey;
    public final TextView timerText;

    public PlanCountdownTimer(long j, TextView textView, FloatingTimerView floatingTimerView, String str) {
        super(j, 500L);
        this.timerText = textView;
        this.controller = floatingTimerView;
        this.timerKey = str;
    }

    @Override
    public void onFinish() {
        TextView textView = this.timerText;
        FloatingTimerView floatingTimerView = this.controller;
        // The text is set to the zero value on finish because the last tick can land before zero.
        // After that, the view model, if present, is given the timer key and the layout variant.
        textView.setText(floatingTimerView.formatRemaining(0L));
        FloatingTimerViewModel floatingTimerViewModel = floatingTimerView.viewModel;
        if (floatingTimerViewModel != null) {
            floatingTimerViewModel.onTimerFinished(this.timerKey, floatingTimerView.getLayoutVariant());
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView textView = this.timerText;
        FloatingTimerView floatingTimerView = this.controller;
        textView.setText(floatingTimerView.formatRemaining(millisUntilFinished));
    }
}
