/*
 * Reads the location mode and the serving cell's area code and cell id, caching them in static
 * state for ten minutes. tryGetLocInfo refreshes the cache at most once per window, then returns a
 * copy of {locMode, lac, cid}, with -1 meaning unknown.
 */
package com.ss.android.auto.drivers.feed.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.ToolUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 获取定位模式和基站信息，查询结果缓存10分钟
 */

public class ArticleQueryThread {

    private static final String TAG = "ArticleQueryThread";

    /**
     * Starts at 0, so the first call always refreshes.
     */
    static private AtomicLong sGetLocTime = new AtomicLong();
    /**
     * Shared cache of {locMode, lac, cid}; reads and writes lock on the array itself.
     */
    private static final int[] sLocInfo = new int[]{-1, -1, -1};

    public static int[] tryGetLocInfo(Context appContext) {
        long curTime = System.currentTimeMillis();
        // Refreshes only when more than 600000 ms have passed: T+10 min reuses the cache, T+10
        // min+1 ms refreshes. The time is stamped before the lookup, so a failed lookup also waits
        // out the window.
        if (curTime - sGetLocTime.get() > 10 * 60 * 1000) {// 更新会话的位置信息
            sGetLocTime.set(curTime);
            int locMode = -1;
            int lac = -1;
            int cid = -1;
            try {
                locMode = ToolUtils.getLocationMode(appContext);
                TelephonyManager tMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                CellLocation cellLoc = tMgr.getCellLocation();
                if (cellLoc instanceof GsmCellLocation) {
                    GsmCellLocation gsm = (GsmCellLocation) cellLoc;
                    lac = gsm.getLac();
                    cid = gsm.getCid();
                } else if (cellLoc instanceof CdmaCellLocation) {
                    CdmaCellLocation cdma = (CdmaCellLocation) cellLoc;
                    lac = cdma.getNetworkId();
                    cid = cdma.getBaseStationId();
                }
            } catch (Throwable t) {
                Logger.w(TAG, "get loc info exception: " + t);
            }
            synchronized (sLocInfo) {
                sLocInfo[0] = locMode;
                // lac and cid overwrite the cache only when non-negative, so an earlier good value
                // survives a lookup giving -1; locMode is always replaced.
                if (lac >= 0) {
                    sLocInfo[1] = lac;
                }
                if (cid >= 0) {
                    sLocInfo[2] = cid;
                }
            }
            if (Logger.debug()) {
                Logger.d(TAG, "loc info " + locMode + " " + lac + " " + cid);
            }
        }
        int[] locInfo = null;
        synchronized (sLocInfo) {
            // A copy keeps callers from altering the shared cache.
            locInfo = new int[3];
            System.arraycopy(sLocInfo, 0, locInfo, 0, 3);
        }
        return locInfo;
    }
}
