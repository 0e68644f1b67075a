/*
 * Sits between an extractor and the real text track. format decides whether the incoming format is
 * parsed: if it is, later sample bytes collect in a private buffer; if not, every call is passed
 * straight through. When sampleMetadata closes a sample, the sample is parsed, each resulting cue
 * group is encoded and written as its own key-frame sample, and the buffer is advanced past it.
 * The calls must come in extractor order: a format first, then each sample's data, then that
 * sample's metadata.
 */
package app.subtitle;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;

import java.io.EOFException;
import java.io.IOException;

/**
 * A text track that parses its subtitle samples as they come and hands the cues on to the
 * wrapped track as encoded cue samples ({@link MimeTypes#APPLICATION_MEDIA3_CUES}). Formats the
 * parser factory does not support pass through unchanged.
 */
public final class SubtitleTrackOutput implements TrackOutput {

    private final TrackOutput delegate;
    private final SubtitleParser.SubtitleParserFactory parserFactory;
    private final CueEncoder cueEncoder = new CueEncoder();

    /**
     * Null whenever the current format is passed through; every method checks this first.
     */
    private SubtitleParser currentParser;
    private byte[] sampleData = new byte[0];
    /**
     * The bytes in the range sampleDataStart to sampleDataEnd are received but not yet consumed by
     * a parsed sample.
     */
    private int sampleDataStart;
    private int sampleDataEnd;
    private boolean suppressParsingErrors;

    public SubtitleTrackOutput(TrackOutput delegate, SubtitleParser.SubtitleParserFactory parserFactory) {
        this.delegate = delegate;
        this.parserFactory = parserFactory;
    }

    /** When true, a sample that fails to parse is dropped instead of failing the playback. */
    public void shouldSuppressParsingErrors(boolean suppressParsingErrors) {
        this.suppressParsingErrors = suppressParsingErrors;
    }

    @Override
    public void format(Format format) {
        if (parserFactory.supportsFormat(format)) {
            currentParser = parserFactory.create(format);
            // The cue format keeps the original MIME type in its codecs, and sample-relative
            // offsets make cue times count from each sample's own timestamp.
            delegate.format(format.buildUpon()
                    .setSampleMimeType(MimeTypes.APPLICATION_MEDIA3_CUES)
                    .setCodecs(format.sampleMimeType)
                    .setSubsampleOffsetUs(Format.OFFSET_SAMPLE_RELATIVE)
                    .setCueReplacementBehavior(parserFactory.getCueReplacementBehavior(format))
                    .build());
        } else {
            currentParser = null;
            delegate.format(format);
        }
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart)
            throws IOException {
        if (currentParser == null) {
            return delegate.sampleData(input, length, allowEndOfInput, sampleDataPart);
        }
        ensureCapacity(length);
        // The reader may return fewer bytes than length; only the bytes actually read are appended
        // and counted.
        int read = input.read(sampleData, sampleDataEnd, length);
        if (read == C.RESULT_END_OF_INPUT) {
            if (allowEndOfInput) {
                // End of input is allowed only when the caller says so; otherwise it is an
                // EOFException.
                return C.RESULT_END_OF_INPUT;
            }
            throw new EOFException();
        }
        sampleDataEnd += read;
        return read;
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        if (currentParser == null) {
            delegate.sampleData(data, length, sampleDataPart);
            return;
        }
        ensureCapacity(length);
        data.readBytes(sampleData, sampleDataEnd, length);
        sampleDataEnd += length;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
        if (currentParser == null) {
            delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData);
            return;
        }
        // The sample ends offset bytes before the newest data. With 300 bytes buffered, a size of
        // 100 and an offset of 50, the sample starts at 150 and occupies 150 to 250.
        int sampleStart = sampleDataEnd - offset - size;
        try {
            currentParser.parseInto(sampleData, sampleStart, size,
                    SubtitleParser.SubtitleParseOptions.defaultOptions(),
                    cues -> outputCues(cues, timeUs, flags));
        } catch (RuntimeException e) {
            if (!suppressParsingErrors) {
                // When the error is rethrown, the buffer is not advanced; only a suppressed
                // failure skips the sample.
                throw e;
            }
        }
        // Continuing the example, the start moves to 250, and the 50 bytes after it belong to the
        // next sample.
        sampleDataStart = sampleStart + size;
        if (sampleDataStart == sampleDataEnd) {
            // Everything handed on: start over at the front of the buffer.
            sampleDataStart = 0;
            sampleDataEnd = 0;
        }
    }

    private void outputCues(CuesWithTiming cues, long timeUs, int flags) {
        byte[] encoded = cueEncoder.encode(cues.cues, cues.durationUs);
        // Each cue group becomes a new sample of encoded bytes, so its offset is 0.
        delegate.sampleData(new ParsableByteArray(encoded), encoded.length);
        // An unset cue start uses the sample's own time; otherwise the cue start is added to it as
        // an offset.
        long sampleTimeUs = cues.startTimeUs == C.TIME_UNSET ? timeUs : timeUs + cues.startTimeUs;
        delegate.sampleMetadata(sampleTimeUs, flags | C.BUFFER_FLAG_KEY_FRAME, encoded.length, 0, null);
    }

    private void ensureCapacity(int length) {
        // When there is room after sampleDataEnd, the buffer is left as it is.
        if (sampleData.length - sampleDataEnd >= length) {
            return;
        }
        int pending = sampleDataEnd - sampleDataStart;
        int needed = pending + length;
        // Unconsumed bytes move to the front and the buffer grows only when they still do not fit.
        // For a 100-byte buffer with start 60 and end 90, asking for 40 bytes reuses the same
        // array (30 + 40 ≤ 100). Asking for 80 bytes instead allocates 200 bytes, twice the old
        // size, because the 110 bytes needed are less than that.
        byte[] buffer = needed <= sampleData.length ? sampleData : new byte[Math.max(needed, sampleData.length * 2)];
        // System.arraycopy handles overlapping ranges, so moving bytes within the same array is
        // correct.
        System.arraycopy(sampleData, sampleDataStart, buffer, 0, pending);
        sampleData = buffer;
        sampleDataStart = 0;
        sampleDataEnd = pending;
    }
}
