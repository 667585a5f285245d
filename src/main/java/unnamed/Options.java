package unnamed;

import java.security.MessageDigest;

public final class Options implements Key {
  public final OptionMap values = new OptionMap();

  /** Returns the stored value, or the option's default when none is set. */
  public Object get(Option option) {
    // containsKey is checked first, so an option explicitly set to null returns null, not the
    // default.
    return values.containsKey(option)
        ? values.getOrDefault(option, null)
        : option.defaultValue;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Digest follows the map's index order.
    for (int i = 0; i < values.count; i++) {
      Option entry = (Option) values.keyAt(i);
      Object value = values.valueAt(i);
      CacheKeyUpdater callback = entry.cacheKeyUpdater;

      // Key bytes are encoded once and cached on the option for later digests.
      if (entry.keyBytes == null) {
        entry.keyBytes = entry.key.getBytes(Key.CHARSET);
      }

      callback.update(entry.keyBytes, value, messageDigest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
