/*
 * Acts as one Parcelable.Creator for many unrelated types, with classId choosing which one.
 * createFromParcel rebuilds an instance and newArray allocates a typed array, and both switch on
 * the same id. Ids 0 through 28 map to fixed types, and every other id, negatives included, lands
 * on the ResultReceiverParcel default. The two switches are kept aligned: for each id, newArray
 * allocates an array of the type createFromParcel builds. Id 11 converts a platform
 * MediaDescription into its compat form on API 21 and above, and can return null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableChar;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.databinding.ObservableParcelable;
import androidx.databinding.ObservableShort;
import androidx.versionedparcelable.ParcelImpl;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the target type in both switches. It is fixed at construction, so one instance
     * always produces the same type.
     */
    public final int classId;

    public ParcelCreator(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case must read values in the order the matching writer put them into the parcel;
        // reordering any read shifts every later value.
        switch (classId) {
            case 0:
                // Reads the wrapped Parcelable with this class's class loader and wraps it in an
                // ObservableParcelable.
                return new ObservableParcelable(parcel.readParcelable(ParcelCreator.class.getClassLoader()));
            case 1:
                return new ParcelableRecord(parcel);
            case 2:
                return new ParcelableEntry(parcel);
            case 3:
                return new ParcelableInfo(parcel);
            case 4:
                return new ParcelableData(parcel);
            case 5:
                return new ParcelableItem(parcel);
            case 6:
                return new ParcelableValue(parcel);
            case 7:
                return new ParcelableState(parcel);
            case 8:
                return new ParcelableHolder(parcel);
            case 9:
                return new ParcelablePayload(parcel);
            case 10:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 11:
                MediaDescriptionCompat mediaDescriptionCompat = null;
                // On API 21 and above the parcel holds a platform MediaDescription, which is read
                // first and then copied field by field. Below 21 the compat constructor reads the
                // parcel directly.
                if (Build.VERSION.SDK_INT >= 21) {
                    Object platformDescription = MediaDescription.CREATOR.createFromParcel(parcel);
                    if (platformDescription != null && Build.VERSION.SDK_INT >= 21) {
                        String mediaId = ((android.media.MediaDescription) platformDescription).getMediaId();
                        CharSequence title = ((android.media.MediaDescription) platformDescription).getTitle();
                        CharSequence subtitle = ((android.media.MediaDescription) platformDescription).getSubtitle();
                        CharSequence description = ((android.media.MediaDescription) platformDescription).getDescription();
                        Bitmap iconBitmap = ((android.media.MediaDescription) platformDescription).getIconBitmap();
                        Uri iconUri = ((android.media.MediaDescription) platformDescription).getIconUri();
                        Bundle extras = ((android.media.MediaDescription) platformDescription).getExtras();
                        Uri uri = null;
                        Uri extrasUri;
                        if (extras != null) {
                            // The extras class loader is set before getParcelable so the stored
                            // Uri can be unparcelled.
                            extras.setClassLoader(ResourceUtils.class.getClassLoader());
                            extrasUri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                        } else {
                            extrasUri = null;
                        }
                        if (extrasUri != null) {
                            // The media Uri travels inside extras, optionally with a null-bundle
                            // marker. If extras are exactly {MEDIA_URI, NULL_BUNDLE_FLAG}, extras
                            // become null. If extras are {MEDIA_URI, "k"}, both helper keys are
                            // removed and {"k"} stays.
                            if (!extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") || extras.size() != 2) {
                                extras.remove("android.support.v4.media.description.MEDIA_URI");
                                extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                            } else {
                                extras = null;
                            }
                        }
                        // A Uri found in extras wins. Otherwise the platform getMediaUri is used
                        // only on API 23 and above, and the Uri stays null below that.
                        if (extrasUri != null) {
                            uri = extrasUri;
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            uri = ((android.media.MediaDescription) platformDescription).getMediaUri();
                        }
                        MediaDescriptionCompat compat = new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, uri);
                        // Keeps the platform object on the compat instance next to the copied
                        // fields.
                        compat.i = platformDescription;
                        mediaDescriptionCompat = compat;
                    }
                } else {
                    mediaDescriptionCompat = new MediaDescriptionCompat(parcel);
                }
                // This is null when the platform creator returned null on API 21 and above.
                return mediaDescriptionCompat;
            case 12:
                return new MediaMetadataCompat(parcel);
            case 13:
                return new MediaSessionCompat$QueueItem(parcel);
            case 14:
                return new MediaSessionCompat$ResultReceiverWrapper(parcel);
            case 15:
                // On API 21 and above the token is read as a Parcelable with the default loader,
                // and earlier versions read a strong binder; the writer has to match this split.
                return new MediaSessionCompat$Token(Build.VERSION.SDK_INT >= 21 ? parcel.readParcelable(null) : parcel.readStrongBinder());
            case 16:
                return new ParcelableSnapshot(parcel);
            case 17:
                // Booleans are stored as an int, and only the value 1 counts as true.
                return new ObservableBoolean(parcel.readInt() == 1);
            case 18:
                return new ObservableByte(parcel.readByte());
            case 19:
                // Chars and shorts (case 24) are read as ints and narrowed by a cast.
                return new ObservableChar((char) parcel.readInt());
            case 20:
                return new ObservableDouble(parcel.readDouble());
            case 21:
                return new ObservableFloat(parcel.readFloat());
            case 22:
                return new ObservableInt(parcel.readInt());
            case 23:
                return new ObservableLong(parcel.readLong());
            case 24:
                return new ObservableShort((short) parcel.readInt());
            case 25:
                return new ParcelImpl(parcel);
            case 26:
                return new ParcelableVolumeInfo(parcel);
            case 27:
                return new PlaybackStateCompat(parcel);
            case 28:
                // Reads the rating style int first and then its float value.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            // Any classId outside 0 to 28 builds a ResultReceiverParcel from the parcel.
            default:
                return new ResultReceiverParcel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Must mirror createFromParcel's switch id for id, default included.
        switch (classId) {
            case 0:
                return new ObservableParcelable[i];
            case 1:
                return new ParcelableRecord[i];
            case 2:
                return new ParcelableEntry[i];
            case 3:
                return new ParcelableInfo[i];
            case 4:
                return new ParcelableData[i];
            case 5:
                return new ParcelableItem[i];
            case 6:
                return new ParcelableValue[i];
            case 7:
                return new ParcelableState[i];
            case 8:
                return new ParcelableHolder[i];
            case 9:
                return new ParcelablePayload[i];
            case 10:
                return new MediaBrowserCompat$MediaItem[i];
            case 11:
                return new MediaDescriptionCompat[i];
            case 12:
                return new MediaMetadataCompat[i];
            case 13:
                return new MediaSessionCompat$QueueItem[i];
            case 14:
                return new MediaSessionCompat$ResultReceiverWrapper[i];
            case 15:
                return new MediaSessionCompat$Token[i];
            case 16:
                return new ParcelableSnapshot[i];
            case 17:
                return new ObservableBoolean[i];
            case 18:
                return new ObservableByte[i];
            case 19:
                return new ObservableChar[i];
            case 20:
                return new ObservableDouble[i];
            case 21:
                return new ObservableFloat[i];
            case 22:
                return new ObservableInt[i];
            case 23:
                return new ObservableLong[i];
            case 24:
                return new ObservableShort[i];
            case 25:
                return new ParcelImpl[i];
            case 26:
                return new ParcelableVolumeInfo[i];
            case 27:
                return new PlaybackStateCompat[i];
            case 28:
                return new RatingCompat[i];
            default:
                return new ResultReceiverParcel[i];
        }
    }
}
