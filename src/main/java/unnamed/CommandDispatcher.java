/*
 * Routes playback, rendering, focus, barcode, stream and font callbacks to one wrapped object,
 * with the integer kind choosing how that object is cast and used. A constructor either builds a
 * fresh delegate for a few kinds or takes any object as is, and both fields stay fixed afterwards.
 * Most methods cast the delegate to the type they expect, so calling a method that does not match
 * the kind fails with a ClassCastException. Several player callbacks share the activity's Handler,
 * cancelling and rescheduling the same message codes, and the font methods feed a shared typeface
 * cache plus the kind-23 map keyed by native instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.app.RowsFragment;
import androidx.core.provider.FontsContractCompat;
import androidx.core.view.ViewCompat;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.fenvinia.music.n.NewMusicActivity;
import com.fenvinia.music.n.NewMusicFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.hd.player.core.IjkVideoView;
import com.yueshi.mediarender.music.MusicActivity;
import com.yueshi.mediarender.video.MediaController;
import com.yueshi.mediarender.video.VideoActivity;
import com.sydavex.cast.R;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class CommandDispatcher implements
        StreamDataEncoder, MusicPlayerListener,
        ValueConverter,
        BarcodeEncoder,
        FocusSearchCallback, VideoCommandListener,
        CancelCallback,
        InstallResultCallback, FragmentNode,
        SeekCallback,
        ListenerRegistry,
        RenderCommandListener,
        CoverCommandListener, AudioControlListener {
    /// The type of dispatcher.
    public final int kind;
    /// The wrapped object.
    public final Object delegate;

    /**
     * Only kinds 14, 23 and 24 get a purpose-built delegate; every other kind receives a
     * DefaultDelegate, so a kind whose methods cast the delegate to an activity or helper type
     * must use the two-argument constructor instead.
     */
    public CommandDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 14: { // listener set
                delegate = new LinkedHashSet<>();
                break;
            }
            case 23: { // typefaces by native instance
                delegate = new ConcurrentHashMap<>();
                break;
            }
            case 24: { // EAN-13 writer used for UPC-A
                delegate = new EAN13Writer();
                break;
            }
            default: {
                delegate = new DefaultDelegate();
                break;
            }
        }
    }

    /**
     * Stores the delegate without checking it against kind; the pairing is only tested when a
     * method casts it.
     */
    public CommandDispatcher(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Fixes kind to 15 and rejects a null fragment.
     */
    public CommandDispatcher(RowsFragment fragment) {
        this.kind = 15;
        if (fragment == null) {
            ErrorHelper.throwWithMessage("Fragment can't be null");
            // If the helper returns without throwing, throw null still aborts construction with a
            // NullPointerException, so delegate is never left unset.
            throw null;
        }
        delegate = fragment;
    }


    private void logTag(String tag) {
    }

    private void logMessage(String message) {
    }

    private void handleBytes(byte[] raw) {
    }

    /**
     * Picks the entry closest to the requested style: bit 1 asks for weight 700 instead of 400 and
     * bit 2 asks for italic. The score doubles the weight gap and adds 1 for an italic mismatch,
     * so any weight difference outweighs slant; for style 3, a 700 upright font scores 1 and a 600
     * italic font scores 200. Ties keep the earlier entry because only a strictly lower score
     * replaces it, and an empty array yields null.
     */
    public static Object selectBestMatch(Object[] fonts, int typefaceStyle, FontStyleExtractor processor) {
        int targetWeight = (typefaceStyle & 1) == 0 ? 400 : 700;
        boolean targetItalic = (typefaceStyle & 2) != 0;
        Object bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object currentFont : fonts) {
            int currentScore = (Math.abs(processor.getWeight(currentFont) - targetWeight) * 2)
                    + (processor.isItalic(currentFont) == targetItalic ? 0 : 1);
            if (bestFont == null || bestScore > currentScore) {
                bestScore = currentScore;
                bestFont = currentFont;
            }
        }
        return bestFont;
    }

    /**
     * @brief Get the native_instance field of a Typeface.
     */
    public static long getNativeInstance(Typeface typeface) {
        // A null typeface and a reflection failure both produce 0, which callers treat as no
        // native handle.
        if (typeface == null) return 0;
        long nativeInstance = 0;
        try {
            // Reads the hidden field through reflection; if the platform lacks it,
            // NoSuchFieldException is swallowed and 0 is returned.
            Field field = Typeface.class.getDeclaredField("native_instance");
            field.setAccessible(true);
            nativeInstance = ((Number) field.get(typeface)).longValue();
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return nativeInstance;
    }


    @Override
    public void onIpAddress(String ipv4Address) {
        // Only kind 7 reacts, by logging; all other kinds ignore the address.
        switch (kind) {
            case 7: { // NewMusicActivity
                NewMusicActivity a = (NewMusicActivity) delegate;
                String message = a.tag + " onIPAddrCommand: " + ipv4Address;
                AppLog.write();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onMetaData(String metaDataJsonArray) {
        switch (kind) {
            case 7: { // NewMusicActivity
                NewMusicActivity a = (NewMusicActivity) delegate;
                String message = a.tag + " onMetaDataCommand: " + metaDataJsonArray;
                AppLog.write();
                // Drops any pending message 1, which onStopWithCode schedules 1500 ms ahead, so
                // new metadata arriving after a stop cancels that delayed action.
                a.handler.removeMessages(1);
                a.musicFragment.updateMetaData(metaDataJsonArray);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void showErrorToast() {
        MediaLog.write();
        // Assumes a MusicActivity delegate whatever the kind; playback is stopped and the active
        // state cleared before the error toast is shown.
        MusicActivity a = (MusicActivity) delegate;
        a.activeState.deactivate();
        a.player.stopPlayback();
        // The toast context is the controls' host, which must itself be the MusicActivity or the
        // cast fails.
        Toast.makeText((MusicActivity) a.controls.host, R.string.audio_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // Forwards straight to the delegate's cancel, with no kind check.
        CancelTarget dlg = (CancelTarget) delegate;
        dlg.cancel();
    }


    @Override
    public void onResult(int resultCode, Object result) {
        // For codes 6, 7 and 8 the result must be a Throwable, otherwise the cast throws
        // ClassCastException before the code is recorded.
        if (resultCode == 6 ||
                resultCode == 7 ||
                resultCode == 8) {
            Throwable t = (Throwable) result;
        }
        ((ProfileInstallReceiver) delegate).setResultCode(resultCode);
    }

    @Override
    public void updateProgress() {
        MusicActivity a = (MusicActivity) delegate;
        a.activeState.deactivate();

        // Reads the duration once and pushes the same value to the transport state, the seek bar
        // maximum and the formatted label, keeping all three in step.
        int progress = a.player.getDuration();
        ProgressUpdater.updateDuration(a.avTransport, progress);
        a.controls.seekBar.setMax(progress);

        MusicControls mc = a.controls;
        String str = AppUtils.formatDuration(progress);
        mc.durationText.setText(str);
    }

    @Override
    public void onStopped() {
        // Moves to a stopped state: the transport reports STOPPED, and the controls show paused
        // with the current item and hide seeking.
        MusicActivity a = (MusicActivity) delegate;
        a.activeState.deactivate();
        ProgressUpdater.updateTransportState(a.avTransport, "STOPPED");
        a.controls.setPaused(true);
        a.controls.showItem(a.currentItem);
        a.controls.setSeekVisible(false);
        MediaLog.write();
        // Removing message 3 before sending it keeps only one 3-second timer pending, so repeated
        // stops restart the delay instead of stacking.
        a.handler.removeMessages(3);
        a.handler.sendEmptyMessageDelayed(3, 3000);
    }

    public void onSeekTo(long millis) {
        // The delegate is a seek tracker whose controller is the video MediaController.
        SeekTracker m = (SeekTracker) delegate;
        MediaController mc = (MediaController) m.controller;
        mc.refresh();
        // Clearing dragging after the refresh ends the drag before the seek is issued.
        m.dragging = false;
        IjkVideoView mp = mc.videoView;
        // A missing video view skips the seek; the long is narrowed to int, so only values up to
        // Integer.MAX_VALUE (about 24.8 days in ms) keep their meaning.
        if (mp != null) mp.seekTo((int) millis);
    }

    @Override
    public void onPlayRequest() {
        // Expects the video activity from the mediarender package; starts playback, then refreshes
        // the controller state.
        VideoActivity a = (VideoActivity) delegate;
        String message = a.tag + " onPlayCommand";
        MediaLog.write();
        a.videoView.start();
        a.controller.refreshState();
    }

    @Override
    public void onPlayCommand() {
        // Kind 7 only logs; the other branches change player or transport state.
        switch (kind) {
            case 4: { // MusicActivity
                MusicActivity a = (MusicActivity) delegate;
                a.activeState.deactivate();
                ProgressUpdater.updateTransportState(a.avTransport, "PAUSED_PLAYBACK");
                a.controls.setPaused(true);
                break;
            }
            case 7: { // NewMusicActivity
                NewMusicActivity a = (NewMusicActivity) delegate;
                String message = a.tag + " onPlayCommand";
                AppLog.write();
                break;
            }
            default: {
                // Any kind other than 4 and 7 must wrap the com.fenvinia video activity.
                com.fenvinia.video.VideoActivity a = (com.fenvinia.video.VideoActivity) delegate;
                String message = a.tag + " onPlayCommand";
                AppLog.write();
                // The controller's progress is updated only after start, so it reflects the new
                // player state.
                a.player.start();
                a.controller.updateProgress();
                break;
            }
        }
    }

    @Override
    public void onPlaying() {
        MusicActivity a = (MusicActivity) delegate;
        // Only this callback activates the state; the other MusicActivity callbacks here
        // deactivate it.
        a.activeState.activate();
        ProgressUpdater.updateTransportState(a.avTransport, "PLAYING");
        a.controls.setPaused(false);
        a.controls.idleView.setVisibility(View.GONE);
        a.controls.playingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPauseCommand() {
        // Kind 4 calls stopPlayback on the music player; kind 7 only logs.
        switch (kind) {
            case 4: { // MusicActivity
                MediaLog.write();
                MusicActivity a = (MusicActivity) delegate;
                a.player.stopPlayback();
                break;
            }
            case 7: { // NewMusicActivity
                NewMusicActivity a = (NewMusicActivity) delegate;
                String message = a.tag + " onPauseCommand";
                AppLog.write();
                break;
            }
            // Kind 26 wraps the com.yueshi activity; the default branch expects the com.fenvinia
            // one.
            case 26: { // VideoActivity
                VideoActivity a = (VideoActivity) delegate;
                String message = a.tag + " onPauseCommand";
                MediaLog.write();
                a.videoView.pause();
                a.controller.refreshState();
                break;
            }
            default: {
                com.fenvinia.video.VideoActivity a = (com.fenvinia.video.VideoActivity) delegate;
                String message = a.tag + " onPauseCommand";
                AppLog.write();
                a.player.pause();
                a.controller.updateProgress();
                break;
            }
        }
    }

    @Override
    public void onSeekCommand(int targetTimeMillis) {
        // Kind 7 only logs the target; kind 26 and the default branch seek their video player to
        // the given milliseconds and then refresh their controller.
        switch (kind) {
            case 7: { // NewMusicActivity
                NewMusicActivity a = (NewMusicActivity) delegate;
                String message = a.tag + " onSeekCommand: " + targetTimeMillis;
                AppLog.write();
                break;
            }
            case 26: { // VideoActivity
                VideoActivity a = (VideoActivity) delegate;
                String message = a.tag + " onSeekCommand";
                MediaLog.write();
                a.videoView.seekTo(targetTimeMillis);
                a.controller.refreshState();
                break;
            }
            default: {
                com.fenvinia.video.VideoActivity a = (com.fenvinia.video.VideoActivity) delegate;
                String message = a.tag + " onSeekCommand";
                AppLog.write();
                a.player.seekTo(targetTimeMillis);
                a.controller.updateProgress();
                break;
            }
        }
    }

    @Override
    public void onStopCommand() {
        // Kind 4 marks the transport TRANSITIONING without touching the UI; every other kind must
        // wrap the mediarender VideoActivity.
        switch (kind) {
            case 4: { // MusicActivity
                MusicActivity a = (MusicActivity) delegate;
                a.activeState.deactivate();
                ProgressUpdater.updateTransportState(a.avTransport, "TRANSITIONING");
                break;
            }
            default: {
                VideoActivity a = (VideoActivity) delegate;
                String message = a.tag + " onStopCommand";
                MediaLog.write();
                Handler h = a.handler;
                // Removing before sending keeps a single pending message 1, so a burst of stop
                // commands fires it once, 1500 ms after the last one.
                h.removeMessages(1);
                h.sendEmptyMessageDelayed(1, 1500);
                break;
            }
        }
    }

    @Override
    public void onStopWithCode(int errorCode) {
        // Unlike onStopCommand, the default branch here expects the com.fenvinia VideoActivity;
        // both branches debounce message 1 by 1500 ms.
        switch (kind) {
            case 7: { // NewMusicActivity
                NewMusicActivity a = (NewMusicActivity) delegate;
                String message = a.tag + " onStopCommand: " + errorCode;
                AppLog.write();
                Handler h = a.handler;
                h.removeMessages(1);
                h.sendEmptyMessageDelayed(1, 1500);
                break;
            }
            default: {
                com.fenvinia.video.VideoActivity a = (com.fenvinia.video.VideoActivity) delegate;
                String message = a.tag + " onStopCommand: " + errorCode;
                AppLog.write();
                Handler h = a.handler;
                h.removeMessages(1);
                h.sendEmptyMessageDelayed(1, 1500);
                break;
            }
        }
    }

    @Override
    public void updateCover(byte[] coverBytes) {
        switch (kind) {
            case 7: { // NewMusicActivity
                NewMusicActivity a = (NewMusicActivity) delegate;
                String message = a.tag + " onCoverCommand";
                AppLog.write();
                // Cancels the pending delayed message 1, as onMetaData does.
                a.handler.removeMessages(1);
                NewMusicFragment f = a.musicFragment;
                //通过照片的长度来判断是否是同一张照片
                int n1 = f.coverBytes == null ? 0 : f.coverBytes.length;
                // Null and empty covers both count as length 0, so switching between them never
                // reloads, and two different images with equal byte lengths are treated as the
                // same.
                int n2 = coverBytes == null ? 0 : coverBytes.length;
                if (n1 != n2) {
                    f.coverBytes = coverBytes;
                    // Decodes in RGB_565 and bypasses both memory and disk caches, so each
                    // accepted cover is decoded fresh from the bytes and nothing is kept between
                    // updates.
                    RequestBuilder f2 = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(f).load(coverBytes)
                            .format(DecodeFormat.PREFER_RGB_565)).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.NONE);
                    CoverTransformation transition = new CoverTransformation();
                    f2.apply(new RequestOptions().transform(transition)).into(f.coverImage);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean encodeStream(Object dataInputStream, File targetFile, Options opts) {
        // Copies the stream to the target file through a 64 KiB buffer borrowed from the delegate
        // ArrayPool; the input stream is left open for the caller.
        InputStream in = (InputStream) dataInputStream;
        // Turns true only after the copy and close both complete, so any IOException yields false.
        boolean success = false;
        ArrayPool arrayPool = (ArrayPool) delegate;
        byte[] buffer = arrayPool.get(65536, byte[].class);
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            int len;
            while ((len = in.read(buffer)) != -1)
                fos.write(buffer, 0, len);
            fos.close();
            success = true;
        } catch (IOException e) {
            // Only queries whether debug-level (3) logging is enabled; the exception is otherwise
            // dropped.
            Log.isLoggable("StreamEncoder", 3);
        } finally {
            if (fos != null) {
                try {
                    // Closing again does no harm after a successful close and covers the path
                    // where writing failed.
                    fos.close();
                } catch (IOException e) {
                }
            }
            // The buffer goes back to the pool on every path, including failures.
            arrayPool.put(buffer);
        }
        return success;
    }

    @Override
    public View onFocusSearch(View focused, int direction) {
        // Direction codes are the View constants: 33 up, 130 down, 17 left, 66 right.
        TitleFocusHelper m1 = (TitleFocusHelper) delegate;
        View mHeadersFragment = m1.titleView;
        // Moving up from anywhere except the title view sends focus to the title view.
        if (focused != mHeadersFragment && direction == 33) return mHeadersFragment;

        // Layout direction 1 is right-to-left, where the forward key is left (17) instead of right
        // (66).
        boolean isRtl = ViewCompat.getLayoutDirection(focused) == 1;
        int forward = isRtl ? 17 : 66;
        // From inside the title, down or forward moves to the scene root; any other case returns
        // null.
        if (mHeadersFragment.hasFocus() && (direction == 130 || direction == forward))
            return m1.sceneRoot;
        return null;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
        // UPC-A is encoded as EAN-13 with a leading 0; 12 digits pass through and 11 digits get a
        // computed check digit.
        if (format == BarcodeFormat.UPC_A) {
            EAN13Writer multi = (EAN13Writer) delegate;
            int length = contents.length();
            if (length == 11) {
                int sum = 0;
                for (int i = 0; i < 11; i++)
                    sum += (contents.charAt(i) - '0') * ((i % 2 == 0) ? 3 : 1);
                contents = contents + (1000 - sum) % 10;
            } else if (length != 12) {
                // Any other length is rejected through the helper; the return null only runs if it
                // does not throw.
                ErrorHelper.throwWithNumber(contents.length(), "Requested contents should be 11 or 12 digits long, but got ");
                return null;
            }
            return multi.encode("0" + contents, BarcodeFormat.EAN_13, width, height, hints);
        }
        // Formats other than UPC-A are refused.
        ErrorHelper.throwWithValue(format, "Can only encode UPC-A, but got ");
        return null;
    }

    @Override
    public Object convert(Object responseBody) {
        ResponseBody body = (ResponseBody) responseBody;
        // A null result from the inner converter becomes an empty Optional rather than null.
        return Optional.ofNullable(((ValueConverter) delegate).convert(body));
    }

    @Override
    public String toString() {
        // Kinds 13 and 20 append the wrapped request-manager fragment to the default identity
        // string; other kinds print only that string.
        switch (kind) {
            case 13:
                return super.toString() + "{fragment=" + (RequestManagerFragment) delegate + "}";
            case 20:
                return super.toString() + "{fragment=" + (SupportRequestManagerFragment) delegate + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Locks this dispatcher while removing, since the kind-14 LinkedHashSet is not thread-safe on
     * its own.
     */
    public synchronized void removeListener(ChangeListener listener) {
        ((LinkedHashSet) delegate).remove(listener);
    }

    /**
     * Resolves the best file entry for the style, loads it through the store's implementation,
     * caches it under its resource key and, for kind 23, remembers which family entry produced
     * each native typeface.
     */
    public Typeface createTypeface(Context context, FontFamilyEntry entry, Resources resources, int style) {
        FontFileEntry bestInfo = (FontFileEntry) selectBestMatch(entry.entries, style, new MediaSourceBinder());
        // Returns null when the family has no entries.
        if (bestInfo == null) return null;
        int resourceId = bestInfo.resourceId;
        String path = bestInfo.fileName;
        Typeface typeface = TypefaceStore.impl.createFromResources(context, resources, resourceId, path, style);
        if (typeface != null) {
            String key = TypefaceStore.createResourceKey(resources, resourceId, path, 0, style);
            TypefaceStore.cache.put(key, typeface);
        }
        long nativeInstance = getNativeInstance(typeface);
        // A 0 handle means a null typeface or failed reflection, and is never stored as a key.
        if (nativeInstance != 0) ((ConcurrentHashMap) delegate).put(nativeInstance, entry);
        return typeface;
    }

    public Typeface createFromUri(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
        // An empty array gives null; otherwise the best match is opened through the content
        // resolver and handed to createFromStream.
        if (fonts.length < 1) return null;
        FontsContractCompat.FontInfo bestFont = findBestFont(fonts, style);
        ContentResolver resolver = context.getContentResolver();
        InputStream fontIn = null;
        try {
            fontIn = resolver.openInputStream(bestFont.getUri());
            return createFromStream(context, fontIn);
        } catch (IOException e) {
            return null;
        } finally {
            // Closes the font stream on every exit path.
            AppScope.closeQuietly(fontIn);
        }
    }

    public Typeface createFromStream(Context context, InputStream is) {
        // Stages the bytes in a temporary file, since the typeface is built from a file path; a
        // null temp file or a failed copy gives null.
        File tempFile = AppScope.getTempFile(context);
        if (tempFile == null) return null;
        try {
            if (AppScope.copyStreamToFile(tempFile, is)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every exit, after the typeface has been created from it.
            tempFile.delete();
        }
    }

    public Typeface createFromResources(Context context, Resources res, int id, String path, int style) {
        File tmpFile = AppScope.getTempFile(context);
        if (tmpFile == null) return null;
        try {
            // Same staging as createFromStream, but the bytes are copied from the resource id.
            if (AppScope.copyResourceToFile(tmpFile, res, id)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public FontsContractCompat.FontInfo findBestFont(FontsContractCompat.FontInfo[] fonts, int sourceId) {
        // The second argument is passed on as the style bits that selectBestMatch reads.
        return (FontsContractCompat.FontInfo) selectBestMatch(fonts, sourceId, new FontDataStyleExtractor());
    }
}
