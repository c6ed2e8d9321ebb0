package com.baidu.haokan.app.feature.land;

public class HideProgressRunnable implements Runnable {
    private final MiniDetailPage page;

    public HideProgressRunnable(MiniDetailPage miniDetailPage) {
        this.page = miniDetailPage;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 4 is View.INVISIBLE, so the button keeps its layout space.
        MiniDetailPage.getSubscribeButton(this.page).setVisibility(4);
        // Clears the stored task so the page sees no pending hide.
        MiniDetailPage.setHideTask(this.page, (Runnable) null);
    }
}
