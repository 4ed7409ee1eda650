// Stand-in for com.liaoinstan.springview.container.BaseHeader (SpringView library by liaoinstan; not served by any registry).
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

/**
 * Base of the pull-down headers; by default one triggers once it is pulled by its own height (SpringView.DragHander).
 */
public abstract class BaseHeader implements SpringView.DragHander {
}
