/*
 * Forwards each click to the listener the given PhotoAdapter holds in clickListener at click time,
 * not at construction time.
 */
package app.fakecall.screen;

import android.view.View;

public class DelegatingClickListener implements View.OnClickListener {
    public final PhotoAdapter delegate;

    public DelegatingClickListener(PhotoAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.clickListener.onClick(v);
    }
}
