/*
 * Forwards every click to a shared Listener with the id fixed at construction, so one receiver can
 * serve many views by switching on the id. A null listener fails only when a click arrives.
 */
package android.databinding.generated.callback;

import android.view.View;

/** Routes a click to the binding, tagged with the source id that tells its views apart. */
public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
