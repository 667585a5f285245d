package unnamed

/**
 * The OPS tile page under the name the download task uses, with the members it calls: progress on
 * the tile, the page's downloader and the tile reset when a download ends.
 */
typealias AppDownloadFragment = HomeNavFragment

fun AppDownloadFragment.updateProgress(progress: Int) = showProgress(progress)

fun AppDownloadFragment.refreshDownloadState() = hideProgress()

val AppDownloadFragment.downloadTracker: AppDownloader
    get() = downloaderKey.value as AppDownloader

/** Keys of the downloads that run now. */
val AppDownloader.activeDownloads: MutableSet<String>
    get() = activeKeys
