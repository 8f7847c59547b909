/*
 * Stand-in for the IronSource SDK's test suite screen (an ad service, not rebuilt): its static
 * steps only record that they ran, and on which activity.
 */
package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TestSuiteActivity extends Activity {
    /** The steps that ran, in order: "c", "h" or "i". */
    public static final List<String> calls = new ArrayList<>();
    public static final List<TestSuiteActivity> activities = new ArrayList<>();

    public static void c(TestSuiteActivity activity) {
        calls.add("c");
        activities.add(activity);
    }

    public static void h() {
        calls.add("h");
    }

    public static void i(TestSuiteActivity activity) {
        calls.add("i");
        activities.add(activity);
    }
}
