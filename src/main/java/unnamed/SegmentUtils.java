/*
 * Helpers for timed cues, plus a flow wrapper. getOrCreate returns the flow itself when it is
 * already a DistinctFlow with the same key selector and equivalence (compared by reference), and
 * wraps it otherwise, so repeated calls do not stack wrappers. emitSegment emits the cues that
 * start at event i, lasting until event i + 1. emitSegments emits segments from a requested start
 * time onward, splitting the segment that contains the start. When outputAllCues is set, it then
 * also emits the earlier segments, so the emitter receives them after the later ones.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SegmentUtils {
    public static final KeySelectorFn COMPARATOR = new KeySelectorFn(19);
    public static final EquivalenceFn EQUIVALENCE = new EquivalenceFn(26, (byte) 0);

    public static final DistinctFlow getOrCreate(
            FlowSource flow,
            Function1 keySelector,
            Function2 areEquivalent
    ) {
        DistinctFlow it;
        if ( flow instanceof DistinctFlow
                && ( ( DistinctFlow ) flow ).keySelector == keySelector
                && ( ( DistinctFlow ) flow ).areEquivalent == areEquivalent ) {
            it = ( DistinctFlow ) flow;
        } else {
            it = new DistinctFlow( flow, keySelector, areEquivalent );
        }
        return it;
    }

    public static void emitSegment( CueTimeline timeline,
                                    int i,
                                    CueConsumer emitter) {
        long segmentStartUs = timeline.getEventTime( i );
        List segmentCues = timeline.getCues( segmentStartUs );
        if ( !segmentCues.isEmpty() ) {
            // Non-empty cues at the last event time have no following event to end them, so
            // Invariants.fail is called and nothing is emitted.
            if ( i == timeline.getEventTimeCount() - 1 ) {
                Invariants.fail();
                return;
            }
            long duration = timeline.getEventTime( i + 1 ) - timeline.getEventTime( i );
            // Segments of zero or negative length are dropped.
            if ( duration > 0L ) {
                emitter.accept( new TimedCues( segmentStartUs, duration,
                        segmentCues ) );
            }
        }
    }

    public static void emitSegments( CueTimeline timeline,
                                     ParseOptions request,
                                     CueConsumer emitter) {
        long startPositionUs = request.startTimeUs;
        boolean hasPartialStart = false;
        // -9223372036854775807L marks an unset start time
        int startIndex = startPositionUs == -9223372036854775807L ? 0 : timeline.getNextEventTimeIndex( startPositionUs );
        if ( startIndex == -1 ) {
            startIndex = timeline.getEventTimeCount();
        }
        // When the start equals the previous event time, steps back so the segment beginning
        // exactly at the start is included. actualNextPts then equals the start, and no partial
        // piece is emitted.
        if ( startIndex > 0
                && timeline.getEventTime( startIndex - 1 ) == startPositionUs) {
            startIndex--;
        }
        if ( startPositionUs != -9223372036854775807L && startIndex < timeline.getEventTimeCount()) {
            List segmentCues = timeline.getCues( startPositionUs );
            long actualNextPts = timeline.getEventTime( startIndex );
            if ( !segmentCues.isEmpty() ) {
                long effectiveStartUs = request.startTimeUs;
                // Example with events 0, 10, 20, 30, start 15, and getNextEventTimeIndex returning
                // 2: the cues at 15 are emitted over [15, 20) and hasPartialStart becomes true.
                if ( effectiveStartUs < actualNextPts ) {
                    emitter.accept( new TimedCues( effectiveStartUs, actualNextPts - effectiveStartUs, segmentCues ) );
                    hasPartialStart = true;
                }
            }
        }
        int i = startIndex;
        while ( i < timeline.getEventTimeCount() ) {
            emitSegment( timeline, i, emitter );
            i++;
        }
        if ( request.outputAllCues) {
            // The split segment is left out of this loop; in the example firstSkip is 1, so only
            // segment 0 is emitted here.
            int firstSkip = hasPartialStart ? startIndex - 1 : startIndex;
            int j = 0;
            while ( j < firstSkip ) {
                emitSegment( timeline, j, emitter );
                j++;
            }
            if ( hasPartialStart ) {
                List segmentCues2 = timeline.getCues( startPositionUs );
                long segmentStartUs = timeline.getEventTime( firstSkip );
                // Emits the part before the start, [10, 15) in the example, using the cue list at
                // the start time.
                long preStartDuration = startPositionUs - timeline.getEventTime( firstSkip );
                emitter.accept( new TimedCues( segmentStartUs, preStartDuration, segmentCues2 ) );
            }
        }
    }
}
