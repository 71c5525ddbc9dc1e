/*
 * Callback through which a screen receives a loaded authentication detail reply.
 */
package cn.brivenix.activity.iview;

import cn.brivenix.data.vo.GetAuthDetailVo;

/**
 * 认证详情界面
 */
public interface IAuthStateView {

    void onAuthDetailLoaded(GetAuthDetailVo vo);
}
