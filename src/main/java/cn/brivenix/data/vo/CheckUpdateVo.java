/*
 * Reply to the update check: body tells whether to update, plus the newest version, its note and
 * download address.
 */
package cn.brivenix.data.vo;

public class CheckUpdateVo extends BaseVo {

    public Body body;

    public class Body {
        /**
         * 是否需要更新
         */
        public int needUpdate;

        /**
         * 最新版本号
         */
        public String appVersion;

        /**
         * 更新提示
         */
        public String updateNote;

        /**
         * 下载地址
         */
        public String updateUrl;
    }


}
