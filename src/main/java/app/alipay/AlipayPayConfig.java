/*
 * Holds one PayLifeCycle callback for payment results. Instances come only from Builder, which
 * creates the config up front and then changes it in place.
 */
package app.alipay;

import org.json.JSONObject;

public class AlipayPayConfig{

    private PayLifeCycle lifeCycle = null;

    public PayLifeCycle getAlipayPayLifeCycle() {
        return lifeCycle;
    }

    private AlipayPayConfig(){
    }

    public interface PayLifeCycle {
        /**
         * 支付回调
         * @param json  封装必要的参数
         */
        void onPayEnd(JSONObject json);
    }

    /**
     * 配置类建造者
     */
    public static class Builder {
        private AlipayPayConfig config = null;

        public Builder(){
            config = new AlipayPayConfig();
        }

        /**
         * Returns the same instance each time, so a later setter call also changes any config
         * already built.
         */
        public AlipayPayConfig build(){
            return config;
        }

        /**
         * 业务生命周期接口
         */
        public Builder setAlipayPayLifeCycle(PayLifeCycle businessLifecycle) {
            config.lifeCycle = businessLifecycle;
            return this;
        }
    }
}
