/*
 * Static helpers over sets, lists, maps and arrays, each taking the collection it works on as its
 * first argument. Most check their non-null parameters up front. removeLast, removeFirst and
 * exceptThis build new lists and leave their input alone, while assignValues, getOrPut,
 * removeIfCompat and removeElementIf change the receiver in place. On API levels below N,
 * removeIfCompat uses assignValues to rewrite the receiver. No state is shared between the
 * helpers.
 */
package com.cyletec.utils.extensions.common;

import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Predicate;

public final class CollectionsKt {
  /**
   * Index-based access follows the set's iteration order, and elementAt throws for an index
   * outside 0 to size-1.
   */
  public static final <E> E get(Set<? extends E> $this$get, int index) {
    Intrinsics.checkParameterIsNotNull($this$get, "$this$get");
    return kotlin.collections.CollectionsKt.elementAt($this$get, index);
  }

  /**
   * Clearing and refilling the same object means callers holding a reference to it see the new
   * contents.
   */
  public static final <T> void assignValues(Collection<T> $this$assignValues, Collection<? extends T> values) {
    Intrinsics.checkParameterIsNotNull($this$assignValues, "$this$assignValues");
    Intrinsics.checkParameterIsNotNull(values, "values");
    $this$assignValues.clear();
    $this$assignValues.addAll(values);
  }

  public static final <K, V> V getOrPut(HashMap<K, V> $this$getOrPut, K key, V defaultValue) {
    Intrinsics.checkParameterIsNotNull($this$getOrPut, "$this$getOrPut");
    V value = $this$getOrPut.get(key);
    // A key mapped to null counts as absent and gets overwritten. defaultValue is computed by the
    // caller even when an existing value is returned.
    if (value == null) {
      $this$getOrPut.put(key, defaultValue);
      value = defaultValue;
    }

    return value;
  }

  public static final <E, T> T firstChild(Collection<? extends E> $this$firstChild, Class<T> clazz) {
    Intrinsics.checkParameterIsNotNull($this$firstChild, "$this$firstChild");
    Intrinsics.checkParameterIsNotNull(clazz, "clazz");
    Iterator<? extends E> iterator = $this$firstChild.iterator();

    Object match = null;
    while (iterator.hasNext()) {
      Object element = iterator.next();
      // Matches the exact runtime class only, so with clazz Number.class an Integer element is
      // skipped. A null element throws at getClass.
      if (Intrinsics.areEqual(element.getClass(), clazz)) {
        match = element;
        break;
      }
    }

    // The instanceof check yields null only when no element matched; the cast to T is unchecked.
    return (T)(!(match instanceof Object) ? null : match);
  }

  public static final <T> T middle(List<? extends T> $this$middle) {
    Intrinsics.checkParameterIsNotNull($this$middle, "$this$middle");
    if ($this$middle.isEmpty()) {
      throw new NoSuchElementException("List is empty.");
    } else {
      // For even sizes this picks the upper of the two middle elements: size 4 gives index 2, the
      // third element.
      return (T)$this$middle.get($this$middle.size() / 2);
    }
  }

  public static final <E> void reverseForEach(List<? extends E> $this$reverseForEach, Function1<? super E, Unit> action) {
    Intrinsics.checkParameterIsNotNull($this$reverseForEach, "$this$reverseForEach");
    Intrinsics.checkParameterIsNotNull(action, "action");

    // Walking indices downward hands elements to action last to first, using get, so the cost
    // depends on the list's random access.
    for(int i = $this$reverseForEach.size() - 1; i >= 0; --i) {
      action.invoke($this$reverseForEach.get(i));
    }

  }

  public static final <E> void reverseForEachIndexed(List<? extends E> $this$reverseForEachIndexed, Function2<? super Integer, ? super E, Unit> action) {
    Intrinsics.checkParameterIsNotNull($this$reverseForEachIndexed, "$this$reverseForEachIndexed");
    Intrinsics.checkParameterIsNotNull(action, "action");

    // action receives original indices, so a three-element list a,b,c yields calls (2,c), (1,b),
    // (0,a).
    for(int i = $this$reverseForEachIndexed.size() - 1; i >= 0; --i) {
      action.invoke(i, $this$reverseForEachIndexed.get(i));
    }

  }

  public static final <K, V> void forEachValue(Map<K, ? extends V> $this$forEachValue, Function1<? super V, Unit> action) {
    Intrinsics.checkParameterIsNotNull($this$forEachValue, "$this$forEachValue");
    Intrinsics.checkParameterIsNotNull(action, "action");
    Iterator<? extends Map.Entry<K, ? extends V>> entries = $this$forEachValue.entrySet().iterator();

    while(entries.hasNext()) {
      Map.Entry<K, ? extends V> entry = entries.next();
      action.invoke(entry.getValue());
    }

  }

