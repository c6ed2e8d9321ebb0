package com.zalretor.voice.overlord.presenter;

import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.voice.overlord.service.LineService;
import com.zalretor.voice.overlord.ui.EvaluateFragment;

/**
 * The rating page after a hotline call: fetches the report reasons when the user wants to report
 * the call, and sends the rating (10, 6 or 3) with the comment.
 */
public class EvaluatePresenter extends BasePresenter<EvaluateFragment> {
    private LineService lineService;

    private LineService lineService() {
        if (lineService == null) {
            lineService = (LineService) Router.getService("/voice/overlord");
        }
        return lineService;
    }

    /** Opens the report page with the server's reasons; none (or a failure) opens nothing. */
    public void requestReportItems() {
        addDisposable(lineService().getReportItems().subscribe(items -> {
            if (getView() != null) {
                getView().openReport(items);
            }
        }, error -> ToastUtil.show("获取举报类型失败")));
    }

    public void submitEvaluation(String lineId, int rating, String comment) {
        addDisposable(lineService().requestCall(lineId, rating, comment).subscribe(ok -> {
            if (getView() != null) {
                getView().onSubmitSuccess();
            }
        }, error -> ToastUtil.show("提交失败，请重试")));
    }
}
