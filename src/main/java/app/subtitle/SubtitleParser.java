package app.subtitle;

import androidx.media3.common.C;
import androidx.media3.common.Format;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.Subtitle;

import com.google.common.collect.ImmutableList;

/** Parses subtitle data. */
public interface SubtitleParser {

    /** Returns the behavior for replacing cues. */
    int getCueReplacementBehavior();

    /** Resets the parser's internal state. Does nothing by default. */
    default void reset(){}

    /**
     * Parses the {@code data[offset..offset + length]} and passes the result to {@code output}.
     *
     * @param data The subtitle data to be parsed.
     * @param offset The start offset in {@code data}.
     * @param length The length, in bytes, of the data to be parsed.
     * @param options Options impacting how the data should be parsed.
     * @param output The {@link Consumer} receiving the parsed cues.
     */
    void parseInto(
            byte[] data,
            int offset,
            int length,
            SubtitleParseOptions options,
            Consumer<CuesWithTiming> output);

    /** Parses the {@code data[offset..offset + length]} and returns the parsed subtitle. */
    default Subtitle parse(byte[] data, int offset, int length) {
        ImmutableList.Builder<CuesWithTiming> builder = ImmutableList.builder();
        parseInto(
                data,
                offset,
                length,
                SubtitleParseOptions.DEFAULT,
                (CuesWithTiming cues) -> builder.add(cues));
        return new ListSubtitle(builder.build());
    }

    /**
     * Options impacting how a {@linkplain SubtitleParser} parses subtitle data in {@link
     * SubtitleParser#parseInto} or {@link SubtitleParser#parse}.
     */
    class SubtitleParseOptions {

        /** The default options: no parsing starting time specified. */
        private static final SubtitleParseOptions DEFAULT =
                new SubtitleParseOptions(/* startTimeUs= */ C.TIME_UNSET, /* hasStartTime= */ false);

        /**
         * The start time of the portion of the subtitle to be parsed, in microseconds.
         *
         * <p>{@link C#TIME_UNSET} in the default options.
         */
        public final long startTimeUs;

        /** Whether a start time was specified in {@link #startTimeUs}. */
        public final boolean hasStartTime;

        private SubtitleParseOptions(long startTimeUs, boolean hasStartTime) {
            this.startTimeUs = startTimeUs;
            this.hasStartTime = hasStartTime;
        }

        /**
         * Returns the default subtitle parsing options.
         *
         * <p>See {@link #startAt} for the options that enable parsing from a specified start time.
         */
        public static SubtitleParseOptions defaultOptions() {
            return SubtitleParseOptions.DEFAULT;
        }

        /**
         * Returns subtitle parsing options for parsing from a specified start time.
         *
         * @param startTimeUs The start time, in microseconds.
         */
        public static SubtitleParseOptions startAt(long startTimeUs) {
            return new SubtitleParseOptions(startTimeUs, /* hasStartTime= */ true);
        }
    }

    /** Provides instances of {@link SubtitleParser}. */
    interface SubtitleParserFactory {

        /** Indicates the factory does not support any formats. */
        SubtitleParserFactory UNSUPPORTED =
                new SubtitleParserFactory() {
                    @Override
                    public boolean supportsFormat(Format format) {
                        return false;
                    }

                    @Override
                    public int getCueReplacementBehavior(Format format) {
                        return 1;
                    }

                    @Override
                    public SubtitleParser create(Format format) {
                        throw new IllegalStateException(
                                "This SubtitleParser.Factory doesn't support any formats.");
                    }
                };

        /**
         * Returns whether this factory supports parsing the given {@link Format}.
         *
         * @param format The format to parse.
         * @return Whether the factory supports parsing the given format.
         */
        boolean supportsFormat(Format format);

        /** Returns the behavior that a {@link SubtitleParser} for the given format uses to replace its cues. */
        int getCueReplacementBehavior(Format format);

        /**
         * Creates a {@link SubtitleParser} for the given {@link Format}.
         *
         * @param format The format to parse.
         * @return The {@link SubtitleParser}.
         */
        SubtitleParser create(Format format);
    }
}
