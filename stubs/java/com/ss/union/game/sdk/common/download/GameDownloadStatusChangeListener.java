// Stand-in for the ss.union game SDK (not served): download status callbacks.
package com.ss.union.game.sdk.common.download;

public interface GameDownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart();

    void onDownloadActive(GameDownloadShortInfo info, int percent);

    void onDownloadPaused(GameDownloadShortInfo info, int percent);

    void onDownloadFailed(GameDownloadShortInfo info);

    void onDownloadFinished(GameDownloadShortInfo info);

    void onInstalled(GameDownloadShortInfo info);
}
