package com.dravitec.coach.view.gif;

/**
 * 描述对GIF动画的动作
 */
public interface GifAction {

    /**
     * 解码一帧图像后返回
     * @param parseStatus 解码状态
     * @param frameIndex 该帧的索引号
     */

    public void parseOk(boolean parseStatus, int frameIndex);
}
