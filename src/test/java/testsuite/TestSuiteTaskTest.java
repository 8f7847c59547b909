/*
 * Under Robolectric, checks which static TestSuiteActivity step ActivityTask and BackPressHandler
 * trigger, read from the stub's recorded calls.
 */
package testsuite;

import static org.junit.Assert.assertEquals;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestSuiteTaskTest {
    private final TestSuiteActivity activity = new TestSuiteActivity();

    /**
     * Those lists are static and outlive each test, so clearing them keeps one test's calls out of
     * another's asserts.
     */
    @Before
    public void clearCalls() {
        TestSuiteActivity.calls.clear();
        TestSuiteActivity.activities.clear();
    }

    @Test
    public void modeZeroRunsCAndAnyOtherModeRunsI() {
        new ActivityTask(activity, 0).run();
        new ActivityTask(activity, 3).run();
        // Both 3 and -1 go to i, showing that every nonzero mode, negatives included, takes that
        // path.
        new ActivityTask(activity, -1).run();
        assertEquals(Arrays.asList("c", "i", "i"), TestSuiteActivity.calls);
        assertEquals(Arrays.asList(activity, activity, activity), TestSuiteActivity.activities);
    }

    @Test
    public void backRunsH() {
        new BackPressHandler().onBackInvoked();
        assertEquals(Collections.singletonList("h"), TestSuiteActivity.calls);
    }
}
