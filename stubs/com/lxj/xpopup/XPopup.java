// Stand-in for XPopup (com.lxj.xpopup): the builder of popups, here a loading dialog.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

public final class XPopup {
    private XPopup() {}

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) { this.context = context; }

        /** A dialog can be shown again after it is dismissed, so it is never destroyed on dismiss. */
        public Builder isDestroyOnDismiss(boolean destroy) { return this; }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public LoadingPopupView asLoading() {
            LoadingPopupView view = new LoadingPopupView(context);
            view.setCanceledOnTouchOutside(dismissOnTouchOutside);
            return view;
        }
    }
}
