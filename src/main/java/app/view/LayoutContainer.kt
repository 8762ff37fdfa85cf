package app.view

import android.view.View

/**
 * Component that exposes a root view.
 *
 * @property containerView the root [View], or null if there is none.
 */
interface LayoutContainer {
    val containerView: View?
}
