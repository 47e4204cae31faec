/*
 * Process-wide singleton map for objects that should outlive the screens using them; instance()
 * creates it lazily under the class lock.
 */
package com.ss.android.basicapi.ui.struct;

import java.util.HashMap;

/**
 * 存放一些不宜被销毁
 */

public class StaticRes {
    private StaticRes(){}
    private static StaticRes mIns = null;
    public HashMap<Object, Object> mObjMap;

    {
        mObjMap = new HashMap();
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object get(Object clz){
        if (mObjMap.containsKey(clz)){
            return mObjMap.get(clz);
        }else{
            return null;
        }
    }

    public void put(Object clz, Object object){
        mObjMap.put(clz, object);
    }

    public void remove(Object clz){
        mObjMap.remove(clz);
    }

    public synchronized static StaticRes instance(){
        if (mIns == null){
            mIns = new StaticRes();
        }
        return mIns;
    }

}
