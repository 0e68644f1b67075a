/*
 * Shifts a wrapped Subtitle's relative event times into absolute time by a fixed offset, and is
 * carried as a decoder output buffer. init must be called before any query. After clear the
 * wrapped subtitle is null, so queries fail the not-null check until init runs again.
 */
package app.subtitle;

import java.util.List;

import androidx.media3.decoder.DecoderOutputBuffer;
import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.common.util.Assertions;

/** Implementations of {@link Subtitle} that provide an offset to events. */
public abstract class TimeShiftedSubtitle extends DecoderOutputBuffer implements Subtitle {

    /**
     * Subtracted from query times and added to event times. With an offset of 1_000_000, a query
     * at 1_500_000 asks the wrapped subtitle for 500_000, and its event at 200_000 is reported as
     * 1_200_000.
     */
    private long timeOffsetUs;
    private Subtitle subtitle;

    /** Initializes the time-shifted subtitle. */
    public void init(
            long startTimeUs, Subtitle subtitle, long subsampleOffsetUs) {
        // The buffer's timeUs is always the start time, even when a subsample offset does the
        // shifting.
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
    public List<Cue> getCues(long timeUs) {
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
    public void clear(){
        // Dropping the reference makes the buffer unusable until init is called again.
        super.clear();
        subtitle = null;
    }
}
