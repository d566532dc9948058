/*
 * Doubly linked chain of ad loaders plus shared state for subclasses: the loaded and timedOut
 * flags and the params holding listener, worker and session id. Loaders are appended with
 * addLoader, which also makes the chain their listener. Results are posted to the main thread,
 * then handled at most once per loader: the loader is abandoned, the subclass callback runs, and
 * the loader is marked handled. Subclasses reorder and prune the chain through removeLoader and
 * prependLoader while results come in.
 */
package com.obraren.shark;

import android.app.Activity;

import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.adloader.AdLoader;

/**
 * Doubly linked chain of loaders, from head to tail. The chain registers itself as listener of
 * every loader it holds.
 */
public abstract class AdLoaderChain implements AdListener {

    /**
     * Shared by all callbacks; subclasses read the listener, worker and session id from it.
     */
    protected AdParams params;
    /**
     * Set by subclasses once a loader has been chosen; isAllFailed returns false while it is true.
     */
    protected boolean loaded;
    /**
     * Set by subclasses when their timeout fires, so later load results are ignored.
     */
    protected boolean timedOut;

    protected AdLoader head;
    protected AdLoader tail;

    public AdLoaderChain(AdParams params) {
        this.params = params;
    }

    public abstract AdLoader getCurrentLoader();

    public abstract void onLoadFailed(AdLoader adLdr);
    public abstract void onLoadSucceeded(AdLoader adLdr);

    public abstract void startLoading();

    public abstract void show(Activity activity);

    /**
     * 处理单个loader的加载失败，每个loader只处理一次
     */
    private void handleLoadFailed(AdLoader adLdr) {
        // The handled flag is set only after the callback returns, so later duplicate results for
        // this loader are ignored.
        if (adLdr.isResultHandled()) {
            return;
        }
        // Abandoning before the callback makes this loader count as finished in allReady during
        // that callback.
        adLdr.abandon();
        onLoadFailed(adLdr);
        adLdr.setResultHandled(true);
    }

    /**
     * 处理单个loader的加载成功，每个loader只处理一次
     */
    private void handleLoadSucceeded(AdLoader adLdr) {
        if (adLdr.isResultHandled()) {
            return;
        }
        adLdr.abandon();
        onLoadSucceeded(adLdr);
        adLdr.setResultHandled(true);
    }

    public void release(boolean destroy) {
        if (head == null) {
            return;
        }
        // When destroy is true, release is called on the head loader; head is cleared in both
        // cases, so isEmpty becomes true.
        if (destroy) {
            head.release();
        }
        head = null;
    }

    public boolean isEmpty() {
        return head == null;
    }

    /**
     * Returns true when every loader left has completed without an ad; an empty chain also returns
     * true.
     */
    public boolean isAllFailed() {
        if (loaded) {
            return false;
        }
        for (AdLoader adLdr = head; adLdr != null; adLdr = adLdr.getNext()) {
            if (!adLdr.isLoadComplete()) {
                return false;
            }
            if (adLdr.isLoaded()) {
                return false;
            }
        }
        return true;
    }

    public void addLoader(AdLoader adLdr) {
        if (head == null) {
            // The first loader becomes both head and tail.
            head = adLdr;
        } else {
            tail.setNext(adLdr);
            adLdr.setPrevious(tail);
        }
        tail = adLdr;
        // The chain becomes the loader's listener, so the loader's results come back through this
        // object.
        adLdr.setListener(this);
    }

    public void removeLoader(AdLoader adLdr) {
        AdLoader current = head;
        // Nodes are matched by identity; a loader not in the chain leaves it unchanged.
        while (current != null && current != adLdr) {
            current = current.getNext();
        }
        if (current != null) {
            if (current == head) {
                head = current.getNext();
            } else if (current == tail) {
                tail = current.getPrevious();
                current.getPrevious().setNext(null);
            } else {
                current.getPrevious().setNext(current.getNext());
                current.getNext().setPrevious(current.getPrevious());
            }
            // The removed node is fully detached so it can be linked in again, as prependLoader
            // does.
            current.setPrevious(null);
            current.setNext(null);
        }
    }

    public void prependLoader(AdLoader adLdr) {
        if (adLdr == head) {
            return;
        }
        // Unlinking first avoids a second copy of the loader in the chain; the call does nothing
        // if the loader was not linked.
        removeLoader(adLdr);
        if (head != null) {
            head.setPrevious(adLdr);
            adLdr.setNext(head);
        } else {
            // A loader prepended to an empty chain is also the tail.
            tail = adLdr;
        }
        head = adLdr;
        adLdr.setListener(this);
    }

    protected boolean isHeadReady() {
        return head != null && head.isLoadComplete() && head.isLoaded();
    }

    /**
     * True only when every loader in the chain has been abandoned; an empty chain returns true.
     */
    public boolean allReady() {
        for (AdLoader adLdr = head; adLdr != null; adLdr = adLdr.getNext()) {
            if (!adLdr.isAbandoned()) {
                return false;
            }
        }
        return true;
    }

    public void destroy() {
        release(true);
    }

    public void postLoadFailed(AdLoader adLdr) {
        // Results may come from any thread; posting to the main thread runs all handling, and the
        // chain changes it makes, on one thread in order.
        MainThread.runOnMainThread(() -> handleLoadFailed(adLdr));
    }

    public void postLoadSucceeded(AdLoader adLdr) {
        MainThread.runOnMainThread(() -> handleLoadSucceeded(adLdr));
    }
}
