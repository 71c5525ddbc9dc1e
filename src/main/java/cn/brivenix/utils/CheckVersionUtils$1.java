package cn.brivenix.utils;

import android.app.Activity;

import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.CheckUpdateParam;
import cn.brivenix.data.vo.CheckUpdateVo;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.https.commons.Response;

class CheckVersionUtils$1 extends NetReq.NetCall {
    final CheckVersionUtils outer;
    final Activity activity;

    CheckVersionUtils$1(CheckVersionUtils outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void back(BaseParam param){
        handleCheckResult((CheckUpdateParam) param);
    }

    /**
     * 处理检测版本返回值
     *
     * @param params
     */
    public void handleCheckResult(CheckUpdateParam params) {
        CheckUpdateVo.Body body = params.data.body;
        this.outer.downloadUrl = body.updateUrl;
        if (body.needUpdate == 1) {
            this.outer.showNeedUpdateDialog(activity);
        } else if (body.needUpdate == 2) {
            this.outer.showMustUpdateDialog(body.updateNote, activity);
        }
    }

    @Override
    public void error(Response response) {
        super.error(response);
    }
}
