/*
 * Callback passing a ReportBean on success or a text string on failure.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.ReportBean;

public interface GetReportConfigListener {

    void getReportConfigSuccess(ReportBean data);

    void getReportConfgFail(String contentTxt);
}
