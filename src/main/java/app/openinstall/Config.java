/*
 * Holds the SDK's startup options, filled through the nested Builder and then read through
 * getters. The builder starts every string option at a sentinel and every flag at false, and each
 * setter stores its value and returns the same builder so calls can be chained. Four string
 * setters also pass the new value to IdValidator. build() copies the builder's fields into a new
 * Config, and isSet tells a string option left at the sentinel apart from one that was given.
 */
package app.openinstall;

import app.valnotix.IdValidator;

/**
 * SDK初始化配置
 */
public final class Config {
    private boolean enableDebug;
    private String data;
    private String channel;
    private boolean noUpload;
    private String extra;
    private boolean noClipboard;
    private String scene;
    private String appKey;
    private String customData;
    private boolean disableAuto;
    private boolean forceReport;

    /**
     * Each field is copied once here, so changing the builder after build() leaves this Config
     * unchanged.
     */
    private Config(Builder builder) {
        this.enableDebug = builder.enableDebug;
        this.data = builder.data;
        this.channel = builder.channel;
        this.noUpload = builder.noUpload;
        this.extra = builder.extra;
        this.noClipboard = builder.noClipboard;
        this.scene = builder.scene;
        this.appKey = builder.appKey;
        this.customData = builder.customData;
        this.disableAuto = builder.disableAuto;
        this.forceReport = builder.forceReport;
    }

    /**
     * Each call returns a fresh builder at its defaults, so options never carry over from one
     * config to the next.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Has no synchronization, so one builder should not be filled from several threads at once.
     */
    public static class Builder {

        // "__NULL__" marks a value that was never set
        private boolean enableDebug = false;
        private String data = "__NULL__";
        private String channel = "__NULL__";
        private boolean noUpload = false;
        private String extra = "__NULL__";
        private boolean noClipboard = false;
        private String scene = "__NULL__";
        private String appKey = "__NULL__";
        private String customData = "__NULL__";
        private boolean disableAuto = false;
        private boolean forceReport = false;

        /**
         * 是否开启调试模式
         *
         * @param enableDebug true:启用, false:不启用
         * @return this
         */
        @Deprecated
        public Builder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        /**
         * 指定 AppKey
         *
         * @param appKey AppKey
         * @return this
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            // The value is stored before this check runs, so the builder already holds it whatever
            // the check does.
            IdValidator.checkAndroidId(appKey);
            return this;
        }

        /**
         * Can be called more than once, and each call returns a separate Config built from the
         * builder's current values.
         */
        public Config build() {
            return new Config(this);
        }

        /**
         * 指定渠道编号
         *
         * @param channelCode 渠道编号
         */
        public Builder setChannel(String channelCode) {
            this.channel = channelCode;
            IdValidator.checkGaid(channelCode);
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * 设置不上报数据
         */
        @Deprecated
        public Builder setNoUpload() {
            // Takes no argument, so once this flag is set on a builder it cannot be cleared on
            // that builder.
            this.noUpload = true;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        /**
         * 设置不读取手机剪切板
         */
        @Deprecated
        public Builder setNoClipboard() {
            this.noClipboard = true;
            return this;
        }

        /**
         * 指定自定义关键字内容
         *
         * @param customID 自定义关键字内容
         */
        public Builder setCustomData(String customID) {
            this.customData = customID;
            IdValidator.checkSerialNumber(customID);
            return this;
        }

        /**
         * 指定自定义参数
         *
         * @param param 自定义参数值
         */
        public Builder setData(String param) {
            this.data = param;
            IdValidator.checkOaid(param);
            return this;
        }
    }

    /**
     * Compares by value against the sentinel, so only that exact string counts as unset.
     * isSet(null) and isSet("") both return true, while getChannel() on a config whose builder
     * never called setChannel returns the sentinel, so isSet gives false.
     */
    public static boolean isSet(String property) {
        return !"__NULL__".equals(property);
    }

    public boolean isNoUpload() {
        return noUpload;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtra() {
        return extra;
    }

    public String getData() {
        return data;
    }

    public String getScene() {
        return scene;
    }

    public String getCustomData() {
        return customData;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public boolean isNoClipboard() {
        return noClipboard;
    }

    public boolean isDisableAuto() {
        return disableAuto;
    }
}
