package com.zalrinix;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Repair orders (area G): reporting and dispatch.
 */
class OrdersTest extends OrderTestSupport {

    @Test
    void aReportIsDispatchedToTheTechnicianOnShiftAndARepeatIsRefused() throws Exception {
        campus(0);
        int technician = staff(1);
        int student = student();
        assertTrue(report(student).path("success").asBoolean());
        int order = lastOrder(student);
        assertEquals(technician, jdbc.queryForObject("SELECT users_id FROM repair_dispatch_record WHERE record_id = ?", Integer.class, order));
        assertEquals("短时间内请勿重复报修！", report(student).path("message").asText());
    }
}
