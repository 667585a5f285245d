package unnamed;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
  public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  /** Returns the stored value, or the option's default when none is set. */
  public Object get(Option option) {
    // containsKey is checked first, so an option explicitly set to null returns null, not the
    // default.
    return values.containsKey(option)
        ? values.getOrDefault(option, null)
        : option.getDefaultValue();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Digest follows the map's index order.
    for (int i = 0; i < values.size(); i++) {
      Option entry = values.keyAt(i);
      Object value = values.valueAt(i);

      // Option.update encodes the key bytes once and hands them to its cache key updater.
      entry.update(value, messageDigest);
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
