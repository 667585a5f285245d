/*
 * Disk-cache key made of two Glide keys, which it digests, compares and hashes with the source key
 * first and the signature second.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** Cache key combining a source key with a signature key. */
public final class DataCacheKey implements Key {
  public final Key sourceKey;
  public final Key signature;

  public DataCacheKey(Key sourceKey, Key signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Order matters: the same two keys in swapped roles feed a different byte sequence into the
    // digest.
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      // Both keys must be non-null, because a null sourceKey throws NullPointerException here and
      // in hashCode.
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    // Standard 31-multiplier combination; for example, hashes 7 and 3 give 31*7+3 = 220.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }
}
