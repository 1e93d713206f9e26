package helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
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
  public void stringsAndInts() throws Exception {
    assertEquals("el", StringsKt.charsRangeToString("hello".toCharArray(), 1, 3));
    assertThrows(IndexOutOfBoundsException.class, () -> StringsKt.charsRangeToString(new char[2], 1, 3));
    assertTrue(StringsKt.startsWith("Hello", "he", true) && !StringsKt.startsWith("Hello", "he", false));
    assertEquals("abc", StringsKt.take("abc", 5));
    assertThrows(IllegalArgumentException.class, () -> StringsKt.take("abc", -1));
    assertTrue(StringsKt.regionMatches("Hello", "HELP", 3, true) && !StringsKt.regionMatches("Hello", "help", 4, true));
    assertTrue(StringsKt.endsWith("a.TXT", ".txt", true));
    assertEquals("a+b+c", StringsKt.replace("a-b-c", '-', '+', false, 0, null));
    assertEquals("xx", StringsKt.replace("Abab", "ab", "x", true, 0, null));
    assertTrue(StringsKt.contains("Hello", "LL", true, 0, null));
    assertEquals(4, StringsKt.indexOf("banana", 'n', 3, false, 0, null));
    assertEquals(2, StringsKt.indexOf("baNana", "na", 0, true, 0, null));
    assertEquals(3, StringsKt.lastIndexOf("banana", 'a', 4, false, 0, null));
    assertEquals("007", StringsKt.padStart("7", 3, '0'));
    assertEquals("a", StringsKt.removeSuffix("a.txt", ".txt"));
    assertEquals("v=w", StringsKt.substringAfter("k=v=w", "=", "none", 0, null));
    assertEquals("none", StringsKt.substringAfter("kv", '=', "none", 0, null));
    assertEquals("k", StringsKt.substringBefore("k=v", '=', ""));
    assertEquals("c", StringsKt.substringAfterLast("a/b/c", '/', "", 0, null));
    assertEquals("a::b", StringsKt.substringBeforeLast("a::b::c", "::", "", 0, null));
    assertEquals("hi", StringsKt.trim(" hi \n").toString());
    assertEquals(List.of("a", "b;c"), StringsKt.split("a,b;c", new char[] {',', ';'}, false, 2, 0, null));
    assertEquals(List.of("a", "b", "c"), StringsKt.split("aXbxc", new char[] {'x'}, true, 0, 0, null));
    assertEquals("ababab", StringsKt.repeat("ab", 3));
    assertThrows(IllegalArgumentException.class, () -> StringsKt.repeat("ab", -1));
    assertNull(StringsKt.toIntOrNull("99999999999"));
    assertEquals("a ", StringsKt.trimStart("  a "));
    assertEquals("a\nb", StringsKt.trimMargin("\n  |a\n  |b\n ", "|", 0, null));
    StringBuilder sb = new StringBuilder();
    StringsKt.appendElement(sb, 5, x -> "<" + x + ">");
    StringsKt.appendElement(sb, 'c', null);
    assertEquals("<5>c", sb.toString());
    assertEquals(5, IntsKt.abs(-5));
  }

  @Test
  public void stringMasksApplyDefaults() {
    assertFalse(StringsKt.startsWith("Hello", "he", true, 2, null));
    assertFalse(StringsKt.endsWith("a.TXT", ".txt", true, 2, null));
    assertTrue(StringsKt.startsWith("xxAb", "ab", 2, true, 0, null));
    assertFalse(StringsKt.startsWith("xxAb", "ab", 2, true, 4, null));
    assertEquals("Abx", StringsKt.replace("Abab", "ab", "x", true, 4, null));
    assertTrue(StringsKt.regionMatches("xAbc", 1, "abc", 0, 3, true, 0, null));
    assertFalse(StringsKt.regionMatches("xAbc", 1, "abc", 0, 3, true, 16, null));
    assertFalse(StringsKt.contains("Hello", 'L', true, 2, null));
    assertEquals(2, StringsKt.indexOf("banana", 'n', 3, false, 2, null));
    assertEquals(4, StringsKt.indexOf("baNana", "na", 0, true, 4, null));
    assertEquals(5, StringsKt.lastIndexOf("banana", 'a', 1, false, 2, null));
    assertEquals("kv", StringsKt.substringAfter("kv", "=", "none", 2, null));
    assertEquals("kv", StringsKt.substringBeforeLast("kv", '=', "none", 2, null));
    assertEquals(List.of("a", "b", "c"), StringsKt.split("a,b;c", new char[] {',', ';'}, false, 2, 4, null));
    assertEquals(List.of("aXb", "c"), StringsKt.split("aXbxc", new char[] {'x'}, true, 0, 2, null));
    assertEquals("a\nb", StringsKt.trimMargin("  |a\n  |b", "#", 1, null));
  }

  @Test
  public void arrays() throws Exception {
    String[] words = {"b", "a", "b", "c"};
    assertTrue(ArrayUtils.contains(words, "c") && !ArrayUtils.contains(words, "d"));
    assertEquals(1, ArrayUtils.indexOf(words, "a"));
    assertEquals("b", ArrayUtils.first(words));
    assertEquals("c", ArrayUtils.last(words));
    assertEquals('z', ArrayUtils.lastChar("xyz".toCharArray()));
    assertThrows(NoSuchElementException.class, () -> ArrayUtils.first(new Object[0]));
    assertEquals(List.of("a", "b", "b", "c"), ArrayUtils.sortedWith(words, ComparatorsKt.naturalOrder()));
    assertEquals(List.of("c", "b", "a", "b"), ArrayUtils.reversed(words));
    assertEquals(List.of("b", "a", "c"), ArrayUtils.distinct(words));
    assertEquals(2.0, ArrayUtils.average(new double[] {1, 2, 3}), 0);
    assertArrayEquals(new Object[] {"b", "a", "b", "c", "d"}, ArrayUtils.concat(words, new String[] {"d"}));
    ArrayUtils.toList(words).set(0, "z");
    assertEquals("z", words[0]);
    ArrayUtils.fill(words, "-", 2, 4);
    assertArrayEquals(new Object[] {"z", "a", "-", "-"}, words);
    ArrayUtils.fillRange(words, "*", 9, 1, 2 | 4, null);
    assertArrayEquals(new Object[] {"*", "*", "*", "*"}, words);
    byte[] src = {1, 2, 3, 4};
    assertArrayEquals(new byte[] {0, 2, 3}, ArrayUtils.copyBytes(src, new byte[3], 1, 1, 3));
    assertArrayEquals(new byte[] {1, 2, 3, 4, 0}, ArrayUtils.copyBytesRange(src, new byte[5], 3, 2, 0, 2 | 4 | 8, null));
    assertArrayEquals(new Object[] {null, 3}, ArrayUtils.copyObjectsRange(new Object[] {1, 2, 3}, new Object[2], 1, 2, 0, 8, null));
    assertArrayEquals(new byte[] {2, 3}, ArrayUtils.copyOfBytes(src, 1, 3));
    assertEquals("<1|2|…>", ArrayUtils.joinToString(new Object[] {1, 2, 3}, "|", "<", ">", 2, "…", null, 0, null));
  }

  @Test
  public void collections() {
    List<Object> list = CollectionUtils.mutableListOf(3, 1, 2);
    assertEquals(List.of(1), CollectionUtils.listOfNotNull(null, 1, null));
    List<Integer> sorted = List.of(1, 3, 5, 7);
    assertEquals(2, CollectionUtils.binarySearch(sorted, 5, 0, 4, 0, null));
    assertEquals(-3, CollectionUtils.binarySearch(sorted, 4, 1, 3, 0, null));
    assertEquals(-2, CollectionUtils.binarySearch(sorted, 2, 2, 4, 2 | 4, null));
    assertEquals(3, CollectionUtils.sizeOrDefault(list, 9));
    assertEquals(9, CollectionUtils.sizeOrDefault(() -> list.iterator(), 9));
    CollectionUtils.reverse(list);
    assertEquals(List.of(2, 1, 3), list);
    assertTrue(CollectionUtils.addAll(list, List.of(4)) && CollectionUtils.addAll(list, new Object[] {null}));
    assertEquals(List.of(2, 1, 3, 4), CollectionUtils.filterNotNull(list));
    assertEquals(Set.of(1, 2), CollectionUtils.toSet(List.of(1, 2, 1)));
    assertEquals(List.of(2, 1), SequencesKt.toList(CollectionUtils.asSequence(List.of(2, 1))));
    assertEquals(List.of(2, 1), CollectionUtils.take(list, 2));
    assertEquals(2, CollectionUtils.removeFirst(list));
    assertNull(CollectionUtils.removeLast(list));
    assertEquals(4, CollectionUtils.last(list));
    assertThrows(NoSuchElementException.class, () -> CollectionUtils.first(new ArrayList<>()));
    assertEquals(List.of(1, 4, 3), CollectionUtils.minus(List.of(3, 1, 4, 3), 3));
    assertEquals(List.of(1, 2, 3), CollectionUtils.plus(List.of(1), List.of(2, 3)));
    assertEquals(List.of(3, 1), CollectionUtils.distinct(List.of(3, 1, 3)));
    assertEquals(4, CollectionUtils.max(List.of(3, 4, 1)));
    assertNull(CollectionUtils.singleOrNull(List.of(5, 6)));
    List<Pair> zipped = CollectionUtils.zip(List.of(1, 2, 3), List.of("a", "b"));
    assertEquals(2, zipped.size());
    assertEquals(2, zipped.get(1).first);
    assertEquals("b", zipped.get(1).second);
    StringBuilder sb = new StringBuilder("=");
    assertEquals("=(1-2-...)", CollectionUtils.joinTo(List.of(1, 2, 3), sb, "-", "(", ")", 2, "?", null, 32, null).toString());
    assertEquals("[10; 20; 30]", CollectionUtils.joinToString(List.of(1, 2, 3), "; ", "[", "]", -1, "", x -> (Integer) x * 10, 0, null));
    assertEquals("1, 2, 3", CollectionUtils.joinToString(List.of(1, 2, 3), "; ", "[", "]", 1, "", x -> "?", 63, null));
  }

  @Test
  public void mapsAndSets() {
    Map map = MapUtils.mapOf(new Pair<>("b", 1), new Pair<>("a", 2), new Pair<>("b", 3));
    assertEquals(List.of("b", "a"), new ArrayList<>(map.keySet()));
    assertEquals(3, map.get("b"));
    assertEquals(Map.of("b", 3, "a", 2, "c", 4), MapUtils.plus(map, new Pair<>("c", 4)));
    assertEquals(Map.of("x", 1), MapUtils.hashMapOf(new Pair<>("x", 1)));
    assertEquals(Map.of("y", 2), MapUtils.toMap(List.of(new Pair<>("y", 2))));
    Map copy = MapUtils.toMutableMap(map);
    copy.put("z", 0);
    assertEquals(3, copy.size());
    Map safe = MapUtils.toSafeMap(copy);
    copy.clear();
    assertEquals(3, safe.size());
    assertThrows(UnsupportedOperationException.class, () -> safe.put("q", 1));
    assertEquals(17, MapUtils.mapCapacity(12));
    assertEquals(List.of(2, 1, 3), new ArrayList<>(SetUtils.plus(Set.of(2), List.of(1, 2, 3))));
  }

  @Test
  public void sequencesStayLazy() throws Exception {
    List<Object> seen = new ArrayList<>();
    Sequence numbers = SequencesKt.generateSequence(1, x -> {
      seen.add(x);
      return (Integer) x < 6 ? (Integer) x + 1 : null;
    });
    Sequence odd = SequencesKt.filterNot(SequencesKt.drop(numbers, 1), x -> (Integer) x % 2 == 0);
    assertTrue(seen.isEmpty());
    assertEquals(3, SequencesKt.first(odd));
    assertEquals(List.of(1, 2), seen);
    assertEquals(List.of(3, 5), SequencesKt.toList(odd));
    assertEquals(List.of(2, 4, 6), SequencesKt.toList(SequencesKt.filter(numbers, x -> (Integer) x % 2 == 0)));
    assertEquals("1/2/+", SequencesKt.joinToString(numbers, "/", "", "", 2, "+", null, 0, null));
    assertThrows(NoSuchElementException.class, () -> SequencesKt.first(SequencesKt.generateSequence(null, x -> x)));
    assertThrows(IllegalArgumentException.class, () -> SequencesKt.drop(numbers, -1));
    Iterator<Object> it = List.<Object>of("a").iterator();
    Sequence once = SequencesKt.asSequence(it);
    assertEquals(List.of("a"), new ArrayList<>(CollectionUtils.toMutableList(SequencesKt.asIterable(once))));
    assertThrows(IllegalStateException.class, () -> SequencesKt.toList(once));
  }

  @Test
  public void filesCopyAndRead() throws Exception {
    File src = tmp.newFile("a.txt");
    Files.write(src.toPath(), "héllo".getBytes(StandardCharsets.UTF_8));
    File target = new File(tmp.getRoot(), "sub/b.txt");
    assertEquals(target, FilesKt.copyTo(src, target, false, 2, 0, null));
    assertEquals("héllo", FilesKt.readText(target));
    assertArrayEquals("héllo".getBytes(StandardCharsets.UTF_8), FilesKt.readBytes(target));
    UncheckedIOException e = assertThrows(UncheckedIOException.class, () -> FilesKt.copyTo(src, target, true, 0, 2, null));
    assertTrue(e.getCause() instanceof FileAlreadyExistsException);
    Files.write(src.toPath(), "new".getBytes(StandardCharsets.UTF_8));
    FilesKt.copyTo(src, target, true, 0, 4, null);
    assertEquals("new", FilesKt.readText(target));
  }

  @Test
  public void comparatorsRoundingAndFacade() {
    List<String> names = new ArrayList<>(Arrays.asList("b", null, "a"));
    names.sort(ComparatorsKt.naturalOrder());
    assertEquals(Arrays.asList(null, "a", "b"), names);
    assertTrue(ComparatorsKt.compare(1, 2) < 0 && ComparatorsKt.compare("a", null) > 0);
    assertEquals(3, MathKt.roundToInt(2.5));
    assertEquals(-2, MathKt.roundToInt(-2.5));
    assertEquals(Integer.MAX_VALUE, MathKt.roundToInt(1e12));
    assertThrows(IllegalArgumentException.class, () -> MathKt.roundToInt(Double.NaN));
    int[] calls = {0};
    FacadeInstance instance = Facade.create(() -> "made " + ++calls[0]);
    assertEquals(0, calls[0]);
    assertEquals("made 1", instance.get());
    assertEquals("made 1", instance.get());
  }
}
