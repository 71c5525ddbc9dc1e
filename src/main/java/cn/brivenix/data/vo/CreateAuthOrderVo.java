/*
 * Reply holding the business number and URL of a created order.
 */
package cn.brivenix.data.vo;

/**
 * 创建认证订单号
 */
public class CreateAuthOrderVo extends BaseVo {

    public Body body;

    public class Body {
        public String bizNo;
        public String bizURL;
    }
}
