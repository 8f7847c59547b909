/*
 * Runnable that captures an activity and an integer mode, and when run passes that activity to one
 * of two static TestSuiteActivity methods chosen by mode.
 */
package testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class ActivityTask implements Runnable {
    public final int mode;
    public final TestSuiteActivity activity;

    public ActivityTask(TestSuiteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TestSuiteActivity.c(this.activity);
                return;
            // Any mode other than 0, including negative values, goes to i().
            default:
                TestSuiteActivity.i(this.activity);
                return;
        }
    }
}
