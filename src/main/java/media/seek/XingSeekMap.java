package media.seek;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import extractor.SeekPoints;
import extractor.SeekPoint;

/**
 * MP3 seeker that supports seeking based on 'Xing' seek tables in the metadata of a stream.
 */
public final class XingSeekMap implements SeekMap {

    public final int firstFrameOffset;
    public final long dataStartPosition;
    public final int averageBitrate;
    public final long durationUs;
    public final long dataSize;
    public final long dataEndPosition;
    /** Entries are in the range [0, 256). */
    @Nullable public final long[] seekTable;

    /**
     * Creates a new instance.
     *
     * @param dataStartPosition The position of the first byte of the metadata frame in the stream.
     * @param firstFrameOffset Offset of audio data, from start of first frame (including frame
     *     header)
     * @param durationUs The duration in microseconds.
     * @param averageBitrate The bitrate of the stream in bits/sec.
     * @param dataSize The size of the audio data in bytes in the stream, or {@link C#LENGTH_UNSET}
     *     if not known.
     * @param seekTable Seeking table with 100 entries, each interpreted as unsigned byte in the
     *     range [0, 256).
     */
    public XingSeekMap(
            long dataStartPosition,
            int firstFrameOffset,
            long durationUs,
            int averageBitrate,
            long dataSize,
            @Nullable long[] seekTable) {
        this.dataStartPosition = dataStartPosition;
        this.firstFrameOffset = firstFrameOffset;
        this.durationUs = durationUs;
        this.averageBitrate = averageBitrate;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // Stays unset when the size is unknown. For example, start 1000 and size 50000 give an end
        // of 51000.
        dataEndPosition = dataSize != C.LENGTH_UNSET ? dataStartPosition + dataSize : C.POSITION_UNSET;
    }

    @Override
    public final long getDataEndPosition() {
        return dataEndPosition;
    }

    @Override
    public final int getAverageBitrate() {
        return averageBitrate;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            // Without a seek table only the start of the audio data is offered.
            SeekPoint startPoint = new SeekPoint(0, dataStartPosition + firstFrameOffset);
            return new SeekPoints(startPoint, startPoint);
        }
        // Clamping keeps percent within [0, 100], so the table index below is always between 0 and
        // 99.
        timeUs = Util.constrainValue(timeUs, 0, durationUs);
        // For example, 2.5 s into a 10 s stream gives 25.0.
        double percent = (timeUs * 100d) / durationUs;
        double offsetPercent = 0;
        if (percent <= 0d) {
            // Do nothing.
        } else if (percent >= 100d) {
            // Table values are in 256ths of dataSize, so 256 means the end of the audio data.
            offsetPercent = 256;
        } else {
            // The integer part picks the table entry and the remainder is the fraction. For
            // example, 25.4 gives index 25 and 0.4.
            int prevTableIndex = (int) percent;
            long[] seekTable = Assertions.checkStateNotNull(this.seekTable);
            double prevPercent = seekTable[prevTableIndex];
            // Entry 99 has no successor, so the end of the data (256) is used as the upper bound.
            double nextPercent =
                    (prevTableIndex == 99) ? 256 : seekTable[prevTableIndex + 1];
            // Linearly interpolate between the percentages of the two surrounding table indices.
            offsetPercent = prevPercent + ((percent - prevTableIndex) * (nextPercent - prevPercent));
        }
        // Converts 256ths to bytes. For example, 128 of a 50000-byte stream gives 25000.
        long positionOffset = Math.round((1d / 256) * offsetPercent * dataSize);
        // Never lands before the first audio frame or past the last byte of the data.
        positionOffset = Util.constrainValue(positionOffset, firstFrameOffset, dataSize - 1);
        SeekPoint seekPoint = new SeekPoint(timeUs, dataStartPosition + positionOffset);
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final long getTimeUs(long position) {
        long positionOffset = position - dataStartPosition;
        // Positions at or before the first frame, and all positions when there is no table, map to
        // time 0.
        if (isSeekable() && positionOffset > firstFrameOffset) {
            long[] seekTable = Assertions.checkStateNotNull(this.seekTable);
            // Byte offset expressed in 256ths. For example, 25000 of 50000 gives 128.0.
            double offsetPercent = (256d * positionOffset) / dataSize;
            // Index of the last entry not above the offset. The search stays within the table
            // bounds.
            int prevTableIndex =
                    Util.binarySearchFloor(seekTable, (long) offsetPercent, true, true);
            // Each table index stands for one percent of the duration.
            long prevTimeUs = (durationUs * prevTableIndex) / 100;
            long prevOffset = seekTable[prevTableIndex];
            long nextTimeUs = (durationUs * (prevTableIndex + 1)) / 100;
            long nextOffset = (prevTableIndex == 99) ? 256 : seekTable[prevTableIndex + 1];
            // Two equal neighbouring entries would divide by zero, so the earlier time is used.
            double interpolatedFraction =
                    (prevOffset == nextOffset)
                            ? 0
                            : ((offsetPercent - prevOffset) / (nextOffset - prevOffset));
            return prevTimeUs + Math.round(interpolatedFraction * (nextTimeUs - prevTimeUs));
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isSeekable() {
        return seekTable != null;
    }
}
