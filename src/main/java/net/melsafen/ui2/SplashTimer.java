package net.melsafen.ui2;

class SplashTimer extends Thread {

    final int duration;

    int elapsed = 0;

    final SplashActivity activity;

    SplashTimer(SplashActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            // Polls every 50 ms, so a delay of 120 waits 150 ms.
            while (elapsed < duration && !activity.touched) {
                sleep(50);
                elapsed += 50;
            }
        } catch (Exception e) {
        } finally {
            // Runs on interruption or exception too, so the next screen still opens, unless the
            // splash has stopped since this timer started.
            if (activity.timer == this)
                activity.goToNext();
        }
    }

}
