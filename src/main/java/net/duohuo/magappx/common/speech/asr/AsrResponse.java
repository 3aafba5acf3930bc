/*
 * Holds one recognition reply: the request id, mapped from the JSON key reqid by fastjson's
 * JSONField, and the list of candidate results.
 */
package net.duohuo.magappx.common.speech.asr;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** A recognition result message: its request id and the candidates. */
public class AsrResponse {
    @JSONField(name = "reqid")
    private String reqId;
    private List<AsrResult> result;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public List<AsrResult> getResult() {
        return result;
    }

    public void setResult(List<AsrResult> result) {
        this.result = result;
    }
}
