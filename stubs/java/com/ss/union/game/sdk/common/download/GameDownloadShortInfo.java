// Stand-in for the ss.union game SDK (not served): short form of a download component's info.
package com.ss.union.game.sdk.common.download;

public class GameDownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;

    public GameDownloadShortInfo() {
    }
}
