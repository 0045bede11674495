/*
 * Turns a button's checked-change event into one call on a shared Listener, adding the id fixed at
 * construction. The receiver switches on that id to know which button fired, so each button needs
 * its own instance with a distinct id.
 */
package android.databinding.generated.callback;

import android.widget.CompoundButton;

/** Routes a checked change to the binding, tagged with the source id of its view. */
public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
