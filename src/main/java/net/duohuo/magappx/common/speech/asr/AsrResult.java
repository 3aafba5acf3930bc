/*
 * One candidate of a recognition result: the recognised text and its confidence as a float, with a
 * getter and setter for each.
 */
package net.duohuo.magappx.common.speech.asr;

/** One recognition candidate. */
public class AsrResult {
    private String text;
    private float confidence;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }
}
