// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): only what MetaManager calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public interface Ad {

    /** A load's config and its builder in one: it holds the listener that the load reports to. */
    class LoadConfig<L extends AdListener> {
        L listener;

        public LoadConfig<L> withAdListener(L adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfig<L> build() {
            return this;
        }

        /** Answers the load on the main looper: filled, or no fill when a test asked for it. */
        void answer(final Ad ad, final Runnable onFilled) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (AdSettings.noFill) {
                        listener.onError(ad, AdError.NO_FILL);
                    } else {
                        if (onFilled != null) {
                            onFilled.run();
                        }
                        listener.onAdLoaded(ad);
                    }
                }
            });
        }
    }
}
