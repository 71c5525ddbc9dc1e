/*
 * Reply holding the two rate settings. At per mille, a value of 5 on 1000 yuan comes to 5 yuan.
 */
package cn.brivenix.data.vo;

public class ConfigVo extends BaseVo {

    public Body body;

    public static class Body {
        /**
         * 利率, 千分比
         */
        public int interestDay;

        /**
         * 管理费率, 千分比
         */
        public int magFeeDay;
    }
}
