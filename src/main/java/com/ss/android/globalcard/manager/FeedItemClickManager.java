/*
 * Lazily created singleton that maps feed view types to click handlers. The private constructor
 * registers eight entries; the two wenda types each get their own WendaItemClickHandler instance.
 * Callers fetch a handler by view type and get null when none is registered.
 * unRegisterFeedCallback passes a page id on to every registered handler, so each one can drop
 * callbacks tied to that page.
 */
package com.ss.android.globalcard.manager;

import android.text.TextUtils;

import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.globalcard.manager.clickhandler.DriversPicItemHandler;
import com.ss.android.globalcard.manager.clickhandler.DriversTextItemHandler;
import com.ss.android.globalcard.manager.clickhandler.DriversVideoItemHandler;
import com.ss.android.globalcard.manager.clickhandler.FeedBaseItemClickHandler;
import com.ss.android.globalcard.manager.clickhandler.MineWenDaAnswerHandler;
import com.ss.android.globalcard.manager.clickhandler.MineWenDaQuestionHandler;
import com.ss.android.globalcard.manager.clickhandler.NewCarRecommendCardHandler;
import com.ss.android.globalcard.manager.clickhandler.WendaItemClickHandler;

import java.util.HashMap;

public class FeedItemClickManager {

    /**
     * Keyed by view type, with at most one handler per type.
     */
    private HashMap<Integer, FeedBaseItemClickHandler> mClickHandlerMap = new HashMap<>();
    private static FeedItemClickManager sFeedItemClickManager;

    private FeedItemClickManager() {
        register(GlobalTypeConstant.GLOBAL_WENDA_ITEM, new WendaItemClickHandler());
        register(GlobalTypeConstant.GLOBAL_WENDA_STAGGER_ITEM, new WendaItemClickHandler());
        register(GlobalTypeConstant.FEED_DRIVER_ITEM_IMG, new DriversPicItemHandler());
        register(GlobalTypeConstant.FEED_DRIVER_ITEM_VIDEO, new DriversVideoItemHandler());
        register(GlobalTypeConstant.FEED_DRIVER_ITEM_TEXT, new DriversTextItemHandler());
        register(GlobalTypeConstant.GLOBAL_MINE_WENDA_ANSWER_ITEM, new MineWenDaAnswerHandler());
        register(GlobalTypeConstant.GLOBAL_MINE_WENDA_QUESTION_ITEM, new MineWenDaQuestionHandler());
        register(GlobalTypeConstant.FEED_NEW_CAR_RECOMMEND_ITEM, new NewCarRecommendCardHandler());
    }

    /**
     * The lock is taken only while the instance is null, and the second null check inside it stops
     * two threads from each building one.
     */
    public static FeedItemClickManager getInstance() {
        if (sFeedItemClickManager == null) {
            synchronized (FeedItemClickManager.class) {
                if (sFeedItemClickManager == null) {
                    sFeedItemClickManager = new FeedItemClickManager();
                }
            }
        }
        return sFeedItemClickManager;
    }

    /**
     * put replaces any handler already held for the same type, so a later register call overrides
     * the defaults from the constructor.
     */
    public void register(int viewType, FeedBaseItemClickHandler clickHandler) {
        // Recreates the map if it is null, so registration still works in that case.
        if (mClickHandlerMap == null) {
            mClickHandlerMap = new HashMap<>();
        }
        mClickHandlerMap.put(viewType, clickHandler);
    }

    public FeedBaseItemClickHandler getItemClickHandler(int viewType) {
        // Returns null for an unregistered type, so callers must check before use.
        if (mClickHandlerMap != null && mClickHandlerMap.containsKey(viewType)) {
            return mClickHandlerMap.get(viewType);
        }
        return null;
    }

    public void unRegisterFeedCallback(String pageId) {
        // A null map or an empty page id returns without calling any handler.
        if (mClickHandlerMap == null || TextUtils.isEmpty(pageId)) {
            return;
        }
        for (FeedBaseItemClickHandler feedItemHandler : mClickHandlerMap.values()) {
            // Null values can be stored through register, so they are skipped here.
            if (feedItemHandler == null) {
                continue;
            }
            feedItemHandler.unRegisterFeedCallback(pageId);
        }
    }
}
