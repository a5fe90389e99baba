// Stand-in for the SlidingRootNav library's navigation handle: only the type, since the app just
// declares a field of it and never assigns or calls it.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
}
