/*
 * Turns an Android view click into a call on a shared Listener, tagged with the id fixed at
 * construction so one listener can tell its click sources apart.
 */
package com.evlevan.rapmaker.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        // Hands the clicked view over unchanged, with no null check on the listener.
        mListener._internalCallbackOnClick(mSourceId, view);
    }
    // Listener for callback
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
