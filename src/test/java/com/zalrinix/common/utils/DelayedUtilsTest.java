package com.zalrinix.common.utils;

import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.request.timeVo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The working-time arithmetic of dispatch and delay: the day's working spans and the assess time
 * stretched over the breaks between them.
 */
class DelayedUtilsTest {

    private static final String DAY = "2024-05-06";

    private static RepairShiftSettings shift(String start, String end, String notWorkTime) {
        RepairShiftSettings s = new RepairShiftSettings();
        s.setStartTime(start);
        s.setEndTime(end);
        s.setNotWorkTime(notWorkTime);
        return s;
    }

    private static Date at(String hm) {
        return TimeExchange.StringToDate(DAY + " " + hm + ":00", "yyyy-MM-dd HH:mm:ss");
    }

    /** 08:00-12:00 and 14:00-18:00. */
    private static final List<timeVo> DAY_SPANS = DelayedUtils.timeVos(List.of(shift("8:00", "18:00", "12:00-14:00")));

    /** What the callers do once they know where now falls: the minutes from now to the deadline. */
    private static int deadline(String now, int spanIndex, int assess) {
        Date nowDate = at(now);
        Date start = at(DAY_SPANS.get(spanIndex).getStart());
        Date end = at(DAY_SPANS.get(spanIndex).getEnd());
        int wait = Math.max(0, TimeExchange.getOffsetMinutes(nowDate, start));
        return DelayedUtils.addMinuteStart(DAY_SPANS, end, assess + wait, nowDate, DAY,
                TimeExchange.getOffsetMinutes(nowDate, end), spanIndex, 1);
    }

    @Test
    void timeVosCutsBreaksAndJoinsOverlappingShifts() {
        List<timeVo> spans = DelayedUtils.timeVos(Arrays.asList(
                shift("14:00", "20:00", null),
                shift("08:00", "18:00", "12:00-13:00,16:00-15:00,17:00-19:00")));
        assertEquals(List.of("08:00-12:00", "13:00-20:00"),
                spans.stream().map(t -> t.getStart() + "-" + t.getEnd()).collect(Collectors.toList()));
    }

    @Test
    void assessTimeRunsOnlyInWorkingTime() {
        // inside a span with time to spare: unchanged
        assertEquals(60, deadline("09:00", 0, 60));
        // 30 minutes before the lunch break, 30 after it: deadline 14:30
        assertEquals(180, deadline("11:30", 0, 60));
        // before work: the wait is added, deadline 08:30
        assertEquals(90, deadline("07:00", 0, 30));
        // in the break (type 2 from span 0): the count starts at 14:00, deadline 15:00
        Date now = at("12:30");
        assertEquals(150, DelayedUtils.addMinuteStart(DAY_SPANS, at("18:00"), 60 + 90, now, DAY,
                TimeExchange.getOffsetMinutes(now, at("18:00")), 0, 2));
        // past the day's last span the rest runs on: 17:30 + 60 = 18:30
        assertEquals(60, deadline("17:30", 1, 60));
    }
}
