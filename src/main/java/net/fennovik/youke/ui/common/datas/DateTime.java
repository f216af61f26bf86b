package net.fennovik.youke.ui.common.datas;

import java.util.Date;

import net.fennovik.youke.framework.utils.TimeUtils;

/**
 * A picked date and time, written in TimeUtils.TIME_FORMAT_TAXI ("yyyy-MM-dd kk:mm") so that
 * TimeUtils.getStringToDate reads it back.
 */
public class DateTime {
    private final Date date;

    public DateTime(Date date) {
        this.date = date;
    }

    public String getDateString() {
        return TimeUtils.dateToString(TimeUtils.TIME_FORMAT_TAXI, date);
    }
}