  public static final <K, V> void forEachKey(Map<K, ? extends V> $this$forEachKey, Function1<? super K, Unit> action) {
    Intrinsics.checkParameterIsNotNull($this$forEachKey, "$this$forEachKey");
    Intrinsics.checkParameterIsNotNull(action, "action");
    Iterator<? extends Map.Entry<K, ? extends V>> entries = $this$forEachKey.entrySet().iterator();

    while(entries.hasNext()) {
      Map.Entry<K, ? extends V> entry = entries.next();
      action.invoke(entry.getKey());
    }

  }

  public static final <T> boolean belongTo(T $this$belongTo, T[] array) {
    Intrinsics.checkParameterIsNotNull(array, "array");
    boolean found = false;
    int i = 0;
    int size = array.length;

    while(i < size) {
      Object element = array[i];
      ++i;
      // areEqual is null-aware, so a null receiver matches a null array element; the loop stops at
      // the first match.
      if (Intrinsics.areEqual($this$belongTo, element)) {
        found = true;
        break;
      }
    }

    return found;
  }

  public static final <E> List<E> removeLast(List<? extends E> $this$removeLast) {
    Intrinsics.checkParameterIsNotNull($this$removeLast, "$this$removeLast");
    // Returns a new list without the last element, and an empty list rather than an exception when
    // the input is empty.
    return $this$removeLast.isEmpty() ? kotlin.collections.CollectionsKt.emptyList() : kotlin.collections.CollectionsKt.take((Iterable)$this$removeLast, $this$removeLast.size() - 1);
  }

  public static final <T> boolean removeIfCompat(Collection<T> $this$removeIfCompat, Function1<? super T, Boolean> $predicate) {
    Intrinsics.checkParameterIsNotNull($this$removeIfCompat, "$this$removeIfCompat");
    Intrinsics.checkParameterIsNotNull($predicate, "predicate");
    // From API 24 the built-in Collection.removeIf is used; older devices get the copy-and-rewrite
    // path below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return $this$removeIfCompat.removeIf((Predicate)(new Predicate() {
        @Override
        public final boolean test(Object element) {
          return (Boolean)$predicate.invoke((T)element);
        }
      }));
    } else {
      ArrayList<T> kept = new ArrayList<>();
      for (T element : $this$removeIfCompat) {
        if (!$predicate.invoke(element)) {
          kept.add(element);
        }
      }

      // Sizes are compared before the receiver is rewritten: five elements with three kept returns
      // true.
      boolean removed = kept.size() < $this$removeIfCompat.size();
      CollectionsKt.assignValues($this$removeIfCompat, kept);
      return removed;
    }
  }

  public static final <T> T secondOrNull(List<? extends T> $this$secondOrNull) {
    Intrinsics.checkParameterIsNotNull($this$secondOrNull, "$this$secondOrNull");
    // Lists with fewer than two elements give null instead of throwing.
    return $this$secondOrNull.size() < 2 ? null : $this$secondOrNull.get(1);
  }

  public static final <E> List<E> removeFirst(List<? extends E> $this$removeFirst) {
    Intrinsics.checkParameterIsNotNull($this$removeFirst, "$this$removeFirst");
    // Returns a new list with the first element dropped; the receiver is left unchanged.
    return $this$removeFirst.isEmpty() ? kotlin.collections.CollectionsKt.emptyList() : kotlin.collections.CollectionsKt.drop((Iterable)$this$removeFirst, 1);
  }

  /**
   * Copies every element except the one at index. An index that is negative or past the end
   * removes nothing and returns a full copy.
   */
  public static final <T> List<T> exceptThis(List<? extends T> $this$exceptThis, int index) {
    Intrinsics.checkParameterIsNotNull($this$exceptThis, "$this$exceptThis");
    ArrayList<T> result = new ArrayList<>();
    int position = 0;
    Iterator<? extends T> iterator = $this$exceptThis.iterator();

    while(iterator.hasNext()) {
      T element = iterator.next();
      int current = position++;
      // current goes negative only after the counter overflows past Integer.MAX_VALUE elements,
      // which throws.
      if (current < 0) {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
        throw null;
      }

      if (current != index) {
        result.add(element);
      }
    }

    return result;
  }

  public static final <E> boolean removeElementIf(Collection<E> $this$removeElementIf, Function1<? super E, Boolean> predicate) {
    Intrinsics.checkParameterIsNotNull($this$removeElementIf, "$this$removeElementIf");
    Intrinsics.checkParameterIsNotNull(predicate, "predicate");
    boolean result = false;
    Iterator<E> iterator = $this$removeElementIf.iterator();

    while(iterator.hasNext()) {
      E element = iterator.next();
      if (predicate.invoke(element).booleanValue()) {
        // Removing through the iterator avoids a ConcurrentModificationException. The collection's
        // iterator must support remove, or this throws UnsupportedOperationException.
        iterator.remove();
        result = true;
      }
    }

    return result;
  }
}
