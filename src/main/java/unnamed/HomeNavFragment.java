/*
 * A fragment that shows one home navigation tile: a cover image with rounded corners and a
 * download progress overlay. onCreate reads the HomeNavItem from the "extra_tab" argument,
 * onCreateView builds the view binding, and onViewCreated styles and loads the cover and attaches
 * key and click listeners. launchNavItem either opens the item's installed app or starts a
 * download coroutine, and it stops repeat starts through the downloader's activeKeys. showProgress
 * and hideProgress update the overlay only while a binding exists.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sydavex.cast.R;

import com.sydavex.cast.data.model.AppDownloadAM;
import com.sydavex.cast.data.model.HomeNavItem;
import com.sydavex.cast.ui.home.HomeActivity;
import com.sydavex.cast.widget.RoundClipFrameLayout;

import java.io.Serializable;

public final class HomeNavFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime;
     * the progress methods check for that.
     */
    public HomeNavBinding binding;
    /**
     * Null when the arguments are missing or "extra_tab" holds something else, and then
     * launchNavItem does nothing.
     */
    public HomeNavItem navItem;

    /**
     * Created lazily on the first getValue call, which happens in launchNavItem only once a
     * download is about to start.
     */
    public final kotlin.Lazy<AppDownloader> downloaderKey = (kotlin.Lazy) kotlin.LazyKt.lazy(new DispatchAction(6, this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131492959, container, false);
        // Each required child is looked up in turn, and id keeps the last one tried, so the
        // failure message names the first view that was missing.
        int id = R.id.cover;
        AppCompatImageView cover = (AppCompatImageView) Analytics.findChildView(root, id);
        if (cover != null) {
            id = R.id.progress_layout;
            LinearLayout progressLayout = (LinearLayout) Analytics.findChildView(root, id);
            if (progressLayout != null) {
                id = R.id.progress;
                ProgressBar progressBar = (ProgressBar) Analytics.findChildView(root, id);
                if (progressBar != null) {
                    id = R.id.progress_text;
                    TextView progressText = (TextView) Analytics.findChildView(root, id);
                    if (progressText != null) {
                        HomeNavBinding newBinding = new HomeNavBinding((RoundClipFrameLayout) root, cover, progressLayout, progressBar, progressText);
                        binding = newBinding;
                        RoundClipFrameLayout rootView = (RoundClipFrameLayout) root;
                        return rootView;
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = root.getResources().getResourceName(id);
        ErrorReporter.nullPointer("Missing required view with ID: ".concat(resourceName));
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable serializable;
        Bundle args = getArguments();
        if (args != null) {
            serializable = args.getSerializable("extra_tab");
        } else {
            serializable = null;
        }
        this.navItem = serializable instanceof HomeNavItem ? (HomeNavItem) serializable : null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RoundClipFrameLayout rootView = (RoundClipFrameLayout) binding.root;
        rootView.setTag("static_focus_border");
        // The same radius is used for the frame's corners, the cover's tag and its outline
        // provider.
        float radius = requireContext().getResources().getDimension(2131099851);
        RoundClipFrameLayout rootLayout = (RoundClipFrameLayout) binding.root;
        if (rootLayout != null) {
            rootLayout.setCornerRadius(radius);
        }
        AppCompatImageView coverView = (AppCompatImageView) binding.cover;
        coverView.setTag(R.id.tag_cover_corner_radius, Float.valueOf(radius));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppCompatImageView api26Cover = (AppCompatImageView) binding.cover;
            ViewUtils.setupApi26(api26Cover);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppCompatImageView api21Cover = (AppCompatImageView) binding.cover;
            OutlineUtils.setupOutline(api21Cover);
            AppCompatImageView outlinedCover = (AppCompatImageView) binding.cover;
            outlinedCover.setOutlineProvider(new CornerOutlineProvider(radius));
        }
        HomeNavItem navItem = this.navItem;
        String coverUrl = null;
        if (navItem != null) {
            String cover = navItem.getCoverUrl();
            // A missing or blank cover URL falls back to the bundled drawable below.
            if (cover != null && !StringsKt.isBlank(cover)) {
                coverUrl = cover;
            }
        }
        if (coverUrl != null) {
            RequestBuilder req = Glide.with(this).load(coverUrl).centerCrop();
            // Glide decodes the image at 1280x720 instead of the view's measured size.
            RequestBuilder override = (RequestBuilder) req.override(1280, 720);
            override.into((AppCompatImageView) binding.cover);
        } else {
            ((AppCompatImageView) binding.cover).setImageResource(2131165355);
        }
        ((AppCompatImageView) binding.cover).setOnKeyListener(new KeyHandler2(5, this));
        ((AppCompatImageView) binding.cover).setOnClickListener(new ClickHandler(8, this));
    }

    public final void launchNavItem() {
        HomeNavItem item = this.navItem;
        if (item == null) {
            return;
        }
        String packageName = item.getPackageName();
        if (packageName != null) {
            // Surrounding spaces are trimmed, and a null name becomes "", which skips the launch
            // branch.
            packageName = StringsKt.trim(packageName).toString();
        } else {
            packageName = null;
        }
        if (packageName == null) {
            packageName = "";
        }
        // The app is launched only when the name is non-empty and AppGlobals.getVersionCode
        // returns a non-negative value; otherwise the download path is tried.
        if (packageName.length() > 0 && AppGlobals.getVersionCode(requireContext(), packageName) >= 0) {
            FragmentActivity hostActivity = getActivity();
            HomeActivity homeActivity = null;
            if (hostActivity instanceof HomeActivity) {
                homeActivity = (HomeActivity) hostActivity;
            }
            if (homeActivity != null) {
                // The host is marked before the launch attempt, whether or not the launch then
                // succeeds.
                homeActivity.markLaunchingActivity();
            }
            // When the launch fails, a toast is shown and no download is tried.
            if (!AppGlobals.launchApp(requireContext(), packageName)) {
                ToastUtils.show(requireContext(), "无法打开应用");
                return;
            }
            return;
        }
        String appId = item.getAppId();
        if (appId != null) {
            appId = StringsKt.trim(appId).toString();
        } else {
            appId = null;
        }
        if (appId == null) {
            appId = "";
        }
        String downloadUrl = item.getDownloadUrl();
        if (downloadUrl != null) {
            downloadUrl = StringsKt.trim(downloadUrl).toString();
        } else {
            downloadUrl = null;
        }
        if (downloadUrl == null) {
            downloadUrl = "";
        }
        // With neither an app id nor a URL, the tap is ignored silently, while an id without a URL
        // shows a message.
        if (appId.length() == 0 && downloadUrl.length() == 0) {
            return;
        }
        if (downloadUrl.length() == 0) {
            ToastUtils.show(requireContext(), getString(2131755162));
            return;
        }
        // The untrimmed app id is the download key; blank or missing ids fall back to the item key.
        String appId2 = item.getAppId();
        String downloadKey = null;
        if (appId2 != null) {
            String it = appId2;
            if (StringsKt.isBlank(it)) {
                it = null;
            }
            if (it != null) {
                downloadKey = it;
            }
        }
        String key = downloadKey;
        if (downloadKey == null) {
            key = item.getKey();
        }
        AppDownloader downloader = this.downloaderKey.getValue();
        // When add reports that the key is already present, a second tap shows a message instead
        // of starting a parallel download for the same key.
        if (!downloader.activeKeys.add(key)) {
            ToastUtils.show(requireContext(), getString(2131755067));
            return;
        }
        // The overlay appears at 0% right away, before the coroutine starts.
        showProgress(0);
        String title = item.getTitle();
        String iconUrl = item.getIconUrl();
        String coverUrl = item.getCoverUrl();
        // Only emptiness was checked on the trimmed URL; the request carries the untrimmed value.
        String downloadUrl2 = item.getDownloadUrl();
        if (downloadUrl2 == null) {
            downloadUrl2 = "";
        }
        AppDownloadAM request = new AppDownloadAM(key, title, null, null, item.getPackageName(), 0L, iconUrl, coverUrl, downloadUrl2, null);
        // The coroutine is launched in the view lifecycle owner's scope, with this fragment, the
        // key and the request passed to CastTaskCoroutine.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), null, null, (kotlin.jvm.functions.Function2) new CastTaskCoroutine(this, key, request, 8), 3);
    }

    public final void showProgress(int progress) {
        if (binding == null) {
            return;
        }
        ((LinearLayout) binding.progressLayout).setVisibility(View.VISIBLE);
        ((ProgressBar) binding.progressBar).setProgress(RangesKt.coerceIn(progress, 0, 100));
        TextView textView = (TextView) binding.progressText;
        // The same clamped value fills the bar and the format argument, so 130 shows as 100 and -5
        // as 0.
        Object[] formatArgs = {RangesKt.coerceIn(progress, 0, 100)};
        textView.setText(requireContext().getResources().getString(2131755068, formatArgs));
    }

    @Override
    public final void onDestroyView() {
        // The binding is dropped first, so later progress callbacks find null and return without
        // touching views.
        binding = null;
        super.onDestroyView();
    }

    public final void hideProgress() {
        if (binding == null) {
            return;
        }
        ((LinearLayout) binding.progressLayout).setVisibility(View.GONE);
    }
}
