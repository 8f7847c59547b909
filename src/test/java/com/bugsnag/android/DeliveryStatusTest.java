package com.bugsnag.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeliveryStatusTest {
    private static void assertStatus(DeliveryStatus expected, int... codes) {
        for (int code : codes) {
            assertEquals("HTTP " + code, expected, DeliveryStatus.forHttpResponseCode(code));
        }
    }

    @Test
    public void twoHundredsAreDeliveredClientErrorsFailAndTheRestAreUndelivered() {
        assertStatus(DeliveryStatus.DELIVERED, 200, 202, 299);
        assertStatus(DeliveryStatus.FAILURE, 400, 404, 499);
        // A timeout or a rate limit is worth sending again, as are redirects and server errors.
        assertStatus(DeliveryStatus.UNDELIVERED, 199, 300, 408, 429, 500, 503);
    }
}
