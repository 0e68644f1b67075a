/*
 * Gives media3 a subtitle made from a fixed list of cue groups. The constructor collects every
 * group's start (an unset start counts as 0) and every set end into a sorted set, so event times
 * are unique and ascending. getNextEventTimeIndex and getCues scan linearly, which is fine for
 * short lists.
 */
package app.subtitle;

import androidx.media3.common.C;
import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.Subtitle;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * A {@link Subtitle} made of parsed cue groups, each shown from its start to its end time (or
 * until the next group starts when it has no end).
 */
public final class ListSubtitle implements Subtitle {

    private final List<CuesWithTiming> cuesWithTiming;
    private final long[] eventTimesUs;

    public ListSubtitle(List<CuesWithTiming> cuesWithTiming) {
        // The groups are copied, so later changes to the caller's list do not affect this
        // subtitle.
        this.cuesWithTiming = new ArrayList<>(cuesWithTiming);
        TreeSet<Long> times = new TreeSet<>();
        for (CuesWithTiming cues : cuesWithTiming) {
            long start = cues.startTimeUs == C.TIME_UNSET ? 0 : cues.startTimeUs;
            times.add(start);
            if (cues.endTimeUs != C.TIME_UNSET) {
                times.add(cues.endTimeUs);
            }
        }
        eventTimesUs = new long[times.size()];
        int i = 0;
        for (long time : times) {
            eventTimesUs[i++] = time;
        }
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        for (int i = 0; i < eventTimesUs.length; i++) {
            // Returns the first time strictly after timeUs: with times of 1 s, 2 s, 3 s and 5 s
            // and a query at 2 s, the result is index 2 (3 s).
            if (eventTimesUs[i] > timeUs) {
                return i;
            }
        }
        // C.INDEX_UNSET means there is no event after timeUs.
        return C.INDEX_UNSET;
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        return eventTimesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        ImmutableList.Builder<Cue> result = ImmutableList.builder();
        // "Next" means the next group in list order, not in time order. Groups of 1 s to 3 s, 2 s
        // with no end, and 5 s with no end give the cues of both earlier groups at 2.5 s, because
        // the second one lasts until 5 s.
        for (int i = 0; i < cuesWithTiming.size(); i++) {
            CuesWithTiming cues = cuesWithTiming.get(i);
            long start = cues.startTimeUs == C.TIME_UNSET ? 0 : cues.startTimeUs;
            long end = cues.endTimeUs;
            if (end == C.TIME_UNSET) {
                // Without an end, a group lasts until the next one starts.
                end = i + 1 < cuesWithTiming.size() && cuesWithTiming.get(i + 1).startTimeUs != C.TIME_UNSET
                        ? cuesWithTiming.get(i + 1).startTimeUs : Long.MAX_VALUE;
            }
            // The start time is inclusive and the end time is exclusive.
            if (timeUs >= start && timeUs < end) {
                result.addAll(cues.cues);
            }
        }
        List<Cue> cues = result.build();
        // Returns an empty list when no group covers timeUs.
        return cues.isEmpty() ? Collections.emptyList() : cues;
    }
}
