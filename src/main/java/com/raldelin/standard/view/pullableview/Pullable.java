package com.raldelin.standard.view.pullableview;

/**
 * 要判断滑动容器是否滑到了底部或顶部
 *
 */
public interface Pullable {
    /**
     * 判断是否滑到了顶部
     */
    boolean canPullDown();

    /**
     * 判断是否滑到了底部
     */
    boolean canPullUp();
}
