package app.subtitle;

import java.util.List;

import app.decoder.Logger2;
import app.text.BannerInfo;
import app.util.Assertions;

/** Implementations of {@link Subtitle} that provide an offset to events. */
public abstract class TimeShiftedSubtitle extends Logger2 implements Subtitle {

    private long timeOffsetUs;
    private Subtitle subtitle;

    /** Initializes the time-shifted subtitle. */
    public void init(
            long startTimeUs, Subtitle subtitle, long subsampleOffsetUs) {
        super.timeUs = startTimeUs;
        this.subtitle = subtitle;
        // Long.MAX_VALUE means no subsample offset, so the start time is used instead.
        timeOffsetUs = subsampleOffsetUs != Long.MAX_VALUE ? subsampleOffsetUs : startTimeUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return Assertions.checkNotNull(subtitle).getNextEventTimeIndex(timeUs - timeOffsetUs);
    }

    @Override
    public List<BannerInfo> getCues(long timeUs) {
        return Assertions.checkNotNull(subtitle).getCues(timeUs - timeOffsetUs);
    }

    @Override
    public long getEventTime(int index) {
        return Assertions.checkNotNull(subtitle).getEventTime(index) + timeOffsetUs;
    }

    @Override
    public int getEventTimeCount() {
        return Assertions.checkNotNull(subtitle).getEventTimeCount();
    }

    @Override
    public void release(){
        super.release();
        subtitle = null;
    }
}
