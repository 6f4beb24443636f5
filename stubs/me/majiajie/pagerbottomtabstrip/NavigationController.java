package me.majiajie.pagerbottomtabstrip;

/**
 * Stand-in for pager-bottom-tab-strip's NavigationController. The app only declares a field of
 * this type (its bottom bar is AHBottomNavigation), so the type holds nothing.
 */
public class NavigationController {
}
