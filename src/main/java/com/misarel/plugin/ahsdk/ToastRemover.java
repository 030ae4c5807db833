package com.misarel.plugin.ahsdk;

final class ToastRemover implements Runnable {
    final FloatingToast owner;

    ToastRemover(FloatingToast toast) {
        this.owner = toast;
    }

    @Override
    public final void run() {
        // The null check makes a second run a no-op. References are cleared only after the view is
        // removed.
        if (this.owner.view != null) {
            this.owner.windowManager.removeView(this.owner.view);
            this.owner.view = null;
            this.owner.windowManager = null;
        }
    }
}
