/*
 * Wraps one random UUID string, created once per instance in the constructor, so each object keeps
 * its own identifier.
 */
package com.dravitec.coach.util;

import java.util.UUID;

/**
 * <p>Description:作唯一标示</p>  
 */
public class UIDFactory {
    public String mUid;

    /**
     * 作唯一标示
     */
    public UIDFactory() {
        mUid = UUID.randomUUID().toString();
    }

    /**
     * 作唯一标示
     */
    public String getUID() {
        return mUid;
    }
}
