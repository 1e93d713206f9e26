package sequence;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import functions.Function1;

/**
 * Every member forwards to SequenceBase or SequenceBuilders. Laziness and empty-input behaviour
 * are defined there.
 */
public final class SequencesKt extends SequenceBase {
    public static Iterable asIterable(Sequence sequence) {
        return SequenceBase.asIterable(sequence);
    }

    public static Sequence asSequence(Iterator it) {
        return SequenceBuilders.asSequence(it);
    }

    /**
     * i is forwarded as given, and negative counts are left to SequenceBase.
     */
    public static Sequence drop(Sequence sequence, int i) {
        return SequenceBase.drop(sequence, i);
    }

    /**
     * There is no default value, so what happens on an empty sequence is up to SequenceBase.
     */
    public static Object first(Sequence sequence) {
        return SequenceBase.first(sequence);
    }

    /**
     * Declares IOException even though it returns a String, so callers must handle it.
     */
    public static String joinToString(Sequence sequence, CharSequence charSequence, CharSequence charSequence2,
            CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) throws IOException {
        return SequenceBase.joinToString(sequence, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static Sequence filter(Sequence sequence, Function1 function1) {
        return SequenceBase.filter(sequence, function1);
    }

    public static List toList(Sequence sequence) {
        return SequenceBase.toList(sequence);
    }

    public static Sequence filterNot(Sequence sequence, Function1 function1) {
        return SequenceBase.filterNot(sequence, function1);
    }

    public static Sequence generateSequence(Object obj, Function1 function1) {
        return SequenceBuilders.generateSequence(obj, function1);
    }
}
