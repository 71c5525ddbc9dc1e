/*
 * Request that saves the customer's emergency contacts, each a PhoneParam, answered with a plain
 * BaseVo.
 */
package cn.brivenix.data.param;

import java.util.List;

import cn.brivenix.data.vo.BaseVo;

/**
 * 上传两个紧急联系人
 */
public class EmergencyContactParam extends BaseParam<BaseVo> {

    public final String interId = "toa.saveEmergencyContact";

    public String custId;

    public List<PhoneParam> persons;
}
