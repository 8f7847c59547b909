/*
 * Back-invocation callback whose only action is to call the static TestSuiteActivity.h() with no
 * arguments.
 */
package testsuite;

import android.window.OnBackInvokedCallback;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class BackPressHandler implements OnBackInvokedCallback {
    @Override
    public final void onBackInvoked() {
        TestSuiteActivity.h();
    }
}
