/*
 * Two side-menu operations: toggle the menu, and enable or disable it.
 */
package com.jalnonex.Interface;

/**
 * Description: 侧滑菜单操作抽取的接口
 */

public interface SlideMenuBusinessImp {
    void toggleSlideMenu();
    void setSlideMenuEnable(boolean enable);
}
