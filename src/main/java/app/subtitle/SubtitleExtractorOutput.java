/*
 * Wraps another extractor output and sends text tracks through SubtitleTrackOutput wrappers built
 * with the given parser factory. Other track types, seek maps and endTracks go straight to the
 * delegate. Wrappers are cached by track id, so calling track() again returns the same one. At
 * endTracks, parse errors are suppressed on every cached text wrapper if a non-text track was
 * seen.
 */
package app.subtitle;

import android.util.SparseArray;

import androidx.media3.common.C;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

/** {@link ExtractorOutput} that produces {@link SubtitleTrackOutput SubtitleTrackOutputs} for text tracks. */
public final class SubtitleExtractorOutput implements ExtractorOutput {

    private final ExtractorOutput delegate;
    /**
     * Keyed by track id and holding text tracks only.
     */
    private final SparseArray<SubtitleTrackOutput> tracks;
    private final SubtitleParser.SubtitleParserFactory parserFactory;

    /**
     * Set on the first call for a non-text track and never cleared.
     */
    private boolean hasOtherTracks;

    public SubtitleExtractorOutput(
            ExtractorOutput output, SubtitleParser.SubtitleParserFactory subtitleParserFactory) {
        delegate = output;
        parserFactory = subtitleParserFactory;
        tracks = new SparseArray<>();
    }

    @Override
    public TrackOutput track(int id, int type) {
        if (type != C.TRACK_TYPE_TEXT) {
            hasOtherTracks = true;
            return delegate.track(id, type);
        } else {
            SubtitleTrackOutput trackOutput = tracks.get(id);
            if (trackOutput != null) {
                return trackOutput;
            }

            // Each wrapper writes into the delegate's own output for the same id and type.
            trackOutput =
                    new SubtitleTrackOutput(
                            delegate.track(id, type),
                            parserFactory);
            tracks.put(id, trackOutput);
            return trackOutput;
        }
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        delegate.seekMap(seekMap);
    }

    @Override
    public void endTracks() {
        delegate.endTracks();
        // Only applied when the stream also has non-text tracks.
        if (hasOtherTracks) {
            for (int i = 0; i < tracks.size(); i++) {
                tracks.valueAt(i).shouldSuppressParsingErrors(true);
            }
        }
    }

}
