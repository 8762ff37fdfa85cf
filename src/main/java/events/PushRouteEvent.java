package events;

/**
 * 推送消息路由事件：path 为 TransitUmengPushMsg 的 JSON，首页据此打开推送地址
 */
public class PushRouteEvent {
    private final String path;

    public PushRouteEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
