/*
 * Calls helper facades for strings, arrays, collections, maps, sets, comparators, rounding,
 * sequences and files, and checks their results. Many calls take a trailing int mask and Object
 * argument, and the tests show each mask bit restoring the default for one argument. Facade.create
 * is checked to build its value lazily and only once. Sequences are checked to stay lazy, an
 * iterator-backed one to fail on a second pass, and copyTo to respect its overwrite flag.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import collections.ArrayUtils;
import collections.CollectionUtils;
import collections.MapUtils;
import collections.SetUtils;
import comparison.ComparatorsKt;
import io.files.FilesKt;
import java.io.File;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import math.rounding.MathKt;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import sequence.Sequence;
import sequence.SequencesKt;
import stdlib.Facade;
import stdlib.FacadeInstance;
import stdlib.Pair;
import text.IntsKt;
import text.StringsKt;

public class HelperFacadesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void eachFacadeWorksThroughItsBase() throws Exception {
    // With mask 0 every argument is used as given: limit 2 stops after the first split, so "b;c"
    // stays whole.
    assertEquals(List.of("a", "b;c"), StringsKt.split("a,b;c", new char[] {',', ';'}, false, 2, 0, null));
    assertEquals(5, IntsKt.abs(-5));
    // Limit 2 keeps two of the three elements and appends the truncation mark inside prefix and
    // postfix.
    assertEquals("<1|2|…>", ArrayUtils.joinToString(new Object[] {1, 2, 3}, "|", "<", ">", 2, "…", null, 0, null));
    // The search covers indices 1 up to 3, that is 3 and 5; 4 belongs at index 2, so the result is
    // -(2) - 1 = -3.
    assertEquals(-3, CollectionUtils.binarySearch(List.of(1, 3, 5, 7), 4, 1, 3, 0, null));
    // Duplicate key "b" keeps its first position but takes the last value, 3.
    Map map = MapUtils.mapOf(new Pair<>("b", 1), new Pair<>("a", 2), new Pair<>("b", 3));
    assertEquals(List.of("b", "a"), new ArrayList<>(map.keySet()));
    assertEquals(3, map.get("b"));
    // The set's element comes first and the list's duplicate 2 is skipped, giving 2, 1, 3.
    assertEquals(List.of(2, 1, 3), new ArrayList<>(SetUtils.plus(Set.of(2), List.of(1, 2, 3))));
    List<String> names = new ArrayList<>(Arrays.asList("b", null, "a"));
    // naturalOrder puts null before any string.
    names.sort(ComparatorsKt.naturalOrder());
    assertEquals(Arrays.asList(null, "a", "b"), names);
    // -2.5 rounds to -2, so halves round toward positive infinity.
    assertEquals(-2, MathKt.roundToInt(-2.5));
    int[] calls = {0};
    // The supplier is not called until the first get, and the second get returns "made 1" again
    // without calling it.
    FacadeInstance instance = Facade.create(() -> "made " + ++calls[0]);
    assertEquals(0, calls[0]);
    assertEquals("made 1", instance.get());
    assertEquals("made 1", instance.get());
  }

  @Test
  public void masksApplyTheDefaults() {
    // The result is false although true is passed for ignoreCase, so mask 2 puts that argument
    // back to its default.
    assertFalse(StringsKt.startsWith("Hello", "he", true, 2, null));
    // Mask 2 drops the start index 3, so the first "n", at 2, is found rather than the one at 4.
    assertEquals(2, StringsKt.indexOf("banana", 'n', 3, false, 2, null));
    // Mask 2 replaces "none" with the default for a missing delimiter, which is the whole input
    // "kv".
    assertEquals("kv", StringsKt.substringAfter("kv", "=", "none", 2, null));
    // Mask 4 resets limit 2 to its default, so the string splits into all three parts.
    assertEquals(List.of("a", "b", "c"), StringsKt.split("a,b;c", new char[] {',', ';'}, false, 2, 4, null));
    // Bits 2 and 4 reset the range 2 to 4 to the whole list; 2 belongs at index 1, giving -2.
    assertEquals(-2, CollectionUtils.binarySearch(List.of(1, 3, 5, 7), 2, 2, 4, 2 | 4, null));
    // Mask 63 puts every optional argument back: separator ", ", no prefix, postfix or limit, and
    // no transform.
    assertEquals("1, 2, 3", CollectionUtils.joinToString(List.of(1, 2, 3), "; ", "[", "]", 1, "", x -> "?", 63, null));
  }

  @Test
  public void sequencesStayLazy() {
    List<Object> seen = new ArrayList<>();
    Sequence numbers = SequencesKt.generateSequence(1, x -> {
      seen.add(x);
      return (Integer) x < 6 ? (Integer) x + 1 : null;
    });
    // Building the drop and filterNot chain calls the generator zero times; first needs 3, which
    // takes next-calls on 1 and 2 only.
    Sequence odd = SequencesKt.filterNot(SequencesKt.drop(numbers, 1), x -> (Integer) x % 2 == 0);
    assertTrue(seen.isEmpty());
    assertEquals(3, SequencesKt.first(odd));
    assertEquals(List.of(1, 2), seen);
    // toList starts a fresh pass from the seed and yields 3 and 5; the generator ends the sequence
    // by returning null once it reaches 6.
    assertEquals(List.of(3, 5), SequencesKt.toList(odd));
    Sequence once = SequencesKt.asSequence(List.<Object>of("a").iterator());
    assertEquals(List.of("a"), SequencesKt.toList(once));
    // The iterator is used up by the first toList, so a second pass throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> SequencesKt.toList(once));
  }

  @Test
  public void filesCopyOnlyOverAnExistingTargetWhenAsked() throws Exception {
    File src = tmp.newFile("a.txt");
    Files.write(src.toPath(), "héllo".getBytes(StandardCharsets.UTF_8));
    File target = new File(tmp.getRoot(), "sub/b.txt");
    // Copying with a 2-byte buffer creates the missing sub directory and returns the target, and
    // the two-byte "é" comes through intact.
    assertEquals(target, FilesKt.copyTo(src, target, false, 2, 0, null));
    assertEquals("héllo", FilesKt.readText(target));
    // Mask 2 resets overwrite to false despite the true given, so the existing target raises
    // FileAlreadyExistsException wrapped in UncheckedIOException.
    UncheckedIOException e = assertThrows(UncheckedIOException.class, () -> FilesKt.copyTo(src, target, true, 0, 2, null));
    assertTrue(e.getCause() instanceof FileAlreadyExistsException);
    Files.write(src.toPath(), "new".getBytes(StandardCharsets.UTF_8));
    // Mask 4 keeps overwrite true and replaces buffer size 0 with the default, so the copy
    // replaces the old contents.
    FilesKt.copyTo(src, target, true, 0, 4, null);
    assertEquals("new", FilesKt.readText(target));
  }
}
