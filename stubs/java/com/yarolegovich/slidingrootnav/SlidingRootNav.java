// Stand-in for SlidingRootNav (com.yarolegovich:slidingrootnav), which no registry here serves:
// the handle the builder returns for a drawer menu that sits behind the activity's content.
package com.yarolegovich.slidingrootnav;

/**
 * Lacks the real interface's lock and animation methods.
 */
public interface SlidingRootNav {

    void openMenu();

    void closeMenu();

    boolean isMenuOpened();
}
