package net.duohuo.magappx.common.speech;

/** The Volcengine speech account: placeholders, the real app id and token are not part of this code. */
public class SensitiveDefines {
    public static final String APPID = "your-volcengine-appid";
    public static final String TOKEN = "your-volcengine-token";
}
