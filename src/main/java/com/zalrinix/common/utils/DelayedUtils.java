package com.zalrinix.common.utils;

import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.request.timeVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 派单/接单时效：考核时长只在工作时间内计时。
 * <p>
 * A shift runs from startTime to endTime ("HH:mm") less its non-working spans (notWorkTime,
 * "12:00-13:00,15:00-15:30"). The callers take today's working spans from {@link #timeVos}, find where
 * "now" falls, add the minutes still to wait before work starts, and let {@link #addMinuteStart} stretch
 * the assess time over the breaks. The result is the minutes from now to the deadline.
 * Example: spans 08:00-12:00 and 14:00-18:00, now 11:30, 60 minutes to accept: 30 minutes are left
 * before 12:00, the other 30 run from 14:00, so the deadline is 14:30 and the answer is 180.
 */
public class DelayedUtils {

    /**
     * 当天的工作时间段：各班次去掉非工作时段，按开始时间排序，重叠或相接的段合并为一段.
     * A non-working span whose start is not before its end is left out, as the shift form does.
     */
    public static List<timeVo> timeVos(List<RepairShiftSettings> shifts) {
        List<int[]> spans = new ArrayList<>();
        for (RepairShiftSettings shift : shifts) {
            List<int[]> breaks = new ArrayList<>();
            if (shift.getNotWorkTime() != null && !shift.getNotWorkTime().isEmpty()) {
                for (String nw : shift.getNotWorkTime().split(",")) {
                    String[] se = nw.split("-");
                    int[] span = {minutes(se[0]), minutes(se[1])};
                    if (span[0] < span[1]) {
                        breaks.add(span);
                    }
                }
            }
            breaks.sort(Comparator.comparingInt(b -> b[0]));
            int from = minutes(shift.getStartTime());
            int end = minutes(shift.getEndTime());
            for (int[] b : breaks) {
                if (Math.min(b[0], end) > from) {
                    spans.add(new int[]{from, Math.min(b[0], end)});
                }
                from = Math.max(from, b[1]);
            }
            if (from < end) {
                spans.add(new int[]{from, end});
            }
        }
        spans.sort(Comparator.comparingInt(s -> s[0]));
        List<int[]> merged = new ArrayList<>();
        for (int[] s : spans) {
            int[] last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && s[0] <= last[1]) {
                last[1] = Math.max(last[1], s[1]);
            } else {
                merged.add(s);
            }
        }
        List<timeVo> result = new ArrayList<>();
        for (int[] s : merged) {
            timeVo tv = new timeVo();
            tv.setStart(String.format("%02d:%02d", s[0] / 60, s[0] % 60));
            tv.setEnd(String.format("%02d:%02d", s[1] / 60, s[1] % 60));
            result.add(tv);
        }
        return result;
    }

    /**
     * 把考核时长顺延过休息时间.
     *
     * @param tvs         today's working spans from {@link #timeVos}
     * @param endWorkTime end of the span the count runs in (span i when type is 1, span i+1 when type is 2)
     * @param minute      assess minutes plus the minutes from now to the start of that span
     * @param nowDate     now
     * @param dateNow     today as "yyyy-MM-dd"
     * @param workMinte   minutes from now to endWorkTime
     * @param i           the caller's span index
     * @param type        1: the count runs in span i; 2: now lies in the gap before span i+1 and runs there
     * @return minutes from now to the deadline: when the count outlasts the span, the gap up to the next
     * span is added, and so on; past today's last span the rest runs on after it.
     */
    public static int addMinuteStart(List<timeVo> tvs, Date endWorkTime, int minute, Date nowDate, String dateNow,
                                     int workMinte, int i, int type) {
        int next = i + type;
        while (minute > workMinte && next < tvs.size()) {
            Date nextStart = TimeExchange.StringToDate(dateNow + " " + tvs.get(next).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");
            Date nextEnd = TimeExchange.StringToDate(dateNow + " " + tvs.get(next).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");
            minute += TimeExchange.getOffsetMinutes(endWorkTime, nextStart);
            endWorkTime = nextEnd;
            workMinte = TimeExchange.getOffsetMinutes(nowDate, nextEnd);
            next++;
        }
        return minute;
    }

    /** "H:mm" or "HH:mm" as minutes of the day. */
    private static int minutes(String hm) {
        String[] p = hm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}
