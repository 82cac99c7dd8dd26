/*
 * Keeps the suspended state of a coroutine that runs d_2.d: the fields carry its working values
 * across a suspension, and invokeSuspend stores the value it was resumed with, flags the label and
 * passes this frame back to d_2.d.
 */
package json;

import com.google.android.exoplayer2.extractor.mkv.d_2;

import coroutine.ContinuationRef;
import coroutine.SuspendFrame;
import decoding.DecodeInput;

import java.util.LinkedHashMap;

public final class ExtractorContinuation extends SuspendFrame {
    public String pendingKey;
    public LinkedHashMap parsedElements;
    public DecodeInput input;
    public int label;
    public Object result;
    public d_2 reader;
    public final d_2 owner;

    @Override
    public final Object invokeSuspend(Object resultValue) {
        this.result = resultValue;
        // ORing in the sign bit flags the frame while leaving the lower bits of label, the stored
        // state number, unchanged.
        this.label |= Integer.MIN_VALUE;
        return d_2.d(this.owner, null, this);
    }

    public ExtractorContinuation(d_2 owner, ContinuationRef completion) {
        super(completion);
        this.owner = owner;
    }
}
