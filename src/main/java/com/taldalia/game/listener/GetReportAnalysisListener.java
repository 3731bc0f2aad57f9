/*
 * Callback with a ReportAnalysisBean on success and a message string on failure.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.ReportAnalysisBean;

public interface GetReportAnalysisListener {

    void getReportAnalysisSuccess(ReportAnalysisBean data);

    void getReportAnalysisFail(String msg);
}
