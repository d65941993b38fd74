/*
 * Holds a timestamp, a name and a private copy of a tag set, all fixed once built. The nested
 * Builder supplies the name and tags and fills the timestamp with the current time at build.
 */
package com.cyletec;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TrekEntity {

  private final long timestamp;
  private final String name;
  /**
   * Holds a copy, so later changes to the caller's set are not seen; a null set gives an empty
   * one.
   */
  private final Set<String> tags = new HashSet<>();

  public TrekEntity(long timestamp, String name, Set<String> tags) {
    this.timestamp = timestamp;
    this.name = name;
    if (tags != null) {
      this.tags.addAll(tags);
    }
  }

  public Set<String> getTags() {
    // A read-only view: callers cannot modify it, and it always reflects the internal set.
    return Collections.unmodifiableSet(tags);
  }

  public String getName() {
    return name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public static class Builder {

    private final String name;
    /**
     * -1 marks the timestamp as unset. Only build assigns it, so the first build stamps the
     * current time and later builds from the same Builder reuse it.
     */
    private long timestamp = -1;
    private Set<String> tags;

    public Builder(String event) {
      this.name = event;
    }

    public Builder withTags(Collection<String> c) {
      if (c == null) {
        // Passing null clears earlier tags, and the entity then gets an empty set.
        tags = null;
      } else {
        tags = new HashSet<>(c);
      }
      return this;
    }

    public TrekEntity build() {
      if (timestamp < 0) {
        this.timestamp = System.currentTimeMillis();
      }
      return new TrekEntity(timestamp, name, tags);
    }
  }
}
