package com.valririo.resp;

/**
 * The answer to choosing the department: success and message.
 */
public class UpdateDepartmentProviderResp extends CommonResp {
}
